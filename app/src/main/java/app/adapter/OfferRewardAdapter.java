/*
 * Renders CoinReward entries as reward_list rows for an offer listing, and opens redemption only
 * when the saved coin balance covers the cost. The adapter reads the caller's list for both the
 * row count and binding. Binding sets the image, texts and a tap handler on the row container. A
 * tap either shows an error toast when the balance is too low, or starts the target activity with
 * the entry's id, texts, image, point, method and hint as extras.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.Activity.Paytm;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;
import com.squareup.picasso.Picasso;

import app.prefs.PrefsFile;

import java.util.List;

public class OfferRewardAdapter extends RecyclerView.Adapter<OfferRewardAdapter.OfferRewardHolder> {

    /**
     * Serves only as the inflater source in onCreateViewHolder.
     */
    private Activity activity;
    /**
     * The same list object the caller passed in, so the caller must notify the adapter after
     * changing it.
     */
    private List<CoinReward> items;

    public OfferRewardAdapter(FragmentActivity activity, List<CoinReward> items){
        this.activity = activity;
        this.items = items;
        // The created AdManager is dropped at once; only its constructor does anything.
        new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final OfferRewardHolder holder, final int position) {

        // Placeholder and error share one drawable, so failures look like loading. Reusing an
        // ImageView replaces its earlier load.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);

        // Hidden every time a row binds, so the label never appears.
        holder.hiddenLabel.setVisibility(View.GONE);
        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // Adding an empty string converts the point to text; null becomes the text "null".
        holder.amountView.setText(items.get(position).getPoint()+"");

      // The position is fixed when this row binds. If the list changes without a notify call, taps
      // act on a stale index.
      holder.adContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // parseInt needs integer text for both sides, so a null or non-numeric value throws
            // inside the handler. Example: balance "10", point "25" shows the toast, and balance
            // "25" is enough.
            if(Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0")) < Integer.parseInt(items.get(position).getPoint())) {
               TastyToast.makeText(v.getContext(),"INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else {
               // This path starts the next screen but does not deduct coins.
               Context context = v.getContext();
               Intent intent = new Intent(context, Paytm.class);
               // The receiver finds each value by these key names, so they must stay in step.
               intent.putExtra("id", items.get(position).getId());
               intent.putExtra("sub", items.get(position).getSubTitle());
               intent.putExtra("img", items.get(position).getImage());
               intent.putExtra("point", items.get(position).getPoint());
               intent.putExtra("method", items.get(position).getMethod());
               intent.putExtra("hint", items.get(position).getHint());
               intent.putExtra("title", items.get(position).getTitle());
               context.startActivity(intent);
            }
         }
      });
    }

    @NonNull
    @Override
    public OfferRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the inflated row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new OfferRewardHolder(view);
    }

    /**
     * Resolves the child views once for reuse across binds. Each id must be present in
     * reward_list, or binding hits a null field.
     */
    public class OfferRewardHolder extends RecyclerView.ViewHolder {

        private TextView hiddenLabel, titleView, subTitleView ,amountView;
        private ImageView image;
        private LinearLayout adContainer;

        public OfferRewardHolder(@NonNull View itemView) {
            super(itemView);
            hiddenLabel = itemView.findViewById(R.id.textView);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.sub_title);
            amountView = itemView.findViewById(R.id.amount);
            image = itemView.findViewById(R.id.image);
            adContainer = itemView.findViewById(R.id.admob);
        }
    }

}
