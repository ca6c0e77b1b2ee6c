/*
 * Lists redeemable rewards with icon, title, subtitle and point cost, and gates each one behind
 * the coin balance saved in the "coins" preferences. Tapping a row's ad container compares that
 * balance with the reward's cost. It then either shows an error toast or opens the Paytm activity
 * with the reward's fields as intent extras.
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

import androidx.recyclerview.widget.RecyclerView;

import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.Activity.Paytm;
import com.evrario.creditsk.Utils.AdManager;
import com.squareup.picasso.Picasso;

import app.prefs.PrefsFile;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.RewardViewHolder> {

    private Activity activity;
    private List<CoinReward> rewards;

    public class RewardViewHolder extends RecyclerView.ViewHolder {
        private TextView badge;
        private TextView titleView;
        private TextView subtitleView;
        private TextView amountView;
        private LinearLayout adContainer;
        private ImageView iconView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            badge = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.textView);
            titleView = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.title);
            subtitleView = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.sub_title);
            amountView = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.amount);
            iconView = (ImageView) itemView.findViewById(com.evrario.creditsk.R.id.image);
            // The click target for a reward is this container, not the whole row.
            adContainer = (LinearLayout) itemView.findViewById(com.evrario.creditsk.R.id.admob);
        }
    }

    public RewardListAdapter(androidx.fragment.app.FragmentActivity activity, List<CoinReward> rewards, Context context) {
        this.activity = activity;
        this.rewards = rewards;
        new AdManager(activity);
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    @Override
    public void onBindViewHolder(RewardListAdapter.RewardViewHolder holder, final int position) {
        Picasso.get().load(rewards.get(position).getImage()).placeholder(com.evrario.creditsk.R.drawable.placeholder_image).error(com.evrario.creditsk.R.drawable.placeholder_image).into(holder.iconView);

        holder.badge.setVisibility(View.GONE);
        holder.subtitleView.setText(rewards.get(position).getSubTitle());
        holder.titleView.setText(rewards.get(position).getTitle());
        // getPoint yields a string, since it is passed to Integer.parseInt below; the empty-string
        // concatenation only makes it text for the view.
        holder.amountView.setText(rewards.get(position).getPoint()+"");

        // The listener captures the bind-time position but reads the balance at click time, so
        // coins earned after binding count.
        holder.adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values must parse as integers or parseInt throws, and an equal balance
                // passes. With 150 coins stored and a cost of 200 the toast shows; with 250 the
                // Paytm screen opens.
                if((Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0"))) < (Integer.parseInt(rewards.get(position).getPoint() ))){
                    TastyToast.makeText(v.getContext(), "INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }else{
                    Intent intent = new Intent(v.getContext(), Paytm.class);
                    // Each extra carries one reward field under a fixed key, which the receiving
                    // activity has to read with the same keys.
                    intent.putExtra("id", rewards.get(position).getId());
                    intent.putExtra("sub", rewards.get(position).getSubTitle());
                    intent.putExtra("img", rewards.get(position).getImage());
                    intent.putExtra("point", rewards.get(position).getPoint());
                    intent.putExtra("method", rewards.get(position).getMethod());
                    intent.putExtra("hint", rewards.get(position).getHint());
                    intent.putExtra("title", rewards.get(position).getTitle());
                    v.getContext().startActivity(intent);
                }
            }
        });

    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the activity as context and attached later by RecyclerView, hence
        // attachToRoot is false.
        View viewItem = LayoutInflater.from(activity).inflate(com.evrario.creditsk.R.layout.reward_list, parent, false);
        return new RewardViewHolder(viewItem);
    }

}
