// Stand-in for HMS ScanKit's scan screen: there is no camera scanner here, so it closes at once
// and returns no result (RESULT_CANCELED, no Intent).
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
