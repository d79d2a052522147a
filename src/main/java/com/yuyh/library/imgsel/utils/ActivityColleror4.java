/*
 * Keeps a static list of activities so finishAllmain can close them together; entries are added
 * and removed only through addActivitymain and removeActivitymain.
 */
package com.yuyh.library.imgsel.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityColleror4 {

    public static List<Activity>  activitiesmain = new ArrayList<>();

    public static void addActivitymain(Activity activity){
        activitiesmain.add(activity);
    }
    public static void removeActivitymain(Activity activity){
        activitiesmain.remove(activity);
    }
    /**
     * Skips activities already finishing and leaves the list as it is, so entries must be removed
     * separately.
     */
    public static void finishAllmain(){
        for (Activity activitymain : activitiesmain) {
            if (!activitymain.isFinishing()){
                activitymain.finish();
            }
        }
    }
    public static void finishAll(){
    }

}
