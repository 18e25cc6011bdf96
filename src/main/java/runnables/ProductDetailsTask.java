/*
 * Builds the offer picker from a list of store offers and makes it the content of the manager's
 * bottom sheet. The one-slot `chosen` array is shared by the SkuSelectionListener, which writes
 * the picked offer into it, and the buy button's lambda, which reads it when clicked. Because of
 * that sharing, a row picked after the sheet is built is still the one bought. The task inflates
 * and attaches views, so it has to run on the UI thread.
 */
package runnables;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.renlanex.alquran_lite.R;

import java.util.List;

import app.quran.ui.ActionClickListener;
import app.quran.ui.PremiumBillingManager;
import app.quran.ui.RecyclerItemClickListener;
import app.quran.ui.SkuSelectionListener;
import app.quran.ui.SubscribeAdapter;

/**
 * Shows the offers in the manager's bottom sheet. The buy button stays disabled until a row is
 * chosen, then launches the billing flow for that offer; the result reaches the client's purchases
 * listener.
 */
public final class ProductDetailsTask implements Runnable {
    public final PremiumBillingManager manager;
    /**
     * The same list goes to the adapter and to the selection listener, so a tapped row position
     * names the same offer in both.
     */
    public final List list;

    public ProductDetailsTask(PremiumBillingManager manager, List list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void run() {
        Activity activity = manager.activity;
        // Inflated with no parent, so the view gets its place only when the sheet takes it as
        // content.
        View view = activity.getLayoutInflater().inflate(R.layout.view_subscribe, null);
        RecyclerView recyclerView = view.findViewById(R.id.view_subscribe_rv);
        MaterialButton buyButton = view.findViewById(R.id.view_subscribe_btn_subscribe);
        MaterialButton closeButton = view.findViewById(R.id.view_subscribe_btn_close);
        SubscribeAdapter adapter = new SubscribeAdapter(activity, list);
        // Filled by SkuSelectionListener with the chosen offer.
        SkuDetails[] chosen = new SkuDetails[1];
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, recyclerView,
                new SkuSelectionListener(manager, adapter, buyButton, chosen, list)));
        // `chosen[0]` is read at click time, not when the listener is set, so the click uses
        // whatever the selection listener stored last.
        buyButton.setOnClickListener(v -> manager.billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(chosen[0]).build()));
        closeButton.setOnClickListener(new ActionClickListener(manager));
        // setContentView replaces whatever the sheet showed before, so running the task again
        // rebuilds the picker from scratch.
        manager.bottomSheet.setContentView(view);
    }
}
