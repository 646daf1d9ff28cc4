// Stand-in for Google Mobile Ads' banner size, which no registry reached here serves.
package com.google.android.gms.ads;

public enum AdSize { BANNER }
