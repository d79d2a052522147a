/*
 * Base screen that copies the saved session from the userInfo preferences into the LoginMessage
 * and Role_authority singletons on every create, then calls the subclass's initView, so subclasses
 * can rely on those values from initView on. On resume it handles ACTION_VIEW links: it reads tId
 * and aId, closes the screen when aId differs from the stored agent id, and opens
 * WorkOrderInfo_company for the ticket when MainActivity already exists. The base context is
 * wrapped by LanguagesManager.
 */
package com.example.administrator.bangya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.workorder.WorkOrderInfo_company;
import com.example.modlue.visittask_modlue.visittask.Role_authority;
import com.hjq.language.LanguagesManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Called at the end of onCreate, after the session singletons are filled.
     */
    protected abstract void initView();
    /**
     * Stays -1 unless a link supplies a numeric tId; -1 stops the ticket screen from opening.
     */
    private int tid = -1;
    private String aid;
    private String aId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys become empty strings, except addCustomer, which defaults to "1".
        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        LoginMessage.getInstance().companyid = userInfo.getString("agentId", "");
        LoginMessage.getInstance().uid = userInfo.getString("serviceId", "");
        LoginMessage.getInstance().username = userInfo.getString("userName", "");
        LoginMessage.getInstance().pattern = userInfo.getString("pattern", "");
        LoginMessage.getInstance().secretStatus = userInfo.getString("secretStatus", "");
        LoginMessage.getInstance().real_name = userInfo.getString("real_name", "");

        Role_authority.getInstance().role = userInfo.getString("role", "");
        Role_authority.getInstance().editWholeInfo = userInfo.getString("editWholeInfo", "");
        Role_authority.getInstance().editAperson = userInfo.getString("editAperson", "");
        Role_authority.getInstance().editGroup = userInfo.getString("editGroup", "");
        Role_authority.getInstance().addCustomer = userInfo.getString("addCustomer", "1");
        Role_authority.getInstance().batchEditing = userInfo.getString("batchEditing", "");
        Role_authority.getInstance().searchall = userInfo.getString("searchall", "");
        Role_authority.getInstance().searchgroup = userInfo.getString("searchgroup", "");
        Role_authority.getInstance().searchpersonal = userInfo.getString("searchpersonal", "");
        Role_authority.getInstance().batchTag = userInfo.getString("batchTag", "");
        Role_authority.getInstance().subordinate_group = userInfo.getString("subordinate_group", "");
        initView();
    }

    /**
     * 通过泛型简化，findView操作
     *
     * @param id 组件的id
     * @return 免去强转过程
     */
    public <T> T findView(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(id);
    }

    @Override
    public void finish() {
         super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String action = intent.getAction();
        // getIntent keeps returning the launching intent, so this block runs again on every
        // resume, not only the first.
        if (Intent.ACTION_VIEW.equals(action)) {
                //拿到调起之前的页面参数
                Uri data = intent.getData();
                if (data != null) {
                    try {
                        // parseInt throws NumberFormatException for a missing or non-numeric tId,
                        // null included. In that case tid stays -1 and aid is never read.
                        tid = Integer.parseInt(data.getQueryParameter("tId"));
                        aid = data.getQueryParameter("aId");
                    } catch (NumberFormatException e) {
                        Utils.showShortToast(this, "数据格式错误");
                    }
                }
                System.out.println(tid + "");
                boolean existMainActivity = Utils.isExistMainActivity(this, MainActivity.class);
                System.out.println(existMainActivity);
                // Without an existing MainActivity the link is ignored beyond parsing.
                if (existMainActivity) {
                    SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
                    aId = userInfo.getString("agentId", "");
                    //不是同一个服务商的情况下无法打开当前工单
                    if (!aId.equals(aid)) {
                        Utils.showShortToast(this, "非同一服务商下的工单禁止打开");
                        finish();
                        return;
                    }
                    if (tid != -1) {
                        Intent intent1 = new Intent(this, WorkOrderInfo_company.class);
                        intent1.putExtra("tid", tid);
                        startActivity(intent1);
                        // This screen finishes after starting the ticket screen, so Back from the
                        // ticket skips it.
                        finish();
                    }
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is passed to super, so resource lookups for this activity go through
        // LanguagesManager's context.
        super.attachBaseContext(LanguagesManager.attach(newBase));
    }
}
