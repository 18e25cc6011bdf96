/*
 * Handles three entries of a bottom sheet shown from ActivityMain, chosen by mode. Each first
 * dismisses the sheet. Mode 0 then opens ActivityAbout, mode 1 calls openPlayStore, and any other
 * value starts the billingManager connection.
 */
package app.quran.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renlanex.alquran_lite.ActivityAbout;
import com.renlanex.alquran_lite.ActivityMain;

import java.util.Objects;

public final class ShareSheetClickListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final BottomSheetDialog sheet;
    public final int mode;

    public ShareSheetClickListener(ActivityMain activityMain, BottomSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.activity = activityMain;
        this.sheet = bottomSheetDialog;

    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityMain activityMain = this.activity;
                Dialog dialog = this.sheet;
                Objects.requireNonNull(activityMain);
                dialog.dismiss();
                // CLEAR_TOP reuses an ActivityAbout already in the task instead of stacking
                // another.
                activityMain.startActivity(new Intent(activityMain, ActivityAbout.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;

            case 1:
                activityMain = this.activity;
                dialog = this.sheet;
                Objects.requireNonNull(activityMain);
                dialog.dismiss();

                activityMain.openPlayStore();

                return;

            default:
                activityMain = this.activity;
                dialog = this.sheet;
                Objects.requireNonNull(activityMain);
                dialog.dismiss();
                activityMain.billingManager.startConnection();

        }
    }
}
