package lib.sdk.core;

import com.evrario.creditsk.R;

/** The offerwall's color resources, in the app's R. */
public class Colors {
    public static final int light_text_color = R.color.light_text_color;
}
