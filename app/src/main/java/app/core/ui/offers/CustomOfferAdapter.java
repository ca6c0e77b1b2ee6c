/*
 * Binds a list of CustomOffer items to rows that show the icon, title, description and amount. A
 * tap starts OfferDetailsActivity with every field of that offer as extras. The rows come straight
 * from the list passed in, so its size and order decide which rows exist.
 */
package app.core.ui.offers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.Activity.OfferDetailsActivity;
import com.evrario.creditsk.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the offers; a tap opens the offer's OfferDetailsActivity.
 */
public class CustomOfferAdapter extends RecyclerView.Adapter<CustomOfferAdapter.OfferHolder> {

    /**
     * Stored as passed in, not copied, so a caller that changes the list must notify the adapter
     * to keep the rows in step.
     */
    private final ArrayList<CustomOffer> offers;

    public CustomOfferAdapter(Context context, ArrayList<CustomOffer> offers) {
        this.offers = offers;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @NonNull
    @Override
    public OfferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the list's (activity) context, so a tap can start an activity directly.
        return new OfferHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfferHolder holder, int position) {
        final CustomOffer offer = offers.get(position);
        // Picasso shows placeholder_image while the icon loads and keeps it if loading fails.
        Picasso.get().load(offer.iconUrl).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(holder.image);
        holder.title.setText(offer.title);
        holder.description.setText(offer.description);
        // An amount of "50" is shown as "+50"; the string is only prefixed, never parsed.
        holder.amount.setText("+" + offer.amount);
        // A new listener replaces the old one on each bind, so a recycled row opens the offer now
        // at its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OfferDetailsActivity.class);
                intent.putExtra("uniq_id", offer.uniqId);
                intent.putExtra("offerid", offer.offerId);
                intent.putExtra("app_name", offer.title);
                intent.putExtra("package_id", offer.packageId);
                intent.putExtra("description", offer.description);
                intent.putExtra("icon_url", offer.iconUrl);
                // image2 travels as bg_image_url and appUrl as link. The keys must match the
                // receiving screen's keys exactly.
                intent.putExtra("bg_image_url", offer.image2);
                intent.putExtra("amount", offer.amount);
                intent.putExtra("OriginalAmount", offer.originalAmount);
                intent.putExtra("link", offer.appUrl);
                intent.putExtra("partner", offer.partner);
                // d1 is sent as the instructions title, and d2 to d5 as first_text to fourth_text.
                intent.putExtra("instructionsTitle", offer.d1);
                intent.putExtra("first_text", offer.d2);
                intent.putExtra("second_text", offer.d3);
                intent.putExtra("third_text", offer.d4);
                intent.putExtra("fourth_text", offer.d5);
                // The only boolean extra; every other extra is a string taken unchanged from the
                // offer.
                intent.putExtra("webview", offer.webview);
                v.getContext().startActivity(intent);
            }
        });
    }

    static class OfferHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, description, amount;

        OfferHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            // The description fills the view with id sub_title.
            description = itemView.findViewById(R.id.sub_title);
            amount = itemView.findViewById(R.id.amount);
        }
    }
}
