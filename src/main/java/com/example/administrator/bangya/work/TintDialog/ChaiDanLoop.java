/*
 * Splits one ticket into count parts by sending one request per part, strictly one after another.
 * A background thread first reads the current time from a web server's Date header and cuts it to
 * seconds; every request then carries that time. A Handler loop drives the sequence: each handled
 * message starts get(x) for the next part, and each successful reply increments x and posts
 * another message. Progress goes out on EventBus as type 25 events, and any failure posts a type
 * 26 event. The x and isChaidan fields are shared between the handler and worker threads.
 */
package com.example.administrator.bangya.work.TintDialog;

import android.os.Handler;
import android.os.Message;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.RequsetManagerApp;
import com.example.api.APIddress;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaiDanLoop {
    private String first_ticket;
    private String time;
    private boolean isJump;
    public int count;
    public int tid;
    public int x = 0;
    /**
     * True while no split is running; the constructor clears it, and a failure or the end of the
     * loop sets it again.
     */
    private boolean isChaidan = true;
    private String customer;
    /**
     * Built without a Looper, so it binds to the Looper of the thread that creates this object.
     * That thread must have one, and each get(x) is started from there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops when every part is done: with count=3, parts 0, 1 and 2 are requested, and the
            // message after the third success finds x=3 and marks the split finished.
            if (x < count) {
                get(x);
            } else {
                isChaidan = true;
            }
            return false;
        }
    });

    public ChaiDanLoop(int count, int tid, boolean isJump, String customer) {
        this.count = count;
        this.tid = tid;
        this.isJump = isJump;
        this.customer = customer;
        isChaidan = false;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The value is epoch milliseconds as text. Its first 10 characters keep the whole
                // seconds of a 13-digit value.
                String webTie = getWebsiteDatetime("http://www.baidu.com");
                if (webTie != null) {
                    time = webTie.substring(0, 10);
                    loop();
                }else {
                    // A type 26 event reports failure when the server time cannot be read. In that
                    // case isChaidan is set back to true.
                    isChaidan = true;
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(26);
                    EventBus.getDefault().post(noticenworkorder);
                }

            }
        }).start();

    }

    /**
     * Polled by callers to learn whether another split may start.
     */
    public boolean get() {
        return isChaidan;
    }

    public void loop() {

        handler.sendEmptyMessage(1);
    }

    /**
     * The parameter x is the part index for this request. The field is read separately, through
     * ChaiDanLoop.this.x.
     */
    public void get(int x) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                RequsetManagerApp.getInstance().getPass();

                String url = APIddress.GONGDAN + APIddress.GETCHAIDAN + "user_name=" + LoginMessage.getInstance().username + "&pass_phrase=" + APIddress.PASSPHRASEMA + "&vendor_id=" + LoginMessage.getInstance().companyid + "&ticket_Id=" + tid + "&totalNum=1&support_id=" + LoginMessage.getInstance().uid + "&createTime=" + time + "&total=" + count + "&splitneedcust=" + customer;
                System.out.println("拆单==" + url);
                String json = RequsetManagerApp.getInstance().get(url);
                System.out.println("拆单==" + json);

                // An empty reply counts as a failed request and ends the loop.
                if (json.equals("")) {

                    isChaidan = true;
                    Noticenworkorder noticenworkorder = new Noticenworkorder();
                    noticenworkorder.setType(26);
                    EventBus.getDefault().post(noticenworkorder);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The code is read via String.valueOf, so both numeric 0 and the string
                        // "0" count as success.
                        if (Integer.parseInt(String.valueOf(jsonObject.get("code"))) == 0) {
                            JSONObject object = new JSONObject(jsonObject.get("data").toString());
                            // The first ticket comes only from the first reply and is repeated in
                            // every later progress event.
                            if (ChaiDanLoop.this.x == 0) {

                                first_ticket = object.getString("first_ticket");

                            }
                            Noticenworkorder noticenworkorder = new Noticenworkorder();
                            noticenworkorder.setType(25);
                            noticenworkorder.setChaiDanCount(count);
                            noticenworkorder.setJump(isJump);
                            // Reports a 1-based step: part index 0 is step 1 of count.
                            noticenworkorder.setChaiCount(x + 1);
                            noticenworkorder.setFirst_ticket(first_ticket);
                            noticenworkorder.setTicketId(tid);
                            EventBus.getDefault().post(noticenworkorder);
                            // Incremented before the next message is posted, so the handler sees
                            // the new index and requests the following part.
                            ChaiDanLoop.this.x++;
                            // After the last part, the ticket id is removed from the
                            // application-wide map.
                            if (noticenworkorder.getChaiCount() == noticenworkorder.getChaiDanCount()) {

                                MyApplication.ChaidanMap.remove(tid);

                            }
                            handler.sendEmptyMessage(1);


                        } else {
                            isChaidan = true;
                            Noticenworkorder noticenworkorder = new Noticenworkorder();
                            noticenworkorder.setType(26);
                            EventBus.getDefault().post(noticenworkorder);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isChaidan = true;
                        Noticenworkorder noticenworkorder = new Noticenworkorder();
                        noticenworkorder.setType(26);
                        EventBus.getDefault().post(noticenworkorder);
                    }
                }
            }
        }).start();

    }

    public int getCount() {
        return count;
    }

    public int getx() {
        return x;
    }

    /**
     * Returns null on any connection error, which makes the constructor report failure instead of
     * starting the loop.
     */
    private String getWebsiteDatetime(String httpUrl) {
        try {
            URL url = new URL(httpUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            return (conn.getDate() + "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
