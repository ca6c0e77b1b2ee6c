/*
 * Builds the user's referral link and lets them copy it, or share it as text through the system
 * chooser, WhatsApp or Telegram. onCreateView takes a six-character refer code from the Firebase
 * uid and builds a long dynamic link from the configured base link. It hands that link to
 * loadReferLink, which stores it in referLink and asks Firebase for a short link that replaces it
 * when ready. Each click handler reads referLink when clicked, so it shares whichever link is
 * current then. The heading coins, share HTML and share message all come from
 * SharedUtilsHolder.sharedUtils.
 */
package app.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.Activity.NoInternet;
import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.evrario.creditsk.Activity.SplashScreen;
import com.evrario.creditsk.R;

import java.io.File;
import java.io.FileOutputStream;

public class InviteFragment extends Fragment {
    View rootView;
    TextView referCodeText,shareText,shareHeading;
    FirebaseAuth auth;
    Button shareButton,whatsappButton,telegramButton;
    /**
     * Written twice: first with the long link by loadReferLink, then with the short link if that
     * request succeeds.
     */
    Uri referLink;
    String referCode;

    /**
     * Returns false when there is no active network; a network that exists but does not report
     * connected also counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.activity_invite,container,false);
        setHasOptionsMenu(true);
        auth=FirebaseAuth.getInstance();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        referCodeText = rootView.findViewById(R.id.refercode_tv);
        shareText = rootView.findViewById(R.id.share_txt);
        shareHeading = rootView.findViewById(R.id.share_head);
        shareButton = rootView.findViewById(R.id.shareBtn);
        whatsappButton = rootView.findViewById(R.id.whatsapp);
        telegramButton = rootView.findViewById(R.id.telegram);

        auth = FirebaseAuth.getInstance();

        // startActivity does not end this method, so the rest of onCreateView still runs with the
        // empty config.
        if(SharedUtilsHolder.sharedUtils.getLoadedConfig().matches("")){
            Intent intent = new Intent(getActivity(), SplashScreen.class);
            startActivity(intent);
        }


        // The refer code is the last 6 characters of auth.getCurrentUser().getUid(), so "abcdefghij" gives
        // "efghij". A value shorter than 6 characters makes substring throw
        // StringIndexOutOfBoundsException.
        referCode= auth.getCurrentUser().getUid().substring(auth.getCurrentUser().getUid().length() - 6);

        // As with the splash check, link building below still runs while the NoInternet screen is
        // opened.
        if (!isNetworkAvailable()) {
            Intent intent = new Intent(getActivity(),NoInternet.class);
            startActivity(intent);
        }

        DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        // The code is appended as "&referrer=" plus code. For a base link such as "…?x=1" and code
        // "efghij" the result ends "?x=1&referrer=efghij", so the base is expected to already
        // carry a query.
        linkBuilder.setLink(Uri.parse(SharedUtilsHolder.sharedUtils.getReferBaseLink()+"&referrer="+referCode));
        linkBuilder.setDomainUriPrefix("https://refer.example");
        linkBuilder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build());
        // The built link is passed on as a String and resolved asynchronously. referLink is the
        // long link until that callback succeeds.
        loadReferLink(String.valueOf(linkBuilder.buildDynamicLink().getUri()));

        shareHeading.setText("Earn "+ SharedUtilsHolder.sharedUtils.getReferCoins() +" Coins Per Invite");
        // Html.fromHtml with a mode flag exists only from API 24; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareText.setText(Html.fromHtml(SharedUtilsHolder.sharedUtils.getShareHtml(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            shareText.setText(Html.fromHtml(SharedUtilsHolder.sharedUtils.getShareHtml()));
        }


        referCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //to copy text on clipboard
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Before loadReferLink's callback has succeeded, referLink is the long link.
                ClipData clip = ClipData.newPlainText("Refer Link", String.valueOf(referLink));
                clipboard.setPrimaryClip(clip);
                TastyToast.makeText(getContext(), "Refer link copy", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String pName = getContext().getPackageName();
                String appName=getResources().getString(R.string.app_name);
                // The text is the share message, a blank line, "My Refer Code- efghij", a blank
                // line, then the download string, the app name and referLink. referLink is read at
                // click time, so it may still be the long link.
                sendIntent.putExtra(Intent.EXTRA_TEXT,SharedUtilsHolder.sharedUtils.getShareMessage() + "\n\nMy Refer Code- " + referCode +"\n\n"+ getString(R.string.download)+" "+appName+" "+referLink);
                sendIntent.setType("text/plain");
                // NEW_TASK lets the chooser start from a non-Activity context returned by getContext().
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(sendIntent);
            }
        });


        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the bundled share image as shareimage.jpg in the external cache at JPEG
                // quality 100, replacing it on each tap. The Telegram handler writes the same
                // file. A write failure is only logged, and the share below still goes ahead with
                // that path.
                Bitmap bm= BitmapFactory.decodeResource(getResources(),R.drawable.shareimage);
                String path=getActivity().getExternalCacheDir()+"/shareimage.jpg";
                File imageFileToShare = new File(path);
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(imageFileToShare);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                Uri bmpUri = Uri.parse("file://" + imageFileToShare.getPath());
                String appName=getResources().getString(R.string.app_name)+":- ";
                Intent share = new Intent(Intent.ACTION_SEND);
                // setPackage limits the intent to WhatsApp; if WhatsApp is absent, startActivity
                // throws ActivityNotFoundException, which is caught below.
                share.setPackage("com.whatsapp");
                // setFlags replaces all flags and addFlags then ORs in the grant flag, so both
                // flags are kept; in the other order the grant flag would be lost.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The asterisks around the code make WhatsApp show it in bold; the Telegram text
                // has no asterisks.
                share.putExtra(Intent.EXTRA_TEXT , SharedUtilsHolder.sharedUtils.getShareMessage() + "\n\nMy Refer Code- *" + referCode +"*\n\n"+ getString(R.string.download)+" "+appName+" "+referLink);
                share.setType("image/jpg");
                try {
                    startActivity(share);
                }
                catch (ActivityNotFoundException e){
                    TastyToast.makeText(getActivity(),"Whatsapp have not been installed!",TastyToast.LENGTH_LONG,TastyToast.ERROR);
                }
            }
        });
        // Same steps as the WhatsApp handler, but aimed at the Telegram package and without bold
        // markers in the text.
        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bm= BitmapFactory.decodeResource(getResources(),R.drawable.shareimage);
                String path=getActivity().getExternalCacheDir()+"/shareimage.jpg";
                File imageFileToShare = new File(path);
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(imageFileToShare);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                Uri bmpUri = Uri.parse("file://" + imageFileToShare.getPath());
                String appName=getResources().getString(R.string.app_name)+":- ";
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("org.telegram.messenger");
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT , SharedUtilsHolder.sharedUtils.getShareMessage() + "\n\nMy Refer Code- " + referCode +"\n\n"+getString(R.string.download)+" "+appName+" "+referLink);
                share.setType("image/jpg");
                try {
                    startActivity(share);
                }
                catch (ActivityNotFoundException e){
                    TastyToast.makeText(getActivity(),"telegram have not been installed!",TastyToast.LENGTH_LONG,TastyToast.ERROR);
                }
            }
        });

        return rootView;
    }
    /**
     * Sets referLink to the long link at once, so the handlers always have a link, then asks
     * Firebase to shorten it. On failure the long link stays and referCodeText is not changed.
     */
    public void loadReferLink(String result) {
        referLink = Uri.parse(result);
        final DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();

        builder.setLongLink(Uri.parse(result));
        builder.setDomainUriPrefix("https://refer.example/");

        // Passing the activity scopes the listener to it, so the callback is dropped once the
        // activity stops.
        builder.buildShortDynamicLink().addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(Task<ShortDynamicLink> task) {

                if (!task.isSuccessful()) {
                    return;
                }
                // Only on success does the short link replace referLink and appear in
                // referCodeText.
                referLink = task.getResult().getShortLink();
                task.getResult().getPreviewLink();
                referCodeText.setText(String.valueOf(referLink));

            }
        });
    }
}
