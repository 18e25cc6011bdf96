// Stand-in for the Google Mobile Ads SDK: Google Play services and Google's ad servers are absent
// here, so every ad load ends in no fill.
package com.google.android.gms.ads.rewarded;

/** What a rewarded ad grants; no ad loads here, so none is ever granted. */
public interface RewardItem {
}
