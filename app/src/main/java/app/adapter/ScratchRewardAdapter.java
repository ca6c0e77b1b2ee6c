/*
 * Lists CoinReward entries in reward_list rows for scratch rewards, and lets a user redeem one if
 * the stored coin balance is high enough. The caller's list supplies the count and the data for
 * each bind. Binding loads the row image, fills title, subtitle and point, and wires a tap handler
 * to the row container. The handler either shows an insufficient-coins toast or starts the target
 * activity with the reward's seven fields as extras.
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

public class ScratchRewardAdapter extends RecyclerView.Adapter<ScratchRewardAdapter.ScratchRewardHolder> {

    /**
     * Its only use is supplying the inflater for new rows.
     */
    private Activity activity;
    /**
     * A reference to the caller's list, not a copy, so mutations must be followed by an adapter
     * notify.
     */
    private List<CoinReward> items;

    public ScratchRewardAdapter(FragmentActivity activity, List<CoinReward> items){
        this.activity = activity;
        this.items = items;
        // The AdManager object is discarded right away, so only its constructor's side effects
        // remain.
        new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ScratchRewardHolder holder, final int position) {

        // Failed and in-progress loads both show the placeholder drawable. Starting a load on a
        // recycled ImageView replaces its older request.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);

        // Applied on every bind so the label stays hidden in every recycled row.
        holder.hiddenLabel.setVisibility(View.GONE);
        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // The empty-string append yields display text, and a null point becomes "null".
        holder.amountView.setText(items.get(position).getPoint()+"");

      // The handler remembers the bind-time position, so list changes require a notify call or the
      // tap reads the wrong item.
      holder.adContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The balance and point must be integer strings. Null or other text makes parseInt throw
            // when the row is tapped.
            if(Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0")) < Integer.parseInt(items.get(position).getPoint())) {
               // Example: with balance "70" and point "80", 70 < 80 shows this toast, while "80"
               // and "80" go on to the launch.
               TastyToast.makeText(v.getContext(),"INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else {
               // Redemption here is only navigation, and the stored balance is not touched.
               Context context = v.getContext();
               Intent intent = new Intent(context,Paytm.class);
               // The key strings must match those the receiving screen reads, or the values are
               // not found.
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
    public ScratchRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot stays false because RecyclerView inserts the row into its parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new ScratchRewardHolder(view);
    }

    /**
     * Fetches each row view once and keeps it for later binds. Every id must exist in reward_list,
     * or a null field makes binding fail.
     */
    public class ScratchRewardHolder extends RecyclerView.ViewHolder {

        private TextView hiddenLabel, titleView, subTitleView ,amountView;
        private ImageView image;
        private LinearLayout adContainer;

        public ScratchRewardHolder(@NonNull View itemView) {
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
