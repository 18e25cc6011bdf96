/*
 * Lists subscription plans from billing SkuDetails, one card per entry. Binding turns the ISO 8601
 * subscription period into a number and a month or year label and shows the formatted price. Once
 * a position is selected, it checks the radio button and card of that row only. The list is used
 * as given and sized by skus.size().
 */
package app.quran.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.renlanex.alquran_lite.R;

import java.util.List;

// Adapter for subscribe
public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.SubscribeViewHolder> {
  public final Activity activity;
  public final List<SkuDetails> skus;
  /**
   * -1 means no plan is selected, and binding then leaves the radio button and card check states
   * unchanged.
   */
  public int selectedPosition = -1;

  public static class SubscribeViewHolder extends RecyclerView.ViewHolder {
    public final MaterialCardView cardView;
    public final RadioButton radioButton;
    public final MaterialTextView durationNumberView, durationNameView, priceView;

    public SubscribeViewHolder(View view) {
      super(view);
      cardView = view.findViewById(R.id.item_premium_layout);
      durationNumberView = view.findViewById(R.id.item_premium_duration_number);
      durationNameView = view.findViewById(R.id.item_premium_duration_name);
      priceView = view.findViewById(R.id.item_premium_price);
      radioButton = view.findViewById(R.id.item_premium_radio_button);
    }
  }

  public SubscribeAdapter(Activity activity, List<SkuDetails> skus) {
    this.activity = activity;
    this.skus = skus;
  }


  @Override
  public void onBindViewHolder(SubscribeViewHolder holder, int position) {
    String duration = skus.get(position).getSubscriptionPeriod();
    // Only P1M, P3M, P6M and P1Y are handled, so P3M shows 3 with the month text and P1Y shows 1
    // with the year text. Any other period sets neither view.
    switch (duration) {
      case "P1M":
        holder.durationNumberView.setText("1");
        holder.durationNameView.setText(activity.getResources().getString(R.string.subscribe_menu_text_month));
        break;
      case "P3M":
        holder.durationNumberView.setText("3");
        holder.durationNameView.setText(activity.getResources().getString(R.string.subscribe_menu_text_month));
        break;
      case "P6M":
        holder.durationNumberView.setText("6");
        holder.durationNameView.setText(activity.getResources().getString(R.string.subscribe_menu_text_month));
        break;
      case "P1Y":
        holder.durationNumberView.setText("1");
        holder.durationNameView.setText(activity.getResources().getString(R.string.subscribe_menu_text_year));
        break;
    }
    // getPrice returns the store's formatted price string, which is shown as is.
    holder.priceView.setText(skus.get(position).getPrice());
    if (selectedPosition != -1) {
      // Every bound row is set here, so a row scrolled back into view drops a check left over from
      // an earlier selection.
      holder.radioButton.setChecked(position == selectedPosition);
      holder.cardView.setChecked(position == selectedPosition);
    }
  }

  @Override
  public SubscribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe, parent, false);
    return new SubscribeViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return skus.size();
  }
}
