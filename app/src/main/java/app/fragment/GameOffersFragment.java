/*
 * Loads game offers from a server and lists them in a RecyclerView, with two shimmer placeholders
 * shown while a request is running. fetchOffers is started three ways: by setUserVisibleHint the
 * first time the tab is shown, by the delayed pull-to-refresh handler, and once more by its own
 * failure callback. Each call clears offers, builds a JSON body, encrypts it into one form
 * parameter and posts it. onSuccess flattens a nested JSON array into Offer objects, hides the
 * shimmers and attaches a new OfferAdapter. Whether refreshLayout is enabled also decides whether
 * a failed request is retried.
 */
package app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.Offer;
import app.adapter.OfferAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameOffersFragment extends Fragment{
    View rootView;
    RecyclerView offersList;
    LinearLayout contentLayout;
    private OfferAdapter adapter;
    /**
     * One list shared by fetchOffers, which clears it, and onSuccess, which fills it; each
     * OfferAdapter is built over this same list object.
     */
    private List<Offer> offers;
    private ShimmerFrameLayout shimmerView,shimmerView2;
    ProgressDialog progressDialog;
    FirebaseAuth auth;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set only by setUserVisibleHint; fetches from pull-to-refresh or from the failure retry leave
     * it unchanged.
     */
    boolean loaded = false;

    /**
     * Fetches only on the first time the tab becomes visible with no VPN active; a view with a VPN
     * active leaves the fetch to a later view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded){
            if(!App.isVpnActive()) {
                fetchOffers();
                loaded=true;
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fetchOffers uses shimmerView, shimmerView2, contentLayout, offers and refreshLayout, so
        // it can only run after this method has bound them.
        rootView =inflater.inflate(R.layout.frag_game,container,false);
        auth=FirebaseAuth.getInstance();
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("loading....");
        progressDialog.setCancelable(false);
        shimmerView = rootView.findViewById(R.id.shimmer_view_container);
        shimmerView2 = rootView.findViewById(R.id.shimmer_view_container2);
        refreshLayout=rootView.findViewById(R.id.pullToRefresh);
        contentLayout=rootView.findViewById(R.id.all);
        offers = new ArrayList<>();
        offersList = (RecyclerView) rootView.findViewById(R.id.offers_list);
        offersList.setHasFixedSize(true);
        LinearLayoutManager layoutManager =  new LinearLayoutManager(getContext());
        offersList.setLayoutManager(layoutManager);
        // Pull-to-refresh starts disabled. It is enabled only after a non-empty response or a
        // failure, or a response that does not parse.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The fetch starts 1000 ms after the pull. fetchOffers returns before its response
                // arrives, so the spinner stops and pulling is disabled right away. The response
                // callbacks then decide whether to enable pulling again. With a VPN active no
                // request is sent, and pulling stays off until some later callback enables it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!App.isVpnActive()) {
                            fetchOffers();
                        }
                        refreshLayout.setRefreshing(false);
                        // Disabling here also re-arms the single automatic retry, because
                        // onFailure retries only while pulling is disabled.
                        refreshLayout.setEnabled(false);
                    }
                }, 1000);
            }
        });
        return rootView;
    }
    private void fetchOffers(){
        shimmerView.startShimmer();
        shimmerView2.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        shimmerView2.setVisibility(View.VISIBLE);
        offers.clear();
        contentLayout.setVisibility(View.GONE);
        String country;
        // getNetworkCountryIso gives the ISO 3166-1 two-letter code of the registered network,
        // such as "us". It can be an empty string when the device is not registered on a network.
        TelephonyManager manager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        country=manager.getNetworkCountryIso();

        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        Gson jsonBuilder=new Gson();
        SaltGenerator crypto = new SaltGenerator();
        // The JSON object comes from jsonBuilder.toJsonTree(crypto). The fields are then added and the
        // whole string is encrypted into the single "data" parameter.
        JsonObject jsonMap= (JsonObject) jsonBuilder.toJsonTree(crypto);
        jsonMap.addProperty("method_name","game");
        jsonMap.addProperty("x_auth_token", AuthTokenProvider.getToken());
        // Requires a signed-in Firebase user; getCurrentUser() returning null would throw
        // NullPointerException here.
        jsonMap.addProperty("firebase_id", auth.getCurrentUser().getUid());
        jsonMap.addProperty("country", country);
        params.put("data",SaltGenerator.encryptString(jsonMap.toString()));
        // Posts to the address string returned by Javaaescipher.decryptData(). The callbacks below
        // change views directly, so they depend on being delivered on the UI thread that created
        // the handler.
        client.post(Javaaescipher.decryptData(),params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("Responsev",new String(response));
                String content=new String(response);
                JSONObject jsonObject,jsonObject1;
                JSONArray jsonArray,jsonArray1;
                try {
                    // Expected shape: an object whose "ANDROID_REWARDS_APP" array holds objects,
                    // each with an "articals_rec" array of records. Records from every outer entry
                    // are appended in order, so outer entries with 3 and 2 records give 5 offers.
                    jsonObject=new JSONObject(content);
                    jsonArray=jsonObject.getJSONArray("ANDROID_REWARDS_APP");
                    for(int j=0;j<jsonArray.length();j++) {
                        jsonObject1=jsonArray.getJSONObject(j);
                        jsonArray1=jsonObject1.getJSONArray("articals_rec");
                        for(int i=0;i<jsonArray1.length();i++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                            // getString throws JSONException when a key is absent, which ends the
                            // whole parse. Offers added before that stay in the list, but no
                            // adapter is set, so they are not shown.
                            String video_id = jsonObject2.getString("video_id");
                            String video_title = jsonObject2.getString("video_title");
                            String video_thumb = jsonObject2.getString("video_thumbnail");
                            String user_id = jsonObject2.getString("user_id");
                            String activity_type = jsonObject2.getString("activity_type");
                            String points = jsonObject2.getString("points");
                            String date = jsonObject2.getString("date");
                            String time = jsonObject2.getString("time");
                            String prize = jsonObject2.getString("prize");
                            String winners = jsonObject2.getString("winners");
                            String tomorrow = jsonObject2.getString("tomorrow");
                            String about = jsonObject2.getString("about");
                            String gameType = jsonObject2.getString("game_type");
                            String gameId = jsonObject2.getString("game_id");
                            String played = jsonObject2.getString("played");
                            String bgImg = jsonObject2.getString("bg_img");
                            String credits_game = jsonObject2.getString("tr");
                            boolean creditsGame = credits_game.equals("1");
                            // The constructor takes winners before prize, unlike the order they
                            // are read in; keep this matched to Offer's parameters.
                            Offer model = new Offer(video_id, video_title, video_thumb, user_id, activity_type, points, date, time, winners, prize, tomorrow, about, gameType, gameId, played,bgImg);
                            offers.add(model);
                        }

                    }
                    // With no records, the shimmers are hidden and no adapter is set, so
                    // offersList keeps whatever adapter it already had.
                    if (offers.size() == 0) {
                        shimmerView.stopShimmer();
                        shimmerView2.stopShimmer();
                        shimmerView.setVisibility(View.GONE);
                        shimmerView2.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        shimmerView.stopShimmer();
                        shimmerView2.stopShimmer();
                        shimmerView.setVisibility(View.GONE);
                        shimmerView2.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // A fresh adapter is created on every non-empty success, wrapping the same
                        // offers list.
                        adapter = new OfferAdapter(GameOffersFragment.this.getActivity(), offers,GameOffersFragment.this.getContext());
                        offersList.setAdapter(adapter);
                        refreshLayout.setEnabled(true);
                    }

                } catch (JSONException e) {
                    // After a parse error the shimmers keep running and contentLayout stays
                    // hidden; only pulling is enabled, so the user can retry.
                    e.printStackTrace();
                    refreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failed request is asked again once, unless locked, while pull-to-refresh is
                // still off; after that the user refreshes. The retry restarts the shimmer.
                if (!App.isVpnActive() && !refreshLayout.isEnabled()) {
                    // fetchOffers returns before its own response arrives, so the setEnabled(true)
                    // below runs first. The retry's failure therefore finds pulling enabled and
                    // does not retry again.
                    fetchOffers();
                }
                refreshLayout.setEnabled(true);
            }
        });
    }
}
