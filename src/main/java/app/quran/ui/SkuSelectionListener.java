/*
 * Records which subscription product the user taps in the subscribe list. The tapped position
 * becomes the adapter's selection and is redrawn, and the purchase button is enabled. The matching
 * SkuDetails from list goes into details[0], a one-slot array that lets the creator read the
 * choice back.
 */
package app.quran.ui;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class SkuSelectionListener implements RecyclerItemClickListener.OnItemClickListener {

    public final SubscribeAdapter adapter;
    public final MaterialButton button;
    public final SkuDetails[] details;
    public final List list;

    public SkuSelectionListener(final PremiumBillingManager manager,
                                final SubscribeAdapter adapter,
                                final MaterialButton button,
                                final SkuDetails[] details,
                                final List list) {
        this.adapter = adapter;
        this.button = button;
        this.details = details;
        this.list = list;
    }

    @Override
    public void onItemClick(View view, int position) {
        SubscribeAdapter adapter = this.adapter;
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        button.setEnabled(true);
        // list and the adapter's rows must share one order, since the same position indexes both.
        details[0] = (SkuDetails) list.get(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

}
