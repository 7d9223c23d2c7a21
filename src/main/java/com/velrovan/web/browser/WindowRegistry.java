/*
 * Tracks floating window views by window class and id. Each class maps to a SparseArray from id to
 * WindowView; that entry is created on the first put and dropped when its last view is removed, so
 * classCount counts only classes holding at least one view. getViewIds leaves out
 * FloatingWebBrowser.adWindowId, while getView, hasView and countViews still include it.
 */
package com.velrovan.web.browser;

import android.util.SparseArray;

import com.velrovan.web.browser.window.WindowView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class WindowRegistry {
	
	private final Map<Class, SparseArray<WindowView>> views = new HashMap<Class, SparseArray<WindowView>>();
	
	public WindowRegistry() {
	}
	
	/**
	 * false when the class has no entry or the id is absent from it.
	 */
	public boolean hasView(int id, Class windowClass) {
		return getView(id, windowClass) != null;
	}
	
	public WindowView getView(int id, Class windowClass) {
		SparseArray<WindowView> classViews = views.get(windowClass);
		// SparseArray.get yields null for a missing id.
		return classViews == null ? null : classViews.get(id);
	}
	
	public void putView(int id, Class windowClass, WindowView view) {
		SparseArray<WindowView> classViews = views.get(windowClass);
		if (classViews == null) {
			classViews = new SparseArray<WindowView>();
			views.put(windowClass, classViews);
		}
		
		// Putting an existing id replaces its view, so each class holds at most one view per id.
		classViews.put(id, view);
	}
	
	public void removeView(int id, Class windowClass) {
		SparseArray<WindowView> classViews = views.get(windowClass);
		if (classViews != null) {
			classViews.remove(id);
			// Dropping the empty array keeps classCount in step with the stored views.
			if (classViews.size() == 0) {
				views.remove(windowClass);
			}
		}
	}
	
	public int countViews(Class windowClass) {
		SparseArray<WindowView> classViews = views.get(windowClass);
		return classViews == null ? 0 : classViews.size();
	}
	
	public Set<Integer> getViewIds(Class windowClass) {
		SparseArray<WindowView> classViews = views.get(windowClass);
		Set<Integer> ids;
		if (classViews == null) {	
			ids = new HashSet<Integer>();
		} else {
			// A new set is built on each call, so callers can change it without touching the
			// registry.
			ids = new HashSet<Integer>();
			for (int i = 0; i < classViews.size(); i++) {
				// Because the ad window is skipped, a class holding only the ad window yields an
				// empty set while countViews reports 1.
				if (classViews.keyAt(i) != FloatingWebBrowser.adWindowId)
				ids.add(classViews.keyAt(i));
			}
		}
		
		return ids;
	}
	
	public int classCount() {
		return views.size();
	}
}
