// Stand-in for Google Mobile Ads' ad request, which no registry reached here serves.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
