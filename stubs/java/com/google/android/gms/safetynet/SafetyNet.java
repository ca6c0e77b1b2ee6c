/* Stand-in for Play services' SafetyNet entry point, for its reCAPTCHA client only (see
   SafetyNetClient). Tasks, ApiException, Status and CommonStatusCodes are the real served
   classes. */
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    /** Takes an Activity or any other Context. */
    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
