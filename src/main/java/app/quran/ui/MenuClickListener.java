/*
 * Opens the options popup for a row of either an AyatAdapter or a BookmarkAdapter. The constructor
 * that is called sets kind. onClick uses kind to cast the stored owner and holder back and to pick
 * the menu and the item listener.
 */
package app.quran.ui;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.renlanex.alquran_lite.R;

import ayatmenu.AyatMenuItemClickListener;
import bookmarkmenu.BookmarkMenuItemClickListener;

public final class MenuClickListener implements View.OnClickListener {

    /**
     * 0 marks verse rows and 1 marks bookmark rows. onClick treats any value other than 0 as a
     * bookmark row.
     */
    public final int kind;
    public final Object owner;
    public final Object holder;
    public final int position;

    public MenuClickListener(AyatAdapter owner, AyatAdapter.AyatViewHolder holder, int position) {
        this.kind = 0;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    public MenuClickListener(BookmarkAdapter owner, BookmarkAdapter.BookmarkViewHolder holder, int position) {
        this.kind = 1;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // 0 - FROM AYAT ADAPTER
        // 1 - FROM BOOKMARK ADAPTER
        switch (kind) {
            case 0: {
                AyatAdapter ayatAdapter = (AyatAdapter) owner;
                AyatAdapter.AyatViewHolder ayatHolder = (AyatAdapter.AyatViewHolder) holder;
                final int itemPosition = position;
                PopupMenu listPopupWindow = new PopupMenu(ayatAdapter.activity, ayatHolder.optionsView);
                listPopupWindow.getMenuInflater().
                        inflate(R.menu.menu_item_ayat, listPopupWindow.getMenu());
                MenuItem menuItemMark = listPopupWindow.getMenu().findItem(R.id.menu_ayat_mark);

                // Juz rows get no share or bookmark items; the rest of the menu stays.
                if (ayatAdapter.mode.equals("juz")) {
                    listPopupWindow.getMenu().findItem(R.id.menu_ayat_share).setVisible(false);
                    listPopupWindow.getMenu().findItem(R.id.menu_ayat_bookmark).setVisible(false);
                }

                // The marker fields are the ones the adapter loaded on its latest bind. The item
                // therefore reads unmark for the row currently highlighted and mark for every
                // other row.
                if (ayatAdapter.surahNumber == ayatAdapter.markedSurahNumber && itemPosition == ayatAdapter.markedAyatNumber) {
                    menuItemMark.setTitle(ayatAdapter.activity.getString(R.string.quran_menu_ayat_unmark));
                } else {
                    menuItemMark.setTitle(ayatAdapter.activity.getString(R.string.quran_menu_ayat_mark));
                }
                // The position captured at bind time is passed on, not the holder's current
                // position.
                listPopupWindow.setOnMenuItemClickListener(new AyatMenuItemClickListener(ayatAdapter, itemPosition, ayatHolder));
                listPopupWindow.show();
            }
            break;
            default: {
                BookmarkAdapter adapter = (BookmarkAdapter) owner;
                BookmarkAdapter.BookmarkViewHolder holder = (BookmarkAdapter.BookmarkViewHolder) this.holder;

                // Bookmark popups anchor to the holder's options view and use the adapter's
                // context rather than an activity.
                PopupMenu listPopupWindow = new PopupMenu(adapter.context, holder.optionsView);
                listPopupWindow.getMenuInflater().
                        inflate(R.menu.menu_item_bookmark, listPopupWindow.getMenu());
                listPopupWindow.setOnMenuItemClickListener(new BookmarkMenuItemClickListener(adapter, position));
                listPopupWindow.show();
            }
            break;
        }

    }
}
