/*
 * Displays a promoted item from intent extras (name, image, coins, button label, link) and lets
 * the user either open its link or dismiss it. Both paths use a Handler delay to store the item id
 * under key YT in the YT preferences unless the review extra is "true". Dismissing then starts
 * Home directly. Opening the link sets starred, so that the next onResume starts Home and closes
 * this screen.
 */
package com.evrario.creditsk.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.evrario.creditsk.R;
import com.squareup.picasso.Picasso;

public class Promtion extends AppCompatActivity {
    private TextView btn1, txt_coins, nothanks, textView6, appName, txt_install;
    private ImageView imageView1;
    private CardView coinCard;
    Handler handler;
    private long back_pressed;
    /**
     * Set by the link button's delayed task and read in onResume to send the user on to Home once
     * they come back.
     */
    private boolean starred = false;

    @Override
    public void onBackPressed() {
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promtion);
        btn1 = findViewById(R.id.btn);
        imageView1 = findViewById(R.id.imageView1);
        appName = findViewById(R.id.text);
        coinCard = findViewById(R.id.txt);
        txt_coins = findViewById(R.id.txt_coins);
        txt_install = findViewById(R.id.txt_install);
        nothanks = findViewById(R.id.nothanks);
        textView6 = findViewById(R.id.textView6);
        handler = new Handler();
        // Every extra is read as a String; coins and review must be present, since coins is parsed
        // and review is compared below.
        Intent intent = getIntent();
        final String name = intent.getStringExtra("name");
        final String id = intent.getStringExtra("id");
        final String link = intent.getStringExtra("link");
        final String img = intent.getStringExtra("img");
        final String coins = intent.getStringExtra("coins");
        final String btn = intent.getStringExtra("btn");
        final String review = intent.getStringExtra("review");
        String text = intent.getStringExtra("text");

        appName.setText(name);
        textView6.setText(text);
        btn1.setText(btn);
        txt_coins.setText(coins);
        txt_install.setText(btn + " and Earn");

        // coins must parse as an int: "0" hides the coin card, "50" keeps it, and a non-numeric or
        // missing value throws NumberFormatException.
        if (Integer.parseInt(coins) < 1) {
            coinCard.setVisibility(View.GONE);
        }

        Picasso.get()
                .load(img)
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(imageView1);
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only marks the activity to close; the Handler still runs the task 20 ms
                // later on the same looper.
                finish();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The id is saved only when review is not "true"; apply() writes it
                        // asynchronously.
                        if (!review.equals("true")) {
                            SharedPreferences prefs = getSharedPreferences("YT", MODE_PRIVATE);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("YT", id);
                            edit.apply();
                        }
                        Intent myIntent1 = new Intent(getApplicationContext(), Home.class);
                        startActivity(myIntent1);
                        finish();
                    }
                }, 20);
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens link with whatever app handles ACTION_VIEW for that URI; when no app can
                // handle it, startActivity throws ActivityNotFoundException.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(link));
                startActivity(viewIntent);
                // starred becomes true only after 2000 ms; if the user returns sooner, onResume
                // still sees false and this screen stays open.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!review.equals("true")) {
                            SharedPreferences prefs = getSharedPreferences("YT", MODE_PRIVATE);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("YT", id);
                            edit.apply();
                        }
                        starred = true;

                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, when starred is still
        // false.
        if (starred) {
            startActivity(new Intent(getApplicationContext(), Home.class));
            finish();
        }
    }
}
