// Stand-in for Facebook Audience Network's banner size, which no registry reached here serves.
package com.facebook.ads;

public enum AdSize { BANNER_HEIGHT_50 }
