/* Stand-in for Pollfish's PollfishSurveyNotAvailableListener. */
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
