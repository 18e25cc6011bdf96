/*
 * Handles the buttons of ActivityMain's exit dialog, with the action chosen by mode. Every mode
 * first empties the container frame and dismisses the dialog. Modes 0 and 2 then finish the
 * activity only while alreadyReviewed is false. Mode 1 and any other value store the review flag
 * and call openPlayStore when alreadyReviewed is false, and finish the activity in every case.
 */
package app.quran.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.renlanex.alquran_lite.ActivityMain;

import java.util.Objects;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final ActivityMain activity;
    public final FrameLayout container;
    public final AlertDialog dialog;
    public final int mode;

    public ExitDialogClickListener(ActivityMain activityMain, FrameLayout frameLayout, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.activity = activityMain;
        this.container = frameLayout;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityMain activityMain = this.activity;
                FrameLayout frameLayout = this.container;
                DialogInterface dialogInterface = this.dialog;
                Objects.requireNonNull(activityMain);
                frameLayout.removeAllViews();
                dialogInterface.dismiss();
                // When alreadyReviewed is true, this path returns with the activity still running,
                // and only the dialog closes.
                if (!activityMain.alreadyReviewed) {
                    activityMain.finish();
                    return;
                }
                return;
            case 1:
                activityMain = this.activity;
                frameLayout = this.container;
                dialogInterface = this.dialog;
                Objects.requireNonNull(activityMain);
                frameLayout.removeAllViews();
                dialogInterface.dismiss();
                if (!activityMain.alreadyReviewed) {
                    // The flag is saved with apply, which writes in the background; the in-memory
                    // alreadyReviewed field is not changed here.
                    activityMain.getSharedPreferences("sp_reviewed", Context.MODE_PRIVATE).edit().putBoolean("already_reviewed", true).apply();
                    activityMain.openPlayStore();
                }
                // Finishes whether or not the review was already recorded.
                activityMain.finish();
                return;

            case 2:
                activityMain = this.activity;
                frameLayout = this.container;
                dialogInterface = this.dialog;
                Objects.requireNonNull(activityMain);
                frameLayout.removeAllViews();
                dialogInterface.dismiss();
                if (!activityMain.alreadyReviewed) {
                    activityMain.finish();
                    return;
                }
                return;

            default:
                activityMain = this.activity;
                frameLayout = this.container;
                dialogInterface = this.dialog;
                Objects.requireNonNull(activityMain);
                frameLayout.removeAllViews();
                dialogInterface.dismiss();
                if (!activityMain.alreadyReviewed) {
                    activityMain.getSharedPreferences("sp_reviewed", Context.MODE_PRIVATE).edit().putBoolean("already_reviewed", true).apply();
                    activityMain.openPlayStore();
                }
                activityMain.finish();
        }
    }
}
