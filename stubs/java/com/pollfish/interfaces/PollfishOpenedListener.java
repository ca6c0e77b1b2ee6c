/* Stand-in for Pollfish's PollfishOpenedListener. */
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
