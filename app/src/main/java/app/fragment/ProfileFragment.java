/*
 * Fills the profile screen from the signed-in Firebase user and wires each row to an activity, a
 * store page or an external link. onCreateView binds views and sets listeners. setUserVisibleHint
 * later loads the four social links from the "coins" preferences, so the social-row listeners rely
 * on it having run. showRatingDialog builds a new dialog on each call. It opens the store page for
 * ratings above 3 and otherwise swaps the rating panel for a feedback panel.
 */
package app.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.Activity.PaytmHistory;
import com.evrario.creditsk.Activity.Privacy;
import com.evrario.creditsk.Activity.info;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.squareup.picasso.Picasso;

import app.prefs.PrefsFile;
import app.prefs.PrefsReader;

/**
 * Profile tab: shows the user's name, image and e-mail, and links to policy, help, history,
 * rating and social pages.
 */
public class ProfileFragment extends Fragment {
    ImageView profileImage;
    View rootView;
    TextView referCodeText;
    TextView nameText;
    FirebaseAuth auth;
    RelativeLayout privacyLayout,howItWorksLayout,transactionLayout,instagramLayout,facebookLayout,youtubeLayout,rateLayout;
    RelativeLayout telegramLayout;
    private Dialog ratingDialog;
    /**
     * Stays false while a VPN is active, so every later visible call tries the preference read
     * again.
     */
    boolean loaded=false;
    /**
     * Null until setUserVisibleHint reads them.
     */
    String youtubeLink,telegramLink,instagramLink,facebookLink;

