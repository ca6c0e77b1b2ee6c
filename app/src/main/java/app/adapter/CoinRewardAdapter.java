/*
 * Shows a list of CoinReward entries as rows of the reward_list layout and lets the user redeem
 * one. The caller's list feeds getItemCount and onBindViewHolder, and each bind fills a row's
 * image and texts and sets a tap listener on the row's container. On a tap the listener reads the
 * stored coin balance. It shows an error toast when the balance is below the row's point cost, and
 * otherwise starts the target activity with the reward's fields as extras.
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

public class CoinRewardAdapter extends RecyclerView.Adapter<CoinRewardAdapter.CoinRewardHolder> {

    /**
     * Used only to get the inflater in onCreateViewHolder.
     */
    private Activity activity;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear only after
     * the adapter is notified.
     */
    private List<CoinReward> items;

    public CoinRewardAdapter(FragmentActivity activity, List<CoinReward> items, Context context){
        this.activity = activity;
        this.items = items;
        // The AdManager instance is not stored, so only the work done by its constructor has any
        // effect.
        new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CoinRewardHolder holder, final int position) {

        // The placeholder and error drawables are the same, so a slow or failed load shows the
        // default image. Loading into a recycled ImageView replaces that view's earlier request.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);

        // Set on every bind, so no row ever shows this label, whichever row used the view before.
        holder.hiddenLabel.setVisibility(View.GONE);
        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // Appending an empty string turns the point into text, so a null point would display as
        // "null".
        holder.amountView.setText(items.get(position).getPoint()+"");
      // The listener keeps the position from this bind, so after the list changes the adapter must
      // be notified for rows to rebind with current positions.
      holder.adContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The balance and point must both be integer strings. A null or non-numeric value makes
            // parseInt throw and the tap crashes.
            if(Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0")) < Integer.parseInt(items.get(position).getPoint())) {
               // Example: a balance of "50" and a point of "100" give 50 < 100, so this toast
               // shows. A balance equal to the point passes.
               TastyToast.makeText(v.getContext(),"INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else {
               // This branch only opens the next screen; nothing here changes the stored coins.
               Context context = v.getContext();
               Intent intent = new Intent(context,Paytm.class);
               // Seven extras go out under fixed keys, and the receiving side must use these exact
               // names to find them.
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
    public CoinRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new CoinRewardHolder(view);
    }

    /**
     * Finds the row's views once per holder so that each bind can reuse them. Every id must exist
     * in reward_list, or the field is null and binding throws.
     */
    public class CoinRewardHolder extends RecyclerView.ViewHolder {

        private TextView hiddenLabel, titleView, subTitleView ,amountView;
        private ImageView image;
        private LinearLayout adContainer;

        public CoinRewardHolder(@NonNull View itemView) {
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
