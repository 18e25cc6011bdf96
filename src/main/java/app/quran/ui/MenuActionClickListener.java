/*
 * Runs one of three menu actions, chosen by mode. The two constructors store different types, so
 * target and sheet are kept as Object and cast back in onClick. Mode 0 shares a text about the app
 * through the system chooser, and mode 1 opens ActivityAsmaulhusna. The FrameLayout constructor
 * sets mode 2, which empties the frame and dismisses its AlertDialog.
 */
package app.quran.ui;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renlanex.alquran_lite.ActivityAsmaulhusna;
import com.renlanex.alquran_lite.ActivityMain;
import com.renlanex.alquran_lite.R;

import java.util.Objects;

public final class MenuActionClickListener implements View.OnClickListener {
    public final Object sheet;
    public final Object target;
    public final int mode;


    /**
     * Callers must pass mode 0 or 1 here; any other value reaches the default branch, whose
     * FrameLayout cast would throw ClassCastException on an ActivityMain.
     */
    public MenuActionClickListener(ActivityMain activityMain, BottomSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.target = activityMain;
        this.sheet = bottomSheetDialog;

    }

    public MenuActionClickListener(FrameLayout frameLayout, AlertDialog dialog) {
        this.mode = 2;
        this.target = frameLayout;
        this.sheet = dialog;

    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityMain activityMain = (ActivityMain) this.target;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.sheet;
                Objects.requireNonNull(activityMain);
                bottomSheetDialog.dismiss();
                Intent shareApp = new Intent();
                shareApp.setAction(Intent.ACTION_SEND);
                // The message is the share text, a space, the app name, the platform line
                // separator, then the store URL string resource.
                String shareMessage = activityMain.getString(R.string.text_message_share_app) + " " + activityMain.getResources().getString(R.string.app_name) + System.getProperty("line.separator") + activityMain.getString(R.string.app_url_playstore);
                shareApp.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareApp.setType("text/plain");
                // A null title leaves the chooser with the system's default heading.
                activityMain.startActivity(Intent.createChooser(shareApp, null));
                return;

            case 1:
                activityMain = (ActivityMain) this.target;
                bottomSheetDialog = (BottomSheetDialog) this.sheet;
                Objects.requireNonNull(activityMain);
                bottomSheetDialog.dismiss();
                // CLEAR_TOP reuses an ActivityAsmaulhusna already in the task instead of stacking
                // another.
                activityMain.startActivity(new Intent(activityMain, ActivityAsmaulhusna.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;

            default:
                FrameLayout frameLayout = (FrameLayout) this.target;
                AlertDialog dialog = (AlertDialog) this.sheet;
                frameLayout.removeAllViews();
                dialog.dismiss();

        }
    }
}
