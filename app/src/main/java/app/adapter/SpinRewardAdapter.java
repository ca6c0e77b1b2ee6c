/*
 * Presents CoinReward entries for spin rewards as reward_list rows, with redemption gated by the
 * saved coin balance. The adapter draws its item count and bind data from the list the caller
 * provides. On each bind it sets the image and texts and attaches a tap handler to the row
 * container. A tap compares the stored balance with the point cost, then shows an error toast or
 * opens the target activity with the entry's fields as extras.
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

public class SpinRewardAdapter extends RecyclerView.Adapter<SpinRewardAdapter.SpinRewardHolder> {

    /**
     * Used for nothing but inflating rows.
     */
    private Activity activity;
    /**
     * This is the caller's own list, so any change to it needs a notify call before the rows
     * follow.
     */
    private List<CoinReward> items;

    public SpinRewardAdapter(FragmentActivity activity, List<CoinReward> items){
        this.activity = activity;
        this.items = items;
        // No field holds this AdManager; only what its constructor does takes effect.
        new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final SpinRewardHolder holder, final int position) {

        // The same drawable stands in for loading and for errors. A recycled ImageView's previous
        // load is replaced by this one.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);

        // Set to GONE on every bind so no recycled row shows the label.
        holder.hiddenLabel.setVisibility(View.GONE);
        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // Concatenating "" converts the point to a string; null would display as "null".
        holder.amountView.setText(items.get(position).getPoint()+"");

      // The position captured here is from bind time, so the adapter needs notifying after list
      // edits for taps to stay correct.
      holder.adContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The balance and point must hold integer text. Null or other input makes parseInt throw inside
            // the click handler.
            if(Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0")) < Integer.parseInt(items.get(position).getPoint())) {
               // Example: balance "5" and point "15" give 5 < 15, so the toast appears; a balance
               // of "15" or more goes ahead.
               TastyToast.makeText(v.getContext(),"INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else {
               // Nothing in this branch lowers the stored coins; it just starts the next screen.
               Context context = v.getContext();
               Intent intent = new Intent(context, Paytm.class);
               // Values travel under these fixed keys, and the reader must use the same ones.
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
    public SpinRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new SpinRewardHolder(view);
    }

    /**
     * Finds the row's views a single time so that binds reuse them. Missing ids in reward_list
     * give null fields, and binding then throws.
     */
    public class SpinRewardHolder extends RecyclerView.ViewHolder {

        private TextView hiddenLabel, titleView, subTitleView ,amountView;
        private ImageView image;
        private LinearLayout adContainer;

        public SpinRewardHolder(@NonNull View itemView) {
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
