/*
 * An activity that only shows its layout and is registered with ActivityColleror while alive, then
 * unregistered in onDestroy.
 */
package com.example.administrator.bangya.longrange;

import android.os.Bundle;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;

public class SendLongRange extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so the view tree already exists when the base
        // class's setup runs.
        setContentView(R.layout.activity_send_long_range);
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
