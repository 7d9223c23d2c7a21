/*
 * Keeps the state that all windows share in statics: the window manager, the registry of
 * WindowViews by id and service class, and the time of the last expand. onStartCommand adds a
 * window only for an id it does not have yet, offset by 20 dp per step of id modulo 5, and goes
 * foreground once. A touch sequence runs through onTouch: press records the start, move drags or
 * resizes, and release docks a shown window that crosses the right or bottom screen edge or
 * expands a docked icon that was tapped. dock and expand start fade-outs and leave the rest to
 * their listeners. While collapsing or expanding is set, touches are swallowed.
 */
package com.velrovan.web.browser;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velrovan.web.browser.window.WindowView;

import java.util.Set;

/**
 * A service that shows floating windows, each by its id. It moves a window by its title bar,
 * resizes it by its handle, docks it at the right or bottom screen edge and expands it again.
 */
public abstract class FloatingWindow extends Service implements View.OnTouchListener {
	/**
	 * These values live in WindowView.state, and removeWindow sets the state to 0. DOCKED_MOVED
	 * marks a docked icon that was dragged away from its edge.
	 */
	static final int SHOWN = 1, DOCKED_RIGHT = 2, DOCKED_BOTTOM = 3, DOCKED_MOVED = 4;

	/**
	 * This field is static and onCreate sets it, so the static add, update and remove paths work
	 * only after a service has been created.
	 */
	static WindowManager windowManager;
	/**
	 * getWindowIds, getWindow and removeWindow always use FloatingWebBrowser.class as the key,
	 * while addWindow stores under the running service's class.
	 */
	static final WindowRegistry windowRegistry = new WindowRegistry();
	/**
	 * A title-bar release docks only if more than 1000 ms have passed since this time.
	 */
	static long lastExpandTime;

	boolean running, collapsing, expanding;
	/**
	 * These hold the press position and the window's position and size at that press. ACTION_MOVE
	 * measures from them, so they are valid only after an ACTION_DOWN.
	 */
	private int touchX, touchY, startX, startY, startWidth, startHeight;

	/** A window's layout in the window manager. */
	public static class WindowParams extends WindowManager.LayoutParams {
		WindowParams(int width, int height, int x, int y) {
			// FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
			super(width, height, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			this.x = x;
			this.y = y;
			// Top-left gravity makes x and y screen offsets from the top-left corner.
			gravity = Gravity.TOP | Gravity.LEFT;
		}
	}

	/** Builds the content of the window with this id. */
	abstract void createContent(int id, WindowView window);

	static void show(Context context, Class cls, int id) {
		// onStartCommand reads the "id" extra from this intent.
		context.startService(new Intent(context, cls).putExtra("id", id));
	}

	static Set<Integer> getWindowIds() {
		return windowRegistry.getViewIds(FloatingWebBrowser.class);
	}

	static WindowView getWindow(int id) {
		return windowRegistry.getView(id, FloatingWebBrowser.class);
	}

	static void closeById(int id) {
		WindowView window = getWindow(id);
		// WindowView was created with the service as its context, so casting the context back
		// yields that service.
		FloatingWindow service = (FloatingWindow) window.getContext();
		Animation animation = AnimationUtils.loadAnimation(service, android.R.anim.fade_out);
		animation.setAnimationListener(new WindowHideListener(service, window, id));
		// Fades the first child out, and WindowHideListener takes over when the fade ends. The
		// browser test shows the window removed, and the service stopping after the last one.
		window.getChildAt(0).startAnimation(animation);
	}

	static void removeWindow(int id) {
		WindowView window = getWindow(id);
		// The view leaves the window manager first. The state is then set to 0, and last the
		// registry entry is dropped, so that getWindow(id) then returns null.
		windowManager.removeView(window);
		window.state = 0;
		windowRegistry.removeView(id, FloatingWebBrowser.class);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing extra opens window 0.
		int id = intent.getIntExtra("id", 0);
		if (getWindow(id) == null) {
			// Example: id 7 gives 7 % 5 = 2, so the window starts 40 dp in from the left and top.
			// Ids 2, 7 and 12 share that spot.
			int offset = dpToPx(20 * (id % 5));
			addWindow(id, new WindowParams(dpToPx(280), dpToPx(360), offset, offset));
		}
		// running makes startForeground happen once per service instance, however many windows are
		// started.
		if (!running) {
			running = true;
			startForeground(1, new Notification.Builder(this).setSmallIcon(R.drawable.icon)
					.setContentTitle(getString(R.string.app_name)).build());
		}
		// START_NOT_STICKY means the system does not recreate the service on its own after killing
		// it.
		return START_NOT_STICKY;
	}

