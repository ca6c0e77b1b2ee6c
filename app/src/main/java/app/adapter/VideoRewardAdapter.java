/*
 * Shows video reward entries, typed as CoinReward, in reward_list rows and lets the user redeem
 * one when the saved coin balance allows. The caller's list provides both the count and each row's
 * data. A bind loads the image, writes title, subtitle and point, and hooks a tap handler onto the
 * row container. On a tap, a balance below the point cost produces an error toast; otherwise the
 * target activity starts with the entry's fields as extras.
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

public class VideoRewardAdapter extends RecyclerView.Adapter<VideoRewardAdapter.VideoRewardHolder> {

    /**
     * Appears only as the inflater source when rows are created.
     */
    private Activity activity;
    /**
     * Kept as the caller's list instance, so the caller must notify the adapter after changing it.
     */
    private List<CoinReward> items;

    public VideoRewardAdapter(FragmentActivity activity, List<CoinReward> items){
        this.activity = activity;
        this.items = items;
        // This AdManager is created and then dropped, so its constructor is all that runs.
        new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoRewardHolder holder, final int position) {

        // Placeholder and error use one drawable. A load into a recycled ImageView supersedes the
        // one it had before.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);

        // Hidden on each bind so the label never shows in any row.
        holder.hiddenLabel.setVisibility(View.GONE);
        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // The "" append produces text from the point, and a null point prints "null".
        holder.amountView.setText(items.get(position).getPoint()+"");

      // The tap uses the position from this bind, so changes to the list must be notified or the
      // wrong entry is read.
      holder.adContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The balance and point must parse as ints. Null or non-digit text makes parseInt throw when
            // the row is tapped.
            if(Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0")) < Integer.parseInt(items.get(position).getPoint())) {
               // Example: a balance of "40" against a point of "60" is 40 < 60, which lands here;
               // "60" against "60" proceeds.
               TastyToast.makeText(v.getContext(),"INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else {
               // Launching the next screen is all this does; the stored coin count is unchanged.
               Context context = v.getContext();
               Intent intent = new Intent(context,Paytm.class);
               // Each value is sent under a fixed key, and the receiver must use these same keys.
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
    public VideoRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row to the parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
        return new VideoRewardHolder(view);
    }

    /**
     * Looks up the row's views once so that later binds reuse them. Each id must exist in
     * reward_list, or the field stays null and binding throws.
     */
    public class VideoRewardHolder extends RecyclerView.ViewHolder {

        private TextView hiddenLabel, titleView, subTitleView ,amountView;
        private ImageView image;
        private LinearLayout adContainer;

        public VideoRewardHolder(@NonNull View itemView) {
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
