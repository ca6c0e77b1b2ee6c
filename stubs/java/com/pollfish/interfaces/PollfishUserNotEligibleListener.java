/* Stand-in for Pollfish's PollfishUserNotEligibleListener. */
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
