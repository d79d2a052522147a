/*
 * Shows an upgrade prompt filled from three intent extras: the release notes, the apkName and the
 * download URL. Close and cancel just finish the screen. Confirm passes the same three extras on
 * to DownlodAct, starting it from whichever activity MyActyManager reports as current, and then
 * finishes. showContacts offers a second route that first asks for both storage permissions, and
 * onRequestPermissionsResult starts the same download screen once the read permission is granted.
 */
package com.example.administrator.bangya.notice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.StatusBarUtil;

import aldaza.com.util.MyActyManager;

public class UpadaeAct extends AppCompatActivity {

    /**
     * Set once in onCreate from the launching intent and forwarded unchanged under the same extra
     * keys; a missing extra stays null.
     */
    private String apkName, apkUrl, file_introduce;
    /**
     * Request code passed to requestPermissions and matched again as the literal 100 in
     * onRequestPermissionsResult.
     */
    private int BAIDU_READ_PHONE_STATE = 100;//存储权限请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        ActivityColleror.addActivitymain(this);
        setContentView(R.layout.upgrade_dialog);
        Intent inte = getIntent();
        apkUrl = inte.getStringExtra("downloadUrl");
        apkName = inte.getStringExtra("apkName");
        file_introduce = inte.getStringExtra("file_introduce");
        ImageView beta_close_button = (ImageView) findViewById(R.id.delete);
        TextView beta_title = (TextView) findViewById(R.id.beta_title);
        TextView beta_upgrade_feature = (TextView) findViewById(R.id.beta_upgrade_feature);
        TextView code = (TextView) findViewById(R.id.code);
        TextView beta_cancel = (TextView) findViewById(R.id.beta_cancel_button);
        TextView beta_confirm = (TextView) findViewById(R.id.beta_confirm_button);
        beta_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // The app name is read through the application context, and the suffix is appended to it.
        beta_title.setText(MyApplication.getContext().getString(R.string.app_name) + "新版本");
        beta_upgrade_feature.setText(file_introduce);
        code.setText(apkName);
        beta_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        beta_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download screen is started from the current activity rather than from this
                // one, and this prompt then finishes so it does not stay beneath the download
                // screen.
                Intent ma = new Intent(MyActyManager.getInstance().getCurrentActivity(), DownlodAct.class);
                ma.putExtra("downloadUrl", apkUrl);
                ma.putExtra("apkName", apkName);
                ma.putExtra("file_introduce", file_introduce);
                MyActyManager.getInstance().getCurrentActivity().startActivity(ma);
                finish();
            }
        });
    }


    public void showContacts() {
        // Permissions are requested only if read or write storage is missing. When both are
        // already held, nothing happens and no download starts from here.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    BAIDU_READ_PHONE_STATE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first entry, the read permission, is checked. Results {GRANTED, DENIED}
            // still start the download, while an empty array from an interrupted request shows the
            // toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent ma = new Intent(MyActyManager.getInstance().getCurrentActivity(), DownlodAct.class);
                ma.putExtra("downloadUrl", apkUrl);
                ma.putExtra("apkName", apkName);
                ma.putExtra("file_introduce", file_introduce);
                MyActyManager.getInstance().getCurrentActivity().startActivity(ma);
                finish();
            } else {
                Toast.makeText(UpadaeAct.this, "请设置读取权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivitymain registration made in onCreate.
        ActivityColleror.removeActivitymain(this);
    }
}
