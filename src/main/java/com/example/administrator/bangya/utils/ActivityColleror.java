/*
 * Keeps five static registries of open activities so that whole groups can be closed together.
 * Activities are added to and removed from a group by its own pair of methods. Each finish method
 * calls finish on every registered activity that is not already finishing.
 */
package com.example.administrator.bangya.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityColleror {

	/**
	 * The lists are plain ArrayLists. Adding the same activity twice stores it twice, and each
	 * remove call drops only the first match.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();
	public static List<Activity> activitiesmain = new ArrayList<Activity>();
	public static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * The login group is closed by finishlogin, separately from the general activities list.
	 */
	public static List<Activity> login = new ArrayList<Activity>();
	public static List<Activity> zichan = new ArrayList<Activity>();

	public static void addzichan(Activity activity) {
		zichan.add(activity);
	}

	public static void removezichan(Activity activity) {
		zichan.remove(activity);
	}


	public static void addlogin(Activity activity) {
		login.add(activity);
	}

	public static void removelogin(Activity activity) {
		login.remove(activity);
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void addActivitymain(Activity activity) {
		activitiesmain.add(activity);
	}

	public static void removeActivitymain(Activity activity) {
		activitiesmain.remove(activity);
	}

	public static void addactivityList(Activity activity) {
		activityList.add(activity);
	}

	public static void removeactivityList(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Finishing does not remove entries. A list shrinks only through its remove method, so
	 * finished activities stay listed until removed.
	 */
	public static void finishAllmain() {
		for (Activity activity : activitiesmain) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishlist() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishlogin() {
		for (Activity activity : login) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishzicjan() {
		for (Activity activity : zichan) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
