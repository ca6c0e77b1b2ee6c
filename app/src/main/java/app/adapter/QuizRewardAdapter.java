/*
 * Displays CoinReward entries for a quiz reward list using the reward_list row layout, and checks
 * the saved coin balance before redeeming. getItemCount and onBindViewHolder both depend on the
 * list handed in by the caller. Binding loads the image, sets the texts, and installs a tap
 * handler on the row container. When tapped, the handler shows an error toast if the balance is
 * lower than the point cost, otherwise it launches the target activity with the entry's fields
 * attached.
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

public class QuizRewardAdapter extends RecyclerView.Adapter<QuizRewardAdapter.QuizRewardHolder> {

   /**
    * Needed only for the LayoutInflater in onCreateViewHolder.
    */
   private Activity activity;
   /**
    * Stored as given rather than copied, so changes by the caller need an adapter notify before
    * rows update.
    */
   private List<CoinReward> items;

    public QuizRewardAdapter(FragmentActivity activity, List<CoinReward> items){
       this.activity = activity;
       this.items = items;
       // The instance is not assigned anywhere; its constructor is the only part that runs.
       new AdManager(activity);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

   @Override
   public void onBindViewHolder(@NonNull final QuizRewardHolder holder, final int position) {

        // One drawable covers both loading and failure. Loading into a reused ImageView replaces
        // the request it had before.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);

        // Hiding it on each bind keeps recycled rows from ever showing the label.
        holder.hiddenLabel.setVisibility(View.GONE);
        holder.subTitleView.setText(items.get(position).getSubTitle());
        holder.titleView.setText(items.get(position).getTitle());
        // Concatenation with "" makes text from the point, so null shows as "null".
        holder.amountView.setText(items.get(position).getPoint()+"");

      // Uses the position as it was at bind time, so the list has to be notified of changes to
      // keep taps pointing at the right item.
      holder.adContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The balance and point go through parseInt, so null or non-numeric text throws in the click
            // handler.
            if(Integer.parseInt(new PrefsFile(v.getContext(), "coins", Context.MODE_PRIVATE).get("coins", "0")) < Integer.parseInt(items.get(position).getPoint())) {
               // Example: balance "20" and point "50" compare as 20 < 50 and land here; a balance
               // of "50" passes to the launch.
               TastyToast.makeText(v.getContext(),"INSUFFICIENT COINS!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            } else {
               // Only the screen changes in this branch; the saved coin count stays as it was.
               Context context = v.getContext();
               Intent intent = new Intent(context,Paytm.class);
               // The key names here are what the receiving side must use to read back each value.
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
   public QuizRewardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // RecyclerView takes care of adding the row, hence attachToRoot is false.
      View view = LayoutInflater.from(activity).inflate(R.layout.reward_list, parent, false);
      return new QuizRewardHolder(view);
   }

   /**
    * Looks up each child view once per holder for reuse in binding. An id absent from reward_list
    * leaves the field null and binding then throws.
    */
   public class QuizRewardHolder extends RecyclerView.ViewHolder {

      private TextView hiddenLabel, titleView, subTitleView ,amountView;
      private ImageView image;
      private LinearLayout adContainer;

      public QuizRewardHolder(@NonNull View itemView) {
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
