// Stand-in for the Google Mobile Ads SDK: Google Play services and Google's ad servers are absent
// here, so every ad load ends in no fill.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
