/* Stand-in for StartApp's Ad: the ad passed back to the listeners. */
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
