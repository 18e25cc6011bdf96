/*
 * Gives a button an About-screen click listener for the given action code, then returns the
 * activity's view found by layoutId.
 */
package app.quran.ui;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.ActivityAbout;

public final class ViewBinder {

  public static View bindClickListener(ActivityAbout activity, int fileNameInteger, MaterialTextView button, int layoutId) {
    button.setOnClickListener(new ActivityAboutClickListener(activity, fileNameInteger));

    return activity.findViewById(layoutId);
  }
}
