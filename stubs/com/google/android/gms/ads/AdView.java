// Stand-in for Google's ad SDK (an ad service, not available here): a plain box with the word "Ad".
// A tap stands for the ad being opened and closed, and calls its listener's onAdClosed().
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements View.OnClickListener {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF000000);
		setBackgroundColor(0xFFFFEB3B);
		setOnClickListener(this);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void onClick(View v) {
		adListener.onAdClosed();
	}
}
