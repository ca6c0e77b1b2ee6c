package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small loading dialog: a spinning progress bar shown while a request or an ad is on its way.
 */
public class LoadingIndicator extends Dialog {

    public LoadingIndicator(Activity activity, boolean cancelable) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        setCancelable(cancelable);
    }
}
