package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast; a new text replaces the one still showing instead of queueing behind it.
 */
public class Bangwo8Toast {

    private static Toast toast;

    public static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
