package com.example.administrator.bangya.im.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.im.imagepicker.data.ImagePickType;
import com.example.administrator.bangya.im.imagepicker.utils.IImagePickerDisplayer;

/**
 * Opens the picture picker. The chosen pictures come back to onActivityResult as an ArrayList of
 * ImageBean under INTENT_RESULT_DATA.
 */
public class ImagePicker {

    public static final String INTENT_RESULT_DATA = "ImageBeans";

    static IImagePickerDisplayer displayer;

    private ImagePickType pickType = ImagePickType.SINGLE;
    private int maxNum = 1;
    private boolean needCamera = true;
    private String name;

    public ImagePicker pickType(ImagePickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public ImagePicker needCamera(boolean needCamera) {
        this.needCamera = needCamera;
        return this;
    }

    /**
     * Text of the confirm button.
     */
    public ImagePicker setName(String name) {
        this.name = name;
        return this;
    }

    public ImagePicker displayer(IImagePickerDisplayer displayer) {
        ImagePicker.displayer = displayer;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(makeIntent(activity), requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(makeIntent(fragment.getActivity()), requestCode);
    }

    private Intent makeIntent(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_NUM, pickType == ImagePickType.SINGLE ? 1 : maxNum);
        intent.putExtra(ImagePickerActivity.EXTRA_NEED_CAMERA, needCamera);
        intent.putExtra(ImagePickerActivity.EXTRA_NAME, name);
        return intent;
    }
}
