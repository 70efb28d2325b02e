// Plain stand-in of the AdMob SDK's banner size; no ads are served.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
