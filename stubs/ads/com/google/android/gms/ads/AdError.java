// Stand-in for Google Mobile Ads, which no registry here serves: only what infoserver calls, no network.
package com.google.android.gms.ads;

public class AdError {
}
