package com.example.administrator.bangya.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store of read tickets: a ticket's update time and map, kept per ticket id. */
@RunWith(RobolectricTestRunner.class)
public class WorkReaddianDataTest {

    /** The app's shared database helper (MyDb keeps the first one made): the test makes agent1's
     *  own, and the app's stays for the screens that hold it (DatabaseManger) in the tests after
     *  this one. */
    private final MyDb shared = MyDb.myDb;

    @Before
    public void setUp() {
        MyDb.myDb = null;
    }

    @After
    public void tearDown() {
        if (WorkReaddianData.getInstance() != null) {
            WorkReaddianData.getInstance().setnull();
        }
        MyDb.myDb = shared;
    }

    @Test
    public void storesAndUpdatesReadTickets() {
        WorkReaddianData.initializeInstance(RuntimeEnvironment.getApplication(), "agent1");
        WorkReaddianData data = WorkReaddianData.getInstance();

        assertFalse(data.selectid("T100"));
        assertEquals("", data.getmap("T100"));

        data.addDataid("2026-12-01 10:00", "T100", "{\"a\":1}");
        assertTrue(data.selectid("T100"));
        assertEquals("2026-12-01 10:00", data.gettime("T100"));

        data.updataworkreaddian("2026-12-02 09:00", "T100", "{\"a\":2}");
        assertEquals("2026-12-02 09:00", data.gettime("T100"));
        assertEquals("{\"a\":2}", data.getmap("T100"));
        assertFalse(data.selectid("T200"));
    }
}
