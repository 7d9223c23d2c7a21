// Stand-in for Google's ad SDK (an ad service, not available here): onAdClosed() is called when the ad closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
