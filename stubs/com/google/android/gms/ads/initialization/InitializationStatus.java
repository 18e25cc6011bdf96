// Stand-in for the Google Mobile Ads SDK: Google Play services and Google's ad servers are absent
// here, so every ad load ends in no fill.
package com.google.android.gms.ads.initialization;

/** The status of the ad network adapters; this stand-in has none. */
public interface InitializationStatus {
}
