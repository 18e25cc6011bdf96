/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks.
 * onInterceptTouchEvent passes touches over a child to a GestureDetector, and a single tap
 * reported by it becomes onItemClick. A long press is reported from inside the detector's own
 * callback. Returning false leaves every event to the RecyclerView and its rows, so scrolling and
 * child clicks still work.
 */
package app.quran.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public final OnItemClickListener listener;
    public final GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report the tap, which triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    // The position is -1 when no holder is found. getAdapterPosition can also give
                    // -1 for a row whose position is not yet known.
                    listener.onItemLongClick(child, viewHolder != null ? viewHolder.getAdapterPosition() : -1);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector sees only events that land on a child while a listener is set, because the
        // checks before it short-circuit.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
            listener.onItemClick(childView, viewHolder != null ? viewHolder.getAdapterPosition() : -1);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
