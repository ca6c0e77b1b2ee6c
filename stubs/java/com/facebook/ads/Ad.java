/* Stand-in for Facebook Audience Network's Ad: the common type of its ads, passed back in every listener call. */
package com.facebook.ads;

public interface Ad {
}
