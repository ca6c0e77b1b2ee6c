/*
 * Shows two lists of reward offers, first from the app's own server and then from an outside offer
 * service, with a shimmer placeholder while they load. onCreate binds each RecyclerView to an
 * adapter over a list field, then calls loadCustomOffers unless App.isVpnActive() is true.
 * loadCustomOffers posts a packed request, fills customOffers and, on success, parse error or
 * failure, chains to loadCpaOffers under the same VPN check. loadCpaOffers builds a query URL from
 * the network country and the user's uid and fills offers. Only loadCpaOffers stops the shimmer,
 * so that chained call is what ends the loading state. Both loaders clear and refill the lists in
 * place, because the adapters hold those same list objects.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import cz.msebera.android.httpclient.Header;
import app.core.ui.offers.CustomOffer;
import app.core.ui.offers.CustomOfferAdapter;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Install extends AppCompatActivity {

    /**
     * Both lists start hidden by loadCustomOffers and become visible only once an item is added to
     * them.
     */
    RecyclerView offersRecycler, customOffersRecycler;
    private AdManager helper;

    private CustomOfferAdapter offersAdapter;
    private CustomOfferAdapter customOffersAdapter;
    ArrayList<CustomOffer> customOffers;
    ArrayList<CustomOffer> offers;
    private ShimmerFrameLayout shimmerLayout;
    FirebaseAuth auth;

    /**
     * Shows the placeholder, posts the request, and rebuilds customOffers from the reply; it must
     * run after onCreate has set shimmerLayout, auth and the adapters.
     */
    private void loadCustomOffers(){
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        customOffersRecycler.setVisibility(View.GONE);
        offersRecycler.setVisibility(View.GONE);

        customOffers.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Gson turns a new SaltGenerator's fields into a JsonObject, and the request keys are
        // added to that object. The cast holds because a plain object always serializes to a JSON
        // object.
        JsonObject json = (JsonObject) new Gson().toJsonTree(new SaltGenerator());
        json.addProperty("method_name", "custom" );
        json.addProperty("id",auth.getCurrentUser().getEmail() );
        json.addProperty("x_auth_token", AuthTokenProvider.getToken());
        json.addProperty("firebase_id", auth.getCurrentUser().getUid() );
        json.addProperty("country", App.getInstance().getCountry() );
        // The whole JSON text goes through SaltGenerator.encryptString and is sent as the single
        // form field "data".
        params.put("data", SaltGenerator.encryptString(json.toString()));

        // The endpoint URL is whatever Javaaescipher.decryptData() returns.
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                Log.d("Response_cstm", new String(response));
                String s=new String(response);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Expects {"response":{"offers":[...]}}. A missing key throws JSONException,
                    // and the catch still moves on to the offer service.
                    JSONObject x = jsonObject.getJSONObject("response");
                    JSONArray array = x.getJSONArray("offers");

                    for(int i=0; i<array.length(); i++){
                        JSONObject custom = array.getJSONObject(i);

                        // offer_id fills both the id and the unique-id slots, and amount fills
                        // both the amount and the original-amount slots.
                        String offerId = custom.getString("offer_id");
                        String uniqId = custom.getString("offer_id");
                        String title = custom.getString("offer_name");
                        String packageId =custom.getString("package_id");
                        String app_url =custom.getString("offer_url_easy");
                        String iconUrl =custom.getString("image_url");
                        String description =custom.getString("offer_desc");
                        String amount =custom.getString("amount");
                        String originalAmount =custom.getString("amount");
                        String image2 =custom.getString("image_url_220x124");
                        // d1 to d5 are the instruction lines shown with an offer. Only d2 depends
                        // on the offer: description "Install and open" gives "1. Install and
                        // open".
                        String d1 = getString(R.string.offer_intres);
                        String d2 = "1. "+description;
                        String d3 = getString(R.string.offer_intres2);
                        String d4 = getString(R.string.offer_intres3);
                        String d5 = "4. Skip those installed before ( unqualified won't get Rewarded )";

                        // The type tag "costum" marks server offers; items from the offer service
                        // use "none".
                        CustomOffer customOffer = new CustomOffer(iconUrl,title,amount,packageId,originalAmount,app_url,description,"costum",offerId,uniqId,image2,d1,d2,d3,d4,d5,false);
                        customOffers.add(customOffer);
                        // An empty offers array adds nothing, so this list stays GONE.
                        customOffersRecycler.setVisibility(View.VISIBLE);
                    }
                    // The adapter is notified once, after the whole array has been read.
                    customOffersAdapter.notifyDataSetChanged();
                    if(!App.isVpnActive())
                    {loadCpaOffers();}
                } catch (JSONException e) {
                    if(!App.isVpnActive()) {
                        loadCpaOffers();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(!App.isVpnActive()) {
                    loadCpaOffers();
                }
            }
        });
    }

    /**
     * Runs after loadCustomOffers. It replaces offers with one entry per creative and hides the
     * shimmer on every path.
     */
    private void loadCpaOffers(){

        // Clearing first stops a repeated load from appending duplicates.
        offers.clear();

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // The geo in the URL comes from the telephony network country.
        String geo = tm.getNetworkCountryIso();

        AsyncHttpClient client = new AsyncHttpClient();
        // The offer service is a third party: it gets only its own query below, none of the
        // app's request data (auth token, email, payload).
        RequestParams params = new RequestParams();

        // subid carries the user's uid, the only user value the offer service receives.
        String offerwallUrl = "https://cpalead.com/dashboard/reports/campaign_json.php?id=YOUR_PUBLISHER_ID&" +
                "country="+geo+"&device=android&format=JSON&subid="+auth.getCurrentUser().getUid()+"&subid2=rewardsapp";

        // The RequestParams are empty, so everything the service needs travels in the URL query.
        client.post(offerwallUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                Log.d("CPA_LIST", new String(response));
                String s=new String(response);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Unlike the server reply, this expects "offers" at the top level, and each
                    // offer must have "creatives" and "previews" arrays.
                    JSONArray array = jsonObject.getJSONArray("offers");

                    for(int i=0; i<array.length(); i++){
                        JSONObject offer = array.getJSONObject(i);
                        JSONArray array2 = offer.getJSONArray("creatives");
                        JSONArray previewArray = offer.getJSONArray("previews");

                        // One CustomOffer is built per creative, so an offer with three creatives
                        // shows up three times. previews is read with the same index j, so a
                        // previews array shorter than creatives throws JSONException and lands in
                        // the catch below.
                        for(int j=0; j<array2.length(); j++){
                            JSONObject creative = array2.getJSONObject(j);
                            JSONObject previews = previewArray.getJSONObject(j);

                            // campid fills both id slots, epc goes into the original-amount slot,
                            // and the conversion text becomes the description.
                            String offerId = offer.getString("campid");
                            String uniqId = offer.getString("campid");
                            String title = offer.getString("title");
                            String packageId =offer.getString("mobile_app_id");
                            String app_url =offer.getString("link");
                            String iconUrl =creative.getString("url");
                            String description =offer.getString("conversion");
                            String amount =offer.getString("amount");
                            String originalAmount =offer.getString("epc");
                            String image2 =previews.getString("url");

                            String d1 = getString(R.string.offer_intres);
                            String d2 ="1. "+description+" to get coins";
                            String d3 = getString(R.string.offer_intres2);
                            String d4 = getString(R.string.offer_intres3);
                            String d5 = "4. Skip those installed before ( unqualified won't get Rewarded )";

                            CustomOffer offer2 = new CustomOffer(iconUrl,title,amount,packageId,originalAmount,app_url,description,"none",offerId,uniqId,image2,d1,d2,d3,d4,d5,false);
                            offers.add(offer2);
                            // Runs for every added item. When nothing is added, the lines after the
                            // loop hide the placeholder.
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            offersRecycler.setVisibility(View.VISIBLE);
                        }

                    }
                    // With an empty offers array the loop never runs, so the shimmer is stopped
                    // here.
                    offersAdapter.notifyDataSetChanged();
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // Items added before the failing entry stay in the list and are shown. With
                    // two offers where the second lacks "creatives", the first offer's items still
                    // appear.
                    offersAdapter.notifyDataSetChanged();
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // offers was cleared at the start, so after a failed request the list stays empty
                // and hidden.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * super.onBackPressed() is not called, so the default finish does not happen here; the only
     * action is helper.showInterstitial("yes").
     */
    @Override
    public void onBackPressed(){
        helper.showInterstitial("yes");}

    /**
     * Sets up the views first, because loadCustomOffers reads shimmerLayout, auth and both
     * adapters as soon as it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        shimmerLayout = findViewById(R.id.shimmer_rc);
        auth = FirebaseAuth.getInstance();

        helper = new AdManager(this);

        customOffersRecycler=(RecyclerView) findViewById(R.id.offers_cstm);
        offersRecycler =(RecyclerView) findViewById(R.id.offer);

        customOffers = new ArrayList<>();
        offers = new ArrayList<>();

        // Each adapter wraps the list that a loader later clears and fills, so neither list field
        // may be reassigned after this point.
        offersAdapter = new CustomOfferAdapter(getApplicationContext(),offers);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        offersRecycler.setLayoutManager(layoutManager);
        offersRecycler.setItemAnimator(new DefaultItemAnimator());
        offersRecycler.setAdapter(offersAdapter);

        customOffersAdapter = new CustomOfferAdapter(getApplicationContext(),customOffers);
        RecyclerView.LayoutManager layoutManager2 =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        customOffersRecycler.setLayoutManager(layoutManager2);
        customOffersRecycler.setItemAnimator(new DefaultItemAnimator());
        customOffersRecycler.setAdapter(customOffersAdapter);

        // With a VPN active, neither request is sent and both lists keep the visibility set in the
        // layout.
        if(!App.isVpnActive()) {
            loadCustomOffers();
        }
        }
    /**
     * Public and taking a View, so a layout can bind it as a click handler; it goes through the
     * same interstitial path as the back key.
     */
    public void onClickBackItem(View view)
    { onBackPressed(); }
}
