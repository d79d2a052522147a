package aldaza.com.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/*
 * 主界面activity管理器
 *
 */
public class ActivityColleror3 {

    /**
     * Static registry of open main-screen activities; it holds strong references, so each activity
     * must remove itself in onDestroy or it stays alive.
     */
    public static List<Activity> activitiesmain = new ArrayList<Activity>();

    public static void addActivitymain(Activity activity) {
        activitiesmain.add(activity);
    }

    public static void removeActivitymain(Activity activity) {
        activitiesmain.remove(activity);
    }

    /**
     * Only finishes; entries are removed later by each activity's own onDestroy, which is why
     * iterating here does not modify the list.
     */
    public static void finishAllmain() {
        for (Activity activity : activitiesmain) {
            if (!activity.isFinishing()){
                activity.finish();
            }
        }
    }



    public static void finishAll() {
    }
}
