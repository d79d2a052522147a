package com.example.administrator.bangya.my;

import android.content.Intent;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** 我的企业 (my/MyCompanyInfo, from the 我的 tab): the agent's company as the server knows it. */
@RunWith(StubServerRunner.class)
public class MyCompanyInfoTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    private static String text(MyCompanyInfo a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAgentsCompany() {
        MainActivity main = app.startMain("zhangsan", "zs123456");
        app.click(main, R.id.tab_my);
        app.click(main, R.id.myqiye);
        Intent i = app.waitForStart(MyCompanyInfo.class, 2000);
        assertNotNull("我的 opens the company", i);
        MyCompanyInfo info = app.open(MyCompanyInfo.class, i);
        assertEquals("演示科技有限公司", text(info, R.id.company_name));
        assertEquals("demo", text(info, R.id.company_login_name));
        assertEquals("20001", text(info, R.id.company_id));
        assertEquals("010-88886666", text(info, R.id.company_phone));
    }
}