	void addWindow(int id, WindowParams params) {
		WindowView window = new WindowView(this);
		window.setTag(id);
		createContent(id, window);
		// The window is marked SHOWN and registered before the window manager attaches it.
		window.state = SHOWN;
		windowRegistry.putView(id, getClass(), window);
		windowManager.addView(window, params);
	}

	int dpToPx(float dp) {
		// The value is truncated toward zero: 20 dp at density 1.5 gives 30 px, and at density
		// 1.33 gives 26 px.
		return (int) (dp * MainActivity.density);
	}

	void updateViewLayout(int id, WindowParams params) {
		windowManager.updateViewLayout(windowRegistry.getView(id, getClass()), params);
	}

	/** Moves a window by its title bar or its docked icon, resizes it by its handle, docks and expands it. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch is still returned as handled, so it goes nowhere else while an animation runs.
		if (collapsing || expanding) {
			return true;
		}
		WindowView window = (WindowView) v.getRootView();
		int id = (Integer) window.getTag();
		WindowParams params = window.getLayoutParams();
		int dx = (int) event.getRawX() - touchX;
		int dy = (int) event.getRawY() - touchY;
		// The drag distance is |dx| + |dy|: with dx 5 and dy 4 at density 1, 9 is over 8 and
		// counts as a drag. On ACTION_DOWN these values come from the previous press and are not
		// used.
		boolean dragged = Math.abs(dx) + Math.abs(dy) > dpToPx(8);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getRawX();
			touchY = (int) event.getRawY();
			startX = params.x;
			startY = params.y;
			startWidth = params.width;
			startHeight = params.height;
			break;
		case MotionEvent.ACTION_MOVE:
			if (v.getId() == R.id.resize) {
				// Size follows the drag from the size at the press: 280 - 80 gives a width of 200.
				params.width = startWidth + dx;
				params.height = startHeight + dy;
			} else {
				params.x = startX + dx;
				params.y = startY + dy;
				// A docked icon dragged past the threshold becomes DOCKED_MOVED, so expand later
				// uses the base listener.
				if (window.state != SHOWN && dragged) {
					window.state = DOCKED_MOVED;
				}
			}
			updateViewLayout(id, params);
			break;
		case MotionEvent.ACTION_UP:
			if (window.state != SHOWN) {
				// A docked icon expands only on a tap. After a drag it stays where it was dropped.
				if (!dragged) {
					expand(id, window);
				}
			} else if (v.getId() == R.id.titlebar && System.currentTimeMillis() - lastExpandTime > 1000) {
				DisplayMetrics screen = getResources().getDisplayMetrics();
				// The right edge is checked first and only the far edge counts: x 50 + width 280 =
				// 330 > 320 docks. x 40 + 280 = 320 does not.
				if (params.x + params.width > screen.widthPixels) {
					dock(id, window, DOCKED_RIGHT, screen.widthPixels);
				} else if (params.y + params.height > screen.heightPixels) {
					dock(id, window, DOCKED_BOTTOM, screen.heightPixels);
				}
			}
			break;
		}
		return true;
	}

	void dock(int id, WindowView window, int state, int screenEdge) {
		collapsing = true;
		window.state = state;
		// These save the open size for expand to restore.
		window.expandedWidth = window.getLayoutParams().width;
		window.expandedHeight = window.getLayoutParams().height;
		View content = window.findViewById(R.id.content);
		ImageView icon = (ImageView) window.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.icon);
		// Example: a screen 320 px wide gives 280 for the docked icon's edge position.
		int edge = screenEdge - dpToPx(40.0F);
		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeOut.setAnimationListener(state == DOCKED_RIGHT
				? new DockRightListener(this, content, icon, window, edge, id, fadeIn)
				: new DockBottomListener(this, content, icon, window, edge, id, fadeIn));
		content.startAnimation(fadeOut);
	}

	void expand(int id, WindowView window) {
		expanding = true;
		View content = window.findViewById(R.id.content);
		ImageView icon = (ImageView) window.findViewById(R.id.icon);
		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		ExpandListener listener;
		// The listener is chosen from the docked state before the state is reset to SHOWN below.
		if (window.state == DOCKED_RIGHT) {
			listener = new ExpandVerticalListener(this, content, icon, window, id, fadeIn);
		} else if (window.state == DOCKED_BOTTOM) {
			listener = new ExpandHorizontalListener(this, content, icon, window, id, fadeIn);
		} else {
			listener = new ExpandListener(this, content, icon, window, id, fadeIn);
		}
		// The state is SHOWN at once, while the animations still run, so a later release no longer
		// treats the window as docked.
		window.state = SHOWN;
		fadeOut.setAnimationListener(listener);
		icon.startAnimation(fadeOut);
	}
}
