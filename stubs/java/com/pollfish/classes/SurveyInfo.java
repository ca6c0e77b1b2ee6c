/* Stand-in for Pollfish's SurveyInfo: the survey passed to the received and completed listeners. */
package com.pollfish.classes;

public class SurveyInfo {
}
