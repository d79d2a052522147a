package aldaza.com;

import android.view.View;
import android.widget.TextView;

import com.example.administrator.bangya.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import aldaza.com.util.GNOrderManager;
import aldaza.osp.android.R;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the visit orders: which orders the lists show, the form checks of creating and
 * cancelling, and what a refused or expired pass phrase does to a state change.
 */
@RunWith(StubServerRunner.class)
public class VisitOrderRulesTest {

    private AppDriver app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = new AppDriver();
        main = RemoteSession.open(app);
        app.click(main, R.id.tab_self);
    }

    @After
    public void tearDown() {
        app.closeAll();
    }

    private GNOrderDetailActivity openOrder(String id) {
        app.click(main, R.id.self_unfinished_order);
        GNOrderListActivity list = RemoteSession.next(app, GNOrderListActivity.class);
        TextView order = RemoteSession.findInList(list.findViewById(R.id.order_list), "服务单号：" + id);
        assertNotNull(AppDriver.texts(list).toString(), order);
        ((View) order.getParent().getParent()).performClick();
        return RemoteSession.next(app, GNOrderDetailActivity.class);
    }

    /** The lists hold the orders dispatched to the agent: unfinished ones and finished ones apart. */
    @Test
    public void listsShowTheAgentsOrdersByState() {
        app.click(main, R.id.self_unfinished_order);
        List<String> unfinished = orders(RemoteSession.next(app, GNOrderListActivity.class));
        app.click(main, R.id.self_finished_order);
        List<String> finished = orders(RemoteSession.next(app, GNOrderListActivity.class));
        assertTrue(unfinished.toString(), unfinished.containsAll(List.of("802", "806", "807")));
        assertFalse("another agent's order", unfinished.contains("804") || finished.contains("804"));
        assertFalse(unfinished.contains("803"));
        assertTrue(finished.toString(), finished.contains("803"));
        assertFalse(finished.contains("802"));
        List<String> newestFirst = new java.util.ArrayList<>(unfinished);
        newestFirst.sort(java.util.Comparator.comparingInt((String id) -> Integer.parseInt(id)).reversed());
        assertEquals(newestFirst, unfinished);
    }

    /** The orders a list shows, in its order (newest first). */
    private static List<String> orders(GNOrderListActivity list) {
        android.widget.ListAdapter a = ((android.widget.ListView) list.findViewById(R.id.order_list)).getAdapter();
        List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            ids.add(((aldaza.com.util.GNOrderInfo) a.getItem(i)).getOrderID());
        }
        return ids;
    }

    /** An expired pass phrase is renewed and the state change goes through. */
    @Test
    public void expiredPassPhraseIsRenewed() {
        GNOrderDetailActivity detail = openOrder("806");
        RemoteSession.expireKey((GNApplication) main.getApplication());
        TextView ok = detail.findViewById(R.id.order_detail_ok);
        ok.performClick();
        assertTrue("accepted: " + RemoteSession.alertMessage(), app.runUntil(() -> "到达现场".contentEquals(ok.getText()), 5000));
    }

    /** A pass phrase the server refuses twice ends in 操作失败; the order keeps its state. */
    @Test
    public void refusedPassPhraseFails() {
        GNOrderDetailActivity detail = openOrder("807");
        ((GNApplication) main.getApplication()).getClient().setPassword("not-the-password");
        ((GNApplication) main.getApplication()).getHttpClient().clearWebKey();
        TextView ok = detail.findViewById(R.id.order_detail_ok);
        ok.performClick();
        assertTrue(app.runUntil(() -> "操作失败，请稍后重试".equals(RemoteSession.alertMessage()), 5000));
        assertEquals("接受服务单", ok.getText().toString());
        assertEquals("01", GNOrderManager.getInstance((GNApplication) main.getApplication()).getOrder("807").getState());
    }

    /** Cancelling needs a reason; with one the server marks the order and its actions go. */
    @Test
    public void cancelNeedsAReason() {
        GNOrderDetailActivity detail = openOrder("802");
        app.click(detail, R.id.order_detail_cancel);
        android.app.Dialog dialog = RemoteSession.latestDialog();
        dialog.findViewById(R.id.ok_button).performClick();
        app.run(100);
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
        View operate = detail.findViewById(R.id.order_detail_operate);
        assertEquals(View.VISIBLE, operate.getVisibility());

        app.click(detail, R.id.order_detail_cancel);
        ((TextView) dialog.findViewById(R.id.cancel_reason)).setText("客户已自行解决");
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(app.runUntil(() -> operate.getVisibility() == View.GONE, 5000));
        assertNull(RemoteSession.alertMessage());

        app.closeAll();
        main = RemoteSession.opened(app, app.open(MainActivity.class, RemoteSession.tileIntent()));
        GNOrderManager orders = GNOrderManager.getInstance((GNApplication) main.getApplication());
        assertTrue("the server has it asked to cancel", app.runUntil(() -> orders.getOrder("802") != null
                && "1".equals(orders.getOrder("802").getCancelState()), 5000));
    }

    /** A new order needs an accepter, contact, contact way, address and visit time. */
    @Test
    public void createNeedsTheRequiredFields() {
        app.click(main, R.id.self_create_order);
        GNCreateOrderActivity create = RemoteSession.next(app, GNCreateOrderActivity.class);
        app.type(create, R.id.contact, "王经理");
        app.type(create, R.id.contact_way, "13900001111");
        app.type(create, R.id.address, "北京市海淀区中关村大街1号");
        app.click(create, R.id.create_order_ok);
        assertEquals("请填写完整的服务单内容", RemoteSession.alertMessage());
        assertTrue("the form can be sent again", create.findViewById(R.id.create_order_ok).isEnabled());
    }
}
