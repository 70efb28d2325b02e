// Plain stand-in of the AdMob SDK's ad request; no ads are served.
package com.google.ads;

public class AdRequest {
}
