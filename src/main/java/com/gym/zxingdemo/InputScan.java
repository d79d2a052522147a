/*
 * Takes a typed code and looks it up on a background thread. It first gets a pass from the stored
 * credentials, then fetches the matching work orders. A reply that holds more than one ticket
 * opens a list screen with the code. A reply with exactly one ticket is parsed into lists of
 * Workscpan, and its ticket id opens a detail screen. Failures are reported through a main-thread
 * Handler.
 */
package com.gym.zxingdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.utils.JsonUtil;
import com.gym.zxingdemo.zxing.util.RequsetManagerGet;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkorderIsMian;
import com.gym.zxingdemo.zxing.util.Workscpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputScan extends AppCompatActivity implements View.OnClickListener {
    private EditText input;
    private Button queding, open, scan;
    /**
     * Only the open button changes this value, by flipping it.
     */
    private boolean isTorchOn = true;
    private String vendorID;
    private String laiyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input);
        // Both extras are null when the starting intent does not supply them. vendorID is later
        // passed to getWork.
        vendorID = this.getIntent().getStringExtra("vendorID");
        laiyuan = this.getIntent().getStringExtra("laiyuan");
        input = (EditText) findViewById(R.id.edit);
        queding = (Button) findViewById(R.id.queidng);
        open = (Button) findViewById(R.id.open);
        scan = (Button) findViewById(R.id.scan);
        queding.setOnClickListener(this);
        open.setOnClickListener(this);
        scan.setOnClickListener(this);
    }
    /**
     * The Handler is created while the activity is built, so it is tied to the main thread's
     * looper. The worker thread therefore sends message 1 here instead of showing a Toast itself.
     * Returning false leaves the message open to the Handler's own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(InputScan.this, "网络异常",Toast.LENGTH_LONG).show();
            }
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.queidng) {
            String code = input.getText().toString();
            // An empty entry does nothing, and no request is made.
            if (!code.equals("")) {
                // The lookups below are network calls, so they run on a new thread instead of the
                // UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both stored values default to "" when the preferences have no entry.
                        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        String encryRandom = preferences.getString("password", "");
                        String userName = preferences.getString("userName", "");
                        String pass = RequsetManagerGet.getInstance().getPass(encryRandom);
                        // An empty pass counts as a failure, and the else branch below shows the
                        // network toast and closes the screen.
                        if (!pass.equals("")) {
                            String work = RequsetManagerGet.getInstance().getWork(vendorID, pass, userName, code);
                            if (!work.equals("")) {
                                List<List<Workscpan>> listall = new ArrayList<>();
                                // Only the text after the last "APIResult;" is used. Adding the
                                // marker back and splitting with limit 3 gives marker, status and
                                // payload, and the payload keeps any later semicolons. For
                                // example, "xAPIResult;00;{...}" becomes
                                // ["APIResult","00","{...}"].
                                String[] split = work.split("APIResult;");
                                String[] split_01 = ("APIResult;" + split[split.length - 1]).split("\\;", 3);
                                // Only status "00" goes on. Any other status ends the thread with
                                // no message and leaves this screen open.
                                if (split_01[1].equals("00")) {
                                    try {
                                        JSONObject object = new JSONObject(split_01[2].toString());
                                        Object ticket = object.get("ticket");
                                        JSONArray array = new JSONArray(ticket.toString());
                                        // Two or more tickets go to the list screen along with the
                                        // typed code. An empty array matches neither branch, so
                                        // nothing happens.
                                        if (array.length() > 1) {
                                            Intent intent = new Intent();
                                            intent.setAction("com.example.administrator.bangya.workorder.ZxingWorkorderTwo");
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            intent.putExtra("qcodeIndo",code);
                                            startActivity(intent);
                                            finish();
                                        }else if(array.length()==1){
                                            // Each array element is an object whose keys are
                                            // ticket ids. Each key maps to an array of field
                                            // objects that becomes one Workscpan list.
                                            for (int i = 0; i < array.length(); i++) {
                                                Object o = array.get(i);
                                                JSONObject object1 = new JSONObject(o.toString());
                                                Iterator<String> it = object1.keys();
                                                while (it.hasNext()){
                                                    String ticketId = it.next();
                                                    Object o1 = object1.get(ticketId);
                                                    JSONArray array1 = new JSONArray(o1.toString());
                                                    List<Workscpan> list = new ArrayList<>();
                                                    for (int j = 0; j < array1.length(); j++) {
                                                        Object o2 = array1.get(j);
                                                            // The field at index 6 has a different shape. Its
                                                            // isMine value goes into title with an empty value,
                                                            // and every other field is parsed directly as a
                                                            // Workscpan.
                                                            if (j == 6) {
                                                                WorkorderIsMian isminan = JsonUtil.parser(o2.toString(), WorkorderIsMian.class);
                                                                Workscpan workscpan = new Workscpan();
                                                                workscpan.value = "";
                                                                workscpan.title = isminan.isMine;
                                                                list.add(workscpan);
                                                            } else {
                                                                Workscpan workscpan = JsonUtil.parser(o2.toString(), Workscpan.class);
                                                                list.add(workscpan);
                                                            }
                                                    }
                                                    // the ticket id is appended as the last entry
                                                    Workscpan ticketEntry = new Workscpan();
                                                    ticketEntry.value = ticketId;
                                                    list.add(ticketEntry);
                                                    listall.add(list);
                                                }
                                            }
                                            Intent intent = new Intent();
                                            intent.setAction("com.example.administrator.bangya.workorder.WorkOrderInfo_company");
                                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                                            // The tid is read from the last entry of the first
                                            // list, which holds the ticket id. A key of "1024"
                                            // gives tid 1024, and Integer.parseInt accepts only
                                            // decimal integer text here.
                                            intent.putExtra("tid", Integer.parseInt(listall.get(0).get(listall.get(0).size() - 1).value));
                                            InputScan.this.startActivity(intent);
                                            InputScan.this.finish();
                                    }
                                    } catch (JSONException e) {
                                        // A malformed payload is only logged, and the screen stays
                                        // open with no message.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // Message 1 makes the Handler show "网络异常" on the main thread, and the
                            // activity then closes.
                            handler.sendEmptyMessage(1);
                            finish();
                        }
                    }
                }).start();
            }

        } else if (view.getId() == R.id.open) {
            if (view.getId() == R.id.open) {
                // Only the flag changes here.
                if (isTorchOn) {
                    isTorchOn = false;
                } else {
                    isTorchOn = true;
                }
            }

        } else if (view.getId() == R.id.scan) {
            // The scan button only closes this screen.
            finish();

        }
    }
}
