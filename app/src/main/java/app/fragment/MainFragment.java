/*
 * Home screen of offer tiles that route to earning and redeeming screens. Creating the view wires
 * each tile, reads the coin balance and an invite flag from the "coins" preferences, and takes the
 * redeem and refer minimums from SharedUtilsHolder. The cached balance is reread in onResume and
 * onHiddenChanged, so the refer and redeem tiles compare their minimums against the latest stored
 * value. The daily bonus and video tiles delegate to the hosting Home activity.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.Activity.Install;
import com.evrario.creditsk.Activity.Payment;
import com.evrario.creditsk.Activity.Refer;
import com.evrario.creditsk.Activity.Scratch;
import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.evrario.creditsk.Activity.Spin;
import com.evrario.creditsk.Activity.Survey;
import com.evrario.creditsk.Activity.Task;

import app.prefs.PrefsFile;
import app.prefs.PrefsReader;

public class MainFragment extends Fragment {

    /**
     * coins mirrors the stored balance. The two minimums are parsed once per view creation and
     * stay fixed until the view is recreated.
     */
    int coins,redeemMinimum,referMinimum;

    LinearLayout redeemOffer,taskOffer,surveyOffer,dailyBonus,
            cardScratch, luckySpin, watchAndEarn, referCodeOffer;
    View rootView;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on resume means a balance changed by another screen is used by the next tile
        // click.
        PrefsReader reader = new PrefsFile(getActivity(), "coins", Context.MODE_PRIVATE);
        String coinsText = reader.get("coins", "0");
        coins = Integer.parseInt(coinsText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.evrario.creditsk.R.layout.frag_main, container, false);

        FirebaseAuth.getInstance();

        dailyBonus = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.daily_bonus);
        cardScratch = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.card_scratch);
        luckySpin = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.lucky_spin);
        taskOffer = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.task_offer);
        surveyOffer = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.survey_offer);
        redeemOffer = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.redeem);
        watchAndEarn = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.watch_and_Earn);
        referCodeOffer = (LinearLayout) rootView.findViewById(com.evrario.creditsk.R.id.referCode);
        PrefsReader reader = new PrefsFile(getActivity(), "coins", Context.MODE_PRIVATE);
        String coinsText = reader.get("coins", "0");
        String refer = reader.get("invite", "0");
        // Only the value "1" forces the refer tile visible; any other value leaves the layout's
        // default visibility.
        if (refer.equals("1")) {
            referCodeOffer.setVisibility(View.VISIBLE);
        }

        // sharedUtils must already be set and both minimums must be integer strings, otherwise
        // view creation fails with an exception.
        redeemMinimum = Integer.parseInt(SharedUtilsHolder.sharedUtils.getRedeemMinimum());
        referMinimum = Integer.parseInt(SharedUtilsHolder.sharedUtils.getReferMinimum());

        // The balance string must be an integer; the default "0" covers a missing key.
        coins = Integer.parseInt(coinsText);
        cardScratch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Scratch.class);
                startActivity(intent);
            }
        });

        luckySpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Spin.class);
                startActivity(intent);
            }
        });

        // The host activity must be Home, or the cast inside this click fails; the watch-and-earn
        // tile relies on the same cast.
        dailyBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home) getContext()).tryDailyCheckin();
            }
        });

        taskOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "true" opens Task; any other value sends the user to
                // Install.
                if (SharedUtilsHolder.sharedUtils.getTaskEnabled().equals("true")) {
                    Intent intent = new Intent(getContext(), Task.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), Install.class);
                    startActivity(intent);
                }

            }
        });

        watchAndEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home) getContext()).onWatchVideoClicked();
            }
        });

        surveyOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Survey.class);
                startActivity(intent);
            }
        });

        referCodeOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With referMinimum 100, a balance of 100 opens Refer and 99 shows the alert. The
                // tile is hidden before leaving, so it stays hidden until the view is recreated.
                if (coins >= referMinimum) {
                    referCodeOffer.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), Refer.class);
                    startActivity(intent);
                } else {
                    showMinimumCoinsAlert(referMinimum, "enter a refer code.");
                }

            }
        });

        redeemOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coins >= redeemMinimum) {
                    Intent intent = new Intent(getContext(), Payment.class);
                    startActivity(intent);
                } else {
                    // A redeemMinimum of 500 produces "Please collect min. 500 coins to redeem a
                    // gift."
                    showMinimumCoinsAlert(redeemMinimum, "redeem a gift.");
                }

            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void showMinimumCoinsAlert(int minimumCoins, String actionText) {
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Opps");
        pDialog.setContentText("Please collect min. "+minimumCoins + " coins to "+actionText);
        pDialog.setConfirmText(getString(com.evrario.creditsk.R.string.ok));
        // Not cancelable, so back presses and outside taps do not close it; only the confirm
        // button dismisses it.
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so the balance is current when the fragment is shown again
        // without a resume.
        PrefsReader reader = new PrefsFile(getActivity(), "coins", Context.MODE_PRIVATE);
        String coinsText = reader.get("coins", "0");
        coins = Integer.parseInt(coinsText);
    }
}
