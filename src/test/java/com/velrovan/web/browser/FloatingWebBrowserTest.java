/*
 * Drives browser windows 0 and 2 in a service rebuilt for every test: JUnit makes a new instance
 * per test, and the fields start the service after AppHost.browser clears the registry, then fetch
 * window 0's views. The tests cover typed addresses, tracking of pages the user starts, blank
 * pages and certificate errors, back navigation, the id of a new window, the ad window, closing,
 * and the move, resize, dock and expand gestures. AppHost.drag presses at (100, 100), so a drag by
 * (dx, dy) moves or resizes by exactly that amount. The expected geometry follows from the screen
 * and window sizes noted above the service field.
 */
package com.velrovan.web.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.velrovan.web.browser.window.WindowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FloatingWebBrowserTest {

	// the screen is 320 x 470; a window starts 280 x 360 at (20 * (id % 5), 20 * (id % 5))
	final ServiceController<FloatingWebBrowser> service = AppHost.browser(AppHost.show(0), AppHost.show(2));
	/**
	 * Window 0 starts at (0, 0), since 0 % 5 gives no offset.
	 */
	final WindowView window = FloatingWindow.getWindow(0);
	final FloatingWindow.WindowParams params = window.getLayoutParams();
	final EditText urlField = (EditText) window.findViewById(R.id.url);
	final WebView webView = (WebView) window.findViewById(R.id.webView);
	final ShadowWebView shadowWebView = shadowOf(webView);

	@Test
	public void goLoadsTheAddressAndKeepsIt() {
		// Nothing is saved for id 0, so the window opened at about:blank.
		assertEquals("about:blank", shadowWebView.getLastLoadedUrl());
		urlField.setText("example.com/a");
		// The Go action on the address field loads it through openUrl, adding http and saving it
		// under "0_id".
		urlField.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals("http://example.com/a", shadowWebView.getLastLoadedUrl());
		assertEquals("http://example.com/a", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("0_id", null));

		urlField.setText("https://example.org/");
		window.findViewById(R.id.go).performClick();
		assertEquals("https://example.org/", shadowWebView.getLastLoadedUrl());
	}

	@Test
	public void aPageStartedByTheUserIsCountedAndShownInTheAddressField() {
		// Makes each loadUrl run the page callbacks. A page loaded without a touch is not counted.
		shadowWebView.performSuccessfulPageLoadClientCallbacks();
		webView.loadUrl("http://example.com/");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppHost.tracked("navigation_started"));

		// The touch marks the next page as started by the user. After it is counted the flag is
		// cleared again and the address field shows the page.
		AppHost.touch(webView, MotionEvent.ACTION_DOWN, 5, 5);
		webView.loadUrl("http://example.com/next");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://example.com/next", urlField.getText().toString());
		assertTrue(AppHost.tracked("navigation_started"));
		assertFalse(FloatingWebBrowser.userNavigation);
		// The long-press listener returns true, so the press is consumed.
		assertTrue("a long press is swallowed", shadowWebView.getOnLongClickListener().onLongClick(webView));
	}

	@Test
	public void blankPagesAreTransparentAndBadCertificatesRefused() {
		shadowWebView.getWebViewClient().onPageFinished(webView, "about:blank");
		// The background color 0 is fully transparent, so a blank window shows what lies behind
		// it.
		assertEquals(0, shadowWebView.getBackgroundColor());
		final boolean[] cancelled = {false};
		// The handler records cancel, so the test can see the certificate error refused rather
		// than passed.
		shadowWebView.getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
	}

	@Test
	public void backGoesBackOnlyWhereItCan() {
		// A new WebView has no history, so the first click must not go back.
		window.findViewById(R.id.back).performClick();
		assertEquals(0, shadowWebView.getGoBackInvocations());
		shadowWebView.setCanGoBack(true);
		window.findViewById(R.id.back).performClick();
		assertEquals(1, shadowWebView.getGoBackInvocations());
	}

	@Test
	public void newOpensTheLowestFreeIdAtAboutBlank() {
		// Windows 0 and 2 exist, so the started service carries id 1.
		window.findViewById(R.id.newWindow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(service.get()).getNextStartedService().getIntExtra("id", -1));
	}

	@Test
	public void theAdWindowShowsUntilItsAdClosesEveryWindow() {
		WindowView ad = FloatingWindow.getWindow(FloatingWebBrowser.adWindowId);
		// The ad window is found by getWindow yet is not listed among the window ids.
		assertFalse(FloatingWindow.getWindowIds().contains(FloatingWebBrowser.adWindowId));
		// A click on the ad view leads to every browser window and the ad window being closed once
		// queued work runs.
		ad.findViewById(R.id.adView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FloatingWindow.getWindowIds().isEmpty());
		assertNull(FloatingWindow.getWindow(FloatingWebBrowser.adWindowId));
	}

	@Test
	public void closeRemovesTheWindowAndForgetsItsAddressAndTheLastStopsTheService() {
		// commit writes synchronously, so the address is stored before close clears it.
		PreferenceManager.getDefaultSharedPreferences(service.get()).edit().putString("2_id", "http://example.com/").commit();
		FloatingWindow.getWindow(2).findViewById(R.id.close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(FloatingWindow.getWindow(2));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(service.get()).getString("2_id", null));
		// Window 0 is still open, so the service keeps running.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		window.findViewById(R.id.close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing the last window hides it, detaches it and stops the service and its foreground
		// state.
		assertEquals(0, window.state);
		assertNull(window.getParent());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		// Destroying the service calls updateAds(false), which removes the ad window.
		service.destroy();
		assertNull("the ad window goes with the service", FloatingWindow.getWindow(FloatingWebBrowser.adWindowId));
	}

	@Test
	public void titleBarMovesAndHandleResizesWithinTheScreen() {
		// A move to (10, 30) does not dock: 10 + 280 = 290 ≤ 320 and 30 + 360 = 390 ≤ 470.
		AppHost.drag(window.findViewById(R.id.titlebar), 10, 30);
		assertEquals(10, params.x);
		assertEquals(30, params.y);
		AppHost.drag(window.findViewById(R.id.resize), -80, -60);
		// 280 - 80 = 200 and 360 - 60 = 300, and the content stays visible.
		assertEquals(200, params.width);
		assertEquals(300, params.height);
		assertEquals(View.VISIBLE, window.findViewById(R.id.content).getVisibility());
	}

	@Test
	public void pastTheRightEdgeItDocksAndATapExpandsItBack() {
		// x 50 + 280 = 330 > 320 docks at the right edge. The 40-wide icon sits at 320 - 40, and
		// its y is the window's centre (40 + 360 / 2) minus half the icon.
		AppHost.drag(window.findViewById(R.id.titlebar), 50, 40);
		assertEquals(View.GONE, window.findViewById(R.id.content).getVisibility());
		assertEquals(320 - 40, params.x);
		assertEquals(40 + 180 - 20, params.y);
		assertEquals(40, params.width);

		// A drag of zero is a tap, which expands the window back to its saved 280 x 360 at its old
		// y.
		AppHost.drag(window.findViewById(R.id.icon), 0, 0);
		assertEquals(View.VISIBLE, window.findViewById(R.id.content).getVisibility());
		assertEquals(40, params.y);
		assertEquals(280, params.width);
		assertEquals(360, params.height);

		// 50 + 280 would cross the right edge again, but this release comes less than 1000 ms
		// after the expand.
		AppHost.drag(window.findViewById(R.id.titlebar), 50, 0);
		assertEquals("no dock within a second of an expand", 280, params.width);
	}

	@Test
	public void pastTheBottomEdgeItDocksAndATapExpandsItBack() {
		// y 120 + 360 = 480 > 470 docks at the bottom. The icon's x is the window's centre 140
		// minus 20, and its y is 470 - 40.
		AppHost.drag(window.findViewById(R.id.titlebar), 0, 120);
		assertEquals(140 - 20, params.x);
		assertEquals(470 - 40, params.y);
		assertEquals(40, params.height);

		AppHost.drag(window.findViewById(R.id.icon), 0, 0);
		// The expand brings x back to 0 and restores the height.
		assertEquals(0, params.x);
		assertEquals(360, params.height);
	}

	@Test
	public void aDockedIconDraggedOffItsEdgeExpandsAroundItsCentre() {
		// Docks at the right, with the icon at (280, 160). Dragging it by (-100, -50) moves it to
		// (180, 110) and marks it DOCKED_MOVED.
		AppHost.drag(window.findViewById(R.id.titlebar), 50, 0);
		AppHost.drag(window.findViewById(R.id.icon), -100, -50);
		AppHost.drag(window.findViewById(R.id.icon), 0, 0);
		// The base expand centres the window on the icon: x = 180 + 20 - 140 = 60 and y = 110 + 20
		// - 180 = -50.
		assertEquals(320 - 40 - 100 - 140 + 20, params.x);
		assertEquals(180 - 20 - 50 - 180 + 20, params.y);
		assertEquals(280, params.width);
	}

	@Test
	public void withinTheScreenItStaysOpen() {
		// x 40 + 280 = 320 and y 110 + 360 = 470 land exactly on the screen edges, and only going
		// past an edge docks.
		AppHost.drag(window.findViewById(R.id.titlebar), 40, 110);
		assertEquals(View.VISIBLE, window.findViewById(R.id.content).getVisibility());
		assertEquals(280, params.width);
	}
}
