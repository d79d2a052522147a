/*
 * Settings menu that routes taps to the order or message alert settings, the about screen, quit or
 * back. Both alert entries open GNAlertSetActivity and pass "Order" or "Message" in the "Type"
 * extra. Quit finishes with RESULT_OK so the caller can act on it.
 */
package aldaza.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

/** 设置界面Activity **/
public class GNSetActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, it calls ReLogin and builds no layout
        // or listeners.
        if (null != savedInstanceState) {
            GNUtilFunction.ReLogin(this);

        } else {
            //无标题框
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.setting);

            // The activity itself handles clicks on all five controls, and onClick tells them
            // apart by view ID.
            findViewById(R.id.left_button).setOnClickListener(this);
            findViewById(R.id.order_alert).setOnClickListener(this);
            findViewById(R.id.message_alert).setOnClickListener(this);
            findViewById(R.id.about).setOnClickListener(this);
            findViewById(R.id.quit).setOnClickListener(this);
        }
    }

    /** 控件的监听器实现方法 **/
    @Override
    public void onClick(View view) {
        int id_click = view.getId();
        //订单提醒设置
        if (id_click == R.id.order_alert) {
            Intent it = new Intent(this, GNAlertSetActivity.class);
            it.putExtra("Type", "Order");
            startActivity(it);
        }
        //消息提醒设置
        else if (id_click == R.id.message_alert) {
            Intent it = new Intent(this, GNAlertSetActivity.class);
            it.putExtra("Type", "Message");
            startActivity(it);
        }
        //关于
        else if (id_click == R.id.about)
            startActivity(new Intent(this, GNAboutActivity.class));
            //退出
        else if (id_click == R.id.quit) {
            // Quit returns RESULT_OK; back finishes without setting a result, so the caller gets
            // the default RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
            finish();
        }
        //返回
        else if (id_click == R.id.left_button) finish();
    }
}
