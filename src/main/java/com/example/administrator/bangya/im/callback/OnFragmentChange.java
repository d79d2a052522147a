/*
 * Two callbacks asking the implementer to replace the face or more fragment.
 */
package com.example.administrator.bangya.im.callback;

public interface OnFragmentChange {
    void replaceFaceFragment();

    void replaceMoreFragment();
}
