package com.example.modlue.visittask_modlue.visittask;

import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton shared by all callers; the volatile field with a second null check inside the lock
 * keeps two threads from creating separate instances.
 */
public class ImageSelecteddelt {

    private static volatile ImageSelecteddelt mSelectionManager;
    private List<WorkFIle> mSelectImages = new ArrayList<WorkFIle>();

    public static ImageSelecteddelt getInstance() {
        if (mSelectionManager == null) {
            synchronized (ImageSelecteddelt.class) {
                if (mSelectionManager == null) {
                    mSelectionManager = new ImageSelecteddelt();
                }
            }
        }
        return mSelectionManager;
    }

    /*
     * Remove image from select list if it's already selected, else add it to the list
     */
    public boolean addImageToSelectList(WorkFIle image) {
        if (mSelectImages.contains(image)) {
            return mSelectImages.remove(image);
        } else {
            return mSelectImages.add(image);
        }
    }

    /*
     * Retrieve whether a image is selected
     */
    public boolean isImageSelect(WorkFIle image) {
        if (mSelectImages.contains(image)) {
            return true;
        }
        return false;
    }

    /*
     * Return the select images in list manager
     */
    public List<WorkFIle> getmSelectImages() {
        return mSelectImages;
    }


    /**
     * Empties the shared selection for every holder of the instance.
     */
    public void cler() {
        mSelectImages.clear();

    }
}
