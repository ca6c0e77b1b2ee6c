/* Stand-in for AdColony's AdColonyZone: the zone passed to onRequestNotFilled. */
package com.adcolony.sdk;

public class AdColonyZone {

    AdColonyZone() {
    }
}
