/* Stand-in for Firebase Instance ID's FirebaseInstanceIdService (the push service is not
   rebuilt): a bound-less service. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
