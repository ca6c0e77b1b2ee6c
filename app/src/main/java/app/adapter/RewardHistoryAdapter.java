/*
 * Renders reward history entries. Each row gets a title, an optional type label, an image loaded
 * by Picasso, the points with a plus sign and a partly masked time value. The status field decides
 * whether the type label or the extra type view is visible.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RewardHistoryAdapter extends RecyclerView.Adapter<RewardHistoryAdapter.RewardHistoryViewHolder> {

    private Activity activity;
    private List<RewardHistory> items;

    public class RewardHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView typeView;
        private TextView typeExtraView;
        private TextView timeView;
        private TextView pointView;
        private ImageView imageView;

        public RewardHistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.textView_title_reward_point_adapter);
            timeView = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.textView_time_reward_point_adapter);
            pointView = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.textView_point_reward_point_adapter);
            typeView = (TextView) itemView.findViewById(com.evrario.creditsk.R.id.textView_type_reward_point_adapter);
            typeExtraView = (TextView) itemView.findViewById(R.id.textView_type_reward_point_adapter2);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            TextView typeExtraView2 = (TextView) itemView.findViewById(R.id.textView_type_reward_point_adapter3);
        }
    }

    public RewardHistoryAdapter(Activity activity, List<RewardHistory> items) {
        this.activity = activity;
        this.items = items;
        new AdManager(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RewardHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(activity).inflate(com.evrario.creditsk.R.layout.row_item_group, parent, false);
        return new RewardHistoryViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RewardHistoryViewHolder holder, final int position) {
        // A status of "0" later switches the row to the extra type view.
        final String type = items.get(position).getStatus();
        // Only details split on " - " give the type text; other rows show none.
        holder.typeView.setText("");

        // An empty title means the row text comes from the details field instead.
        if(items.get(position).getTitle().equals("")){
            try{
                // Details "Spin - Bonus" gives title "Spin" and type "Bonus". Details with no
                // separator make details[1] throw, and the catch then shows the whole details
                // string as the title.
                String details[] = items.get(position).getDetails().split(" - ");
                holder.titleView.setText(details[0]);
                holder.typeView.setText(details[1]);
            }catch (Exception e){
                holder.titleView.setText(items.get(position).getDetails());
            }

        }else{
            holder.titleView.setText(items.get(position).getTitle());
        }

        // The same placeholder drawable is shown while loading and after a failed load.
        Picasso.get().load(items.get(position).getImage()).placeholder(com.evrario.creditsk.R.drawable.placeholder_image).error(com.evrario.creditsk.R.drawable.placeholder_image).into(holder.imageView);

        holder.pointView.setText("+ " + items.get(position).getPoints());

        // Exactly one of the two type views is visible per row; both are set because holders are
        // reused.
        if(type.equals("0")){
            holder.typeView.setVisibility(View.GONE);
            holder.typeExtraView.setVisibility(View.VISIBLE);
        }else{
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeExtraView.setVisibility(View.GONE);
        }

        // masked: first 2 and last 12 characters are shown; a shorter id shows all after the first 2
        String timestamp = items.get(position).getTime().substring(Math.max(2, items.get(position).getTime().length() - 12));
        // For a 20-character time, characters 8 to 19 follow the mask, so the row shows the first
        // 2 characters, four asterisks, then the last 12. A 10-character time keeps characters 2
        // to 9. The time needs at least 2 characters or substring throws.
        String sub = items.get(position).getTime().substring(0, 2);
        holder.timeView.setText(sub+"****"+timestamp);
    }

}
