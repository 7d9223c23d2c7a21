package com.velrovan.web.browser;

import android.util.SparseArray;

import com.velrovan.web.browser.window.WindowView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class WindowRegistry {
	
	private final Map views = new HashMap();
	
	public WindowRegistry() {
	}
	
	public boolean hasView(int id, Class motherClass) {
		return getView(id, motherClass) != null;
	}
	
	public WindowView getView(int id, Class motherClass) {
		SparseArray groupViews = (SparseArray) views.get(motherClass);
		return groupViews == null ? null : (WindowView) groupViews.get(id);
	}
	
	public void putView(int id, Class motherClass, WindowView view) {
		SparseArray classViews = (SparseArray) views.get(motherClass);
		if (classViews == null) {
			classViews = new SparseArray();
			views.put(motherClass, classViews);
		}
		
		classViews.put(id, view);
	}
	
	public void removeView(int id, Class motherClass) {
		SparseArray classViews = (SparseArray) views.get(motherClass);
		if (classViews != null) {
			classViews.remove(id);
			if (classViews.size() == 0) {
				views.remove(motherClass);
			}
		}
	}
	
	public int countViews(Class motherClass) {
		SparseArray classViews = (SparseArray) views.get(motherClass);
		return classViews == null ? 0 : classViews.size();
	}
	
	public Set getViewIds(Class motherClass) {
		SparseArray classViews = (SparseArray) views.get(motherClass);
		Set ids;
		if (classViews == null) {	
			ids = new HashSet();
		} else {
			ids = new HashSet();
			for (int i = 0; i < classViews.size(); i++) {
				if (classViews.keyAt(i) != 1111111)
				ids.add(classViews.keyAt(i));
			}
		}
		
		return ids;
	}
	
	public int classCount() {
		return views.size();
	}
}
