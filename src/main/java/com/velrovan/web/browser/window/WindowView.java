package com.velrovan.web.browser.window;

import android.content.Context;
import android.widget.FrameLayout;

import com.velrovan.web.browser.FloatingWindow;

/**
 * The frame of one floating window.
 */
public class WindowView extends FrameLayout {
	/** 0 once hidden, else one of FloatingWindow's window states. */
	public int state;
	/** The window's size before it docked. */
	public int expandedWidth, expandedHeight;

	public WindowView(Context context) {
		super(context);
	}

	@Override
	public FloatingWindow.WindowParams getLayoutParams() {
		return (FloatingWindow.WindowParams) super.getLayoutParams();
	}
}
