// Stand-in for the Google Mobile Ads SDK: Google Play services and Google's ad servers are absent
// here, so every ad load ends in no fill.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
