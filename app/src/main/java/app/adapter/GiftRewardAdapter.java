/*
 * Binds a list of CoinReward entries to reward_list rows for a gift listing, and gates redemption
 * on the stored coin balance. getItemCount and onBindViewHolder both read the caller's list. Each
 * bind loads the image, fills the title, subtitle and point text, and attaches a tap handler to
 * the row container. The handler compares the saved balance with the row's point cost, then either
 * shows an error toast or starts the target activity carrying the reward's fields.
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

public class GiftRewardAdapter extends RecyclerView.Adapter<GiftRewardAdapter.GiftRewardHolder> {

    /**
     * Only used to build the inflater when rows are created.
     */
    private Activity activity;
    /**
     * Holds the caller's list itself, so edits made by the caller need a notify call before rows
     * reflect them.
     */
    private List<CoinReward> items;

    public GiftRewardAdapter(FragmentActivity activity, List<CoinReward> items){
        this.activity = activity;
        this.items = items;
        // Nothing keeps this AdManager, so any effect comes from its constructor alone.
        new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final GiftRewardHolder holder, final int position) {

        // A failed or pending image load shows the same placeholder drawable. A new load on a
        // recycled ImageView replaces its previous request.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);

        // Reset on each bind so that a recycled row never shows the label.
        holder.hiddenLabel.setVisibility(View.GONE);
        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // String concatenation makes the point displayable; a null point reads "null".
        holder.amountView.setText(items.get(position).getPoint()+"");

      // Captures the bind-time position, so the list must not change without notifying the adapter
      // or taps will read the wrong entry.
      holder.adContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Both the balance and the point go through parseInt, so null or non-numeric text
            // throws on tap. Example: a balance of "30" against a point of "40" shows the toast,
            // and "40" against "40" proceeds.
            if(Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0")) < Integer.parseInt(items.get(position).getPoint())) {
               TastyToast.makeText(v.getContext(),"INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else {
               // Only navigation happens here; the stored balance is left unchanged.
               Context context = v.getContext();
               Intent intent = new Intent(context,Paytm.class);
               // Extras use fixed key names, and whatever reads them must use the same keys.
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
    public GiftRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new GiftRewardHolder(view);
    }

    /**
     * Caches the row's child views so that binding avoids repeated lookups. A missing id in
     * reward_list leaves a null field that fails at bind time.
     */
    public class GiftRewardHolder extends RecyclerView.ViewHolder {

        private TextView hiddenLabel, titleView, subTitleView ,amountView;
        private ImageView image;
        private LinearLayout adContainer;

        public GiftRewardHolder(@NonNull View itemView) {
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
