/*
 * Adds nothing to FirebaseInstanceIdService, so only the inherited behavior runs.
 */
package com.evrario.creditsk.Utils;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
}
