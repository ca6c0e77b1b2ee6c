/* Stand-in for Firebase Dynamic Links' ShortDynamicLink: with the service gone, the short link is
   the long link itself and the preview link is it with "&d=1". */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
