/*
 * Builds the redeem list. It first checks that the settings have been loaded, then turns each
 * object of the settings' redeem_options array into a CoinReward and shows the list through a
 * CoinRewardAdapter on a vertical RecyclerView. If no settings text has been loaded yet, it opens
 * SplashScreen, which loads the settings, and closes itself.
 */
package com.evrario.creditsk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CoinReward;
import app.adapter.CoinRewardAdapter;

import com.evrario.creditsk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The redeem screen: lists the redeem options of the settings; a tap on one the user has enough
 * coins for opens the withdraw form (Paytm).
 */
public class Payment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // matches("") is true only for the empty config, which SharedUtilsHolder holds until load
        // runs; the return stops onCreate before it builds a list from empty settings.
        if (SharedUtilsHolder.sharedUtils.getLoadedConfig().matches("")) {
            startActivity(new Intent(Payment.this, SplashScreen.class));
            finish();
            return;
        }
        JSONArray options = SharedUtilsHolder.sharedUtils.getRedeemOptions();
        List<CoinReward> rewards = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.optJSONObject(i);
            // Each field is read with optString, so a missing key gives an empty string instead of
            // an exception; the rows keep the order of the array.
            rewards.add(new CoinReward(o.optString("id"), o.optString("title"), o.optString("sub_title"),
                    o.optString("image"), o.optString("point"), o.optString("method"), o.optString("hint")));
        }
        RecyclerView list = findViewById(R.id.redeem_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CoinRewardAdapter(this, rewards, this));
    }

    /**
     * Takes the clicked View, which is the signature a layout onClick attribute needs, and does
     * the same as the back key.
     */
    public void onClickBackItem(View view) {
        onBackPressed();
    }
}
