/* Stand-in for AppLovin MAX's MaxError: the error of a failed load. */
package com.applovin.mediation;

public interface MaxError {
}
