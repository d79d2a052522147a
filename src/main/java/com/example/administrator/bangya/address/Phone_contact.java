/*
 * Lists the device's phone-book contacts. onCreate starts a worker thread, and initData on that
 * thread reads every contact with its phone and email into the static CompanyService.colllist.
 * When loading ends, the handler passes that list to the Phone_listview adapter and hides the
 * progress bar. If the contacts query gives nothing, a toast asking for the contacts permission is
 * shown instead. onDestroy interrupts and joins the worker and then empties the shared list.
 */
package com.example.administrator.bangya.address;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.adapter.Phone_listview;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.Utils;

public class Phone_contact extends BaseActivity {
    private ListView litview;
    private Mobilecontactlist mobt;

    private TextView goback;
    private View return_yingyong;
    private Phone_listview phonlist;
    private ProgressBar progress;
    private Thread thread;
    /**
     * Ignores msg.what; any message hands the shared list to the adapter and hides the spinner on
     * the main thread.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            phonlist.ref(CompanyService.colllist,Phone_contact.this);
            progress.setVisibility(View.GONE);
            return false;
        }
    });
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            initData();
        }
    };
    /**
     * The loader thread starts here, and its thread object is kept so onDestroy can interrupt and
     * join it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_contact);
        ActivityColleror.addActivitymain(this);
        thread=new Thread(runnable);
        thread.start();
        super.onCreate(savedInstanceState);

    }
    /**
     * Runs on the worker thread, so it queries the ContentResolver directly and reaches the UI
     * only through the handler or runOnUiThread.
     */
    private void initData() {//获取本地通讯录信息
        // 得到ContentResolver对象
        ContentResolver cr = getApplicationContext().getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                null, null, null);
        // Both a null cursor and an empty address book take the else branch and show the
        // permission toast.
        if(cursor!=null&&cursor.moveToNext()){
            do {
                mobt=new Mobilecontactlist();
                // 取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
                String contact = cursor.getString(nameFieldColumnIndex);
                mobt.name=contact;
                //取得电话号码
                String ContactId =
                        cursor.getString(cursor.getColumnIndex(
                                BaseColumns._ID));
                Cursor phone = cr.query(Phone.CONTENT_URI,null, Phone.CONTACT_ID + "=" + ContactId,
                        null, null);
                // 取得电话号码
                String number =null;
                // Each number is stored on the same holder, so only the contact's last phone row
                // remains, with dashes and spaces removed; e.g. "12-34 56" becomes "123456".
                while(phone.moveToNext()){
                    number =
                            phone.getString(phone.getColumnIndex(
                                    Phone.NUMBER));
                    number=number.replace("-","").replace(" ","");
                    mobt.phone=number;
                }
                Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + ContactId, null, null);
                String eml=null;
                if(emails!=null){
                    // As with phones, only the last email row is kept, and mail stays null when
                    // the contact has none.
                    while (emails.moveToNext()) {
                        eml= emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        mobt.mail=eml;
                    }
                }
                // Adds to a static list shared across the app; onDestroy clears it.
                CompanyService.colllist.add(mobt);
                if(emails!=null){
                    emails.close();
                }

                if(emails!=null){
                    phone.close();
                }
            } while (!Thread.currentThread().isInterrupted() && cursor.moveToNext());
            // Sent once, after the loop ends either normally or through an interrupt.
            handler.sendEmptyMessage(1);
        }else{
            // Uses runOnUiThread because this branch runs on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showShortToast(MyApplication.getContext(),"请手动添加读取联系人权限");
                    progress.setVisibility(View.GONE);
                }
            });
        }

        // The contacts cursor is closed on both paths.
        if(cursor!=null) {
            cursor.close();
        }

    }
    View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==return_yingyong.getId()){
                Utils.finish(Phone_contact.this);
            }
        }
    };

    @Override
    protected void initView() {
        litview=findViewById(R.id.phonelistview);
        goback=findViewById(R.id.goback);
        return_yingyong=findViewById(R.id.return_yingyong);
        progress=findViewById(R.id.progress);
        return_yingyong.setOnClickListener(onclick);
        phonlist=new Phone_listview(getLayoutInflater());
        litview.setAdapter(phonlist);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // interrupt() stops the cursor loop at the next contact, so join() returns soon.
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Clearing only after join() means the loader can no longer be adding to the list.
        CompanyService.colllist.clear();
    }
}