    /**
     * Reads the social links once, the first time the tab becomes visible with no VPN active; a
     * view with a VPN active leaves them to be read at a later view of this
     * fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded){

            if(!App.isVpnActive()) {
                // Reads from the "coins" preference file in private mode. Each key falls back to the
                // default shown when it is absent.
                PrefsReader mPreferenceReader = new PrefsFile(getActivity(), "coins", Context.MODE_PRIVATE);
                // "1" is the default for "youtube" and marks "no link": an absent key or a stored
                // "1" hides the row, and any other value shows it. youtubeLayout must already be
                // bound by onCreateView.
                youtubeLink=mPreferenceReader.get("youtube","1");
                telegramLink=mPreferenceReader.get("tele","https://t.me/sample_channel");
                instagramLink=mPreferenceReader.get("insta","https://www.instagram.com/sample_channel");
                facebookLink=mPreferenceReader.get("fb","https://www.facebook.com/samplepage");
                if(youtubeLink.equals("1")){
                    youtubeLayout.setVisibility(View.GONE);
                }else
                {
                    youtubeLayout.setVisibility(View.VISIBLE);
                }
                loaded=true;
            }
        }
    }

    /**
     * Each call makes a new Dialog and stores it in ratingDialog, which every listener below
     * dismisses. Calling again while a dialog is open would leave the older one unreachable
     * through this field.
     */
    public void showRatingDialog(boolean isManual) {
        final LinearLayout linearLayoutFeedBack;
        final LinearLayout linearLayoutRate;
        ratingDialog = new Dialog(getContext(), com.evrario.creditsk.R.style.Theme_Dialog);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so neither back nor an outside touch closes it by default; the key
        // listener below adds back-key dismissal again.
        ratingDialog.setCancelable(false);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //transparent background
        ratingDialog.setContentView(com.evrario.creditsk.R.layout.dialog_rating_app);

        // The cast assumes the layout's view with this id is an AppCompatRatingBar; any other type
        // throws ClassCastException.
        final RatingBar ratingBar = (AppCompatRatingBar) ratingDialog.findViewById(com.evrario.creditsk.R.id.AppCompatRatingBar_dialog_rating_app);
        linearLayoutFeedBack = (LinearLayout) ratingDialog.findViewById(com.evrario.creditsk.R.id.linear_layout_feedback);
        linearLayoutRate = (LinearLayout) ratingDialog.findViewById(com.evrario.creditsk.R.id.linear_layout_rate);
        Button buttonSendFeedback = (Button) ratingDialog.findViewById(com.evrario.creditsk.R.id.buttun_send_feedback);
        Button buttonLater = (Button) ratingDialog.findViewById(com.evrario.creditsk.R.id.button_later);
        Button buttonNever = (Button) ratingDialog.findViewById(com.evrario.creditsk.R.id.button_never);
        Button buttonCancel = (Button) ratingDialog.findViewById(com.evrario.creditsk.R.id.button_cancel);
        // Never, later and cancel all just dismiss. None of them records the choice, so the rate
        // row can open the dialog again.
        buttonNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });
        buttonLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ratingDialog.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ratingDialog.dismiss();
            }
        });

        final EditText editTextFeedBack = (EditText) ratingDialog.findViewById(com.evrario.creditsk.R.id.edit_text_feed_back);

        // Opens the store listing in the same way as a high star rating.
        buttonSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                ratingDialog.dismiss();
                App.isVpnActive();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // fromUser skips changes made in code, so only a user's touch acts.
                if (fromUser) {

                    // Strictly above 3: a 4.0 rating opens the store, while 3.0 or lower hides the
                    // rating panel and shows the feedback panel in the same dialog.
                    if (rating > 3 ) {
                        final String appPackageName = getActivity().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        ratingDialog.dismiss();
                        App.isVpnActive();
                    }
                    else  {
                        linearLayoutFeedBack.setVisibility(View.VISIBLE);
                        linearLayoutRate.setVisibility(View.GONE);
                    }
                }

            }
        });
        ratingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ratingDialog.dismiss();
                }
                // Only back is consumed; every other key goes on to the dialog's views, such as the
                // feedback field.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        ratingDialog.show();


    }
    /**
     * Binds the views and fills name, image and e-mail text from auth.getCurrentUser(). The social link
     * fields are read later in setUserVisibleHint, so taps before the tab is shown use unset values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.test,container,false);
        setHasOptionsMenu(true);
        auth= FirebaseAuth.getInstance();
        profileImage = rootView.findViewById(R.id.imageView_pro);
        referCodeText = rootView.findViewById(R.id.refercode_tv);
        nameText = rootView.findViewById(R.id.textView_name_pro);
        privacyLayout = rootView.findViewById(R.id.privacy);
        rateLayout = rootView.findViewById(R.id.rate);
        // setUserVisibleHint also changes youtubeLayout, so it needs this binding to have happened
        // first.
        youtubeLayout = rootView.findViewById(R.id.btn_yt);
        instagramLayout = rootView.findViewById(R.id.insta);
        facebookLayout = rootView.findViewById(R.id.fb);
        howItWorksLayout = rootView.findViewById(R.id.btn_how_it_work);
        transactionLayout = rootView.findViewById(R.id.btn_transcation);
        telegramLayout = rootView.findViewById(R.id.btn_telegram);
        // substring needs getUid() to be at least 6 characters long, or this line throws.
        String referCode = auth.getCurrentUser().getUid().substring(auth.getCurrentUser().getUid().length() - 6);
        // The view bound as refercode_tv shows the user's e-mail here.
        referCodeText.setText(auth.getCurrentUser().getEmail());
        nameText.setText(auth.getCurrentUser().getDisplayName());
        Uri url=auth.getCurrentUser().getPhotoUrl();
        // When getPhotoUrl() is null, Picasso makes no request and shows only the placeholder.
        Picasso.get().load(url).placeholder(R.drawable.user).into(profileImage);

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Privacy.class);
                startActivity(intent);
            }
        });
        howItWorksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), info.class);
                startActivity(intent);
            }
        });
        transactionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PaytmHistory.class);
                startActivity(intent);
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog(true);
            }
        });
        // The row is hidden when the stored link is "1". A tap before the link has been read
        // passes null to Uri.parse, which throws NullPointerException.
        youtubeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(youtubeLink));
                startActivity(mIntent);
            }
        });
        // With no package set, any app that handles ACTION_VIEW for this link may open it. No
        // ActivityNotFoundException is caught here or for Facebook.
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(instagramLink));
                startActivity(mIntent);

            }
        });
        telegramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(telegramLink));
                // Limited to the Telegram package, so a missing Telegram app shows the toast below
                // rather than opening a browser.
                mIntent.setPackage("org.telegram.messenger");
                try {
                    startActivity(mIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(),
                            "Telegram have not been installed!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(facebookLink));
                startActivity(mIntent);
            }
        });
        return rootView;
    }
}
