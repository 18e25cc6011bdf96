/*
 * Opens the juz at the tapped row position in JuzFragment, starting at ayat 0; long presses are
 * ignored.
 */
package app.quran.ui;

import android.view.View;

public class JuzItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final JuzFragment juzFragment;

    public JuzItemClickListener(JuzFragment juzFragment) {
        this.juzFragment = juzFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        juzFragment.openQuran(position, 0);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Do nothing.
    }
}
