/*
 * Callback that receives one object for each of five levels of a chosen address.
 */
package com.example.administrator.bangya.widget;

public interface OnAddressSelectedListener {
    void onAddressSelected(First_stage first_stage, Level_second level_second, Level_third level_third, Level_fourth fourthdegree,Fifth_degree fifth_degree);
}
