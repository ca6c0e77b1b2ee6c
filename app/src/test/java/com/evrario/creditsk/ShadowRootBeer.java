package com.evrario.creditsk;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test double of the root check: the build machine itself looks rooted to the real one.
 */
@Implements(RootBeer.class)
public class ShadowRootBeer {
    public static boolean rooted;

    @Implementation
    protected boolean isRooted() {
        return rooted;
    }
}
