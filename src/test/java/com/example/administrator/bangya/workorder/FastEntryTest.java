package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.view.View;

import com.example.administrator.bangya.AppDriver;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServerRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The quick-entry manager, opened from the home's view picker: adding a view as a quick entry. */
@RunWith(StubServerRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FastEntryTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.closeAll();
    }

    private String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(LoginMessage.getInstance().uid + "fastentry", 0).getString("fastentry", "");
    }

    @Test
    public void addedViewBecomesAQuickEntry() {
        WorkOrderActivity home = Tickets.home(app);
        app.click(home, R.id.worktitle);
        Tickets.popup().getContentView().findViewById(R.id.button).performClick();
        Intent i = app.waitForStart(Fast_Entry_manager.class, 2000);
        assertNotNull("the picker's button opens the manager", i);
        Fast_Entry_manager m = app.open(Fast_Entry_manager.class, i);
        assertTrue(AppDriver.texts(m).contains("全部未关闭"));
        ((View) AppDriver.withText(m, "全部未关闭").getParent()).findViewById(R.id.image).performClick();
        app.run(200);
        assertTrue("the new entry shows among the quick entries: " + AppDriver.texts(m),
                AppDriver.texts(m).stream().filter("全部未关闭"::equals).count() == 2);
        assertTrue("and is kept: " + saved(), saved().contains("\"rId\":\"14\""));
        ((View) AppDriver.withText(m, "全部未关闭").getParent()).findViewById(R.id.image).performClick();
        assertTrue("an entry is added once", AppDriver.texts(m).stream().filter("全部未关闭"::equals).count() == 2);
    }
}
