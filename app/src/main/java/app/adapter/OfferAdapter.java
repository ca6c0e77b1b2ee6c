/*
 * Fills game offer rows with a thumbnail, title and prize from a list of Offer, and a tap starts
 * GameInfo with the offer's fields as string extras. Rows are inflated with the activity passed in
 * and bound straight from the held list, so the list's size sets the row count.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.Activity.GameInfo;
import com.evrario.creditsk.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the game offers; a tap opens the game's GameInfo screen.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferHolder> {

    private final FragmentActivity activity;
    /**
     * Stored as passed in, not copied, so a caller that changes the list must notify the adapter
     * to keep the rows in step.
     */
    private final List<Offer> offers;

    public OfferAdapter(FragmentActivity activity, List<Offer> offers, Context context) {
        this.activity = activity;
        this.offers = offers;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @NonNull
    @Override
    public OfferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new OfferHolder(LayoutInflater.from(activity).inflate(R.layout.row_game_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfferHolder holder, int position) {
        final Offer offer = offers.get(position);
        // placeholder_image shows while the thumbnail loads, and stays if loading fails.
        Picasso.get().load(offer.videoThumb).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);
        holder.title.setText(offer.videoTitle);
        holder.prize.setText(offer.prize);
        // The listener captures this position's offer and is replaced on the next bind, so a
        // recycled row never opens an older offer.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GameInfo.class);
                intent.putExtra("img", offer.videoThumb);
                intent.putExtra("title", offer.videoTitle);
                intent.putExtra("about", offer.about);
                // gameId goes out under both id and game_id, videoId under video_id and url, and
                // the prize under sub_title. The receiving screen gets a value only if it asks for
                // the exact same key.
                intent.putExtra("id", offer.gameId);
                intent.putExtra("dur", offer.time);
                intent.putExtra("video_id", offer.videoId);
                intent.putExtra("screen", offer.activityType);
                intent.putExtra("point", offer.points);
                intent.putExtra("url", offer.videoId);
                intent.putExtra("sub_title", offer.prize);
                intent.putExtra("game_type", offer.gameType);
                intent.putExtra("game_id", offer.gameId);
                intent.putExtra("bg_img", offer.bgImg);
                v.getContext().startActivity(intent);
            }
        });
    }

    static class OfferHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, prize;

        OfferHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            // The prize text fills the view with id sub_title.
            prize = itemView.findViewById(R.id.sub_title);
        }
    }
}
