// Stand-in for the Facebook SDK (outside analytics and sign-in code, not available here): it only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
		Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
	}
}
