/* Stand-in for Pollfish's PollfishClosedListener. */
package com.pollfish.interfaces;

public interface PollfishClosedListener {
    void onPollfishClosed();
}
