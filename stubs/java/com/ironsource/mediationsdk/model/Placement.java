/* Stand-in for ironSource's Placement: the placement a rewarded video was shown for. */
package com.ironsource.mediationsdk.model;

public class Placement {
}
