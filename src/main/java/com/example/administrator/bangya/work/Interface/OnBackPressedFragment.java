/*
 * Contract for a fragment that handles the back key itself.
 */
package com.example.administrator.bangya.work.Interface;

public interface OnBackPressedFragment {
    void onBackPressed();
}
