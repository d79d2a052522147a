/*
 * Keeps one process-wide list of selected WorkFIle objects. Callers reach it through getInstance,
 * toggle items in and out, check membership and read or clear the list. Every check uses
 * List.contains, so equality follows WorkFIle.equals.
 */
package com.example.modlue.visittask_modlue.visittask;

import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.util.ArrayList;
import java.util.List;

public class FileSelecteddelt {
    /**
     * Volatile, so a fully built instance is visible to other threads under the double-checked
     * locking below.
     */
    private static volatile FileSelecteddelt mSelectionManager;
    private List<WorkFIle> mSelectflie = new ArrayList<WorkFIle>();

    public static FileSelecteddelt getInstance() {
        if (mSelectionManager == null) {
            synchronized (FileSelecteddelt.class) {
                if (mSelectionManager == null) {
                    mSelectionManager = new FileSelecteddelt();
                }
            }
        }
        return mSelectionManager;
    }
    /**
     * Toggles membership. If an equal file is present it is removed, otherwise it is appended.
     * Both branches normally return true, so the result does not tell which one ran.
     */
    public boolean addImageToSelectList(WorkFIle file) {
        if (mSelectflie.contains(file)) {
            return mSelectflie.remove(file);
        } else {
            return mSelectflie.add(file);
        }
    }

    /*
     * Retrieve whether a image is selected
     */
    public boolean isImageSelect(WorkFIle file) {
        if (mSelectflie.contains(file)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live internal list, so changes made by callers affect the shared selection.
     */
    public List<WorkFIle> getmSelectImages() {
        return mSelectflie;
    }

    /**
     * Empties the shared selection for every holder of the instance.
     */
    public void cler() {
        mSelectflie.clear();
    }
}
