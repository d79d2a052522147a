/*
 * Manages a list of groups, each stored as an id and name pair: it loads them from the launching
 * intent, lets the user rename rows in place, and deletes or creates groups through server
 * requests. Renames collect in m_modifyGroups, keyed by group id, and go back to the caller with
 * result code 30 when the finish button is pressed. A new group's name comes from a child screen
 * and is then sent to the server. Server replies return through onWebSuccess, onWebKeyError and
 * onWebFail, tagged with "new_group" or "delete_group". The list changes only after a success
 * reply.
 */
package aldaza.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import aldaza.com.util.GNAsyncHttpClient;
import aldaza.com.util.GNAsyncHttpResponseHandler;
import aldaza.com.util.GNAsyncHttpResponseReceiver;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNFileLog;
import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

//分组管理界面
public class GroupManageActivity extends Activity implements GNAsyncHttpResponseReceiver
{
    /**
     * References to one row's views, captured by that row's listeners; sGroupId keys both that
     * row's renames and its delete request.
     */
    public final class ViewHolder{
        public ImageButton btn_front;
        public EditText edit_name;
        public Button btn_back;
        public String sGroupId;
    }

    /**
     * Disabled while an edited name is empty, so a blank name cannot be returned.
     */
    protected Button m_btn_finish = null;

    protected ListView m_list = null;

    protected MyListAdapter m_list_adapter = null;

    /**
     * Maps group id to the latest non-empty edited name; a later edit for the same id overwrites
     * the earlier one.
     */
    protected HashMap<String, String> m_modifyGroups = new HashMap<String, String>();

    protected GNFileLog mWebLog;

    /**
     * Counts key-error retries of the current group creation; a new request, any success reply and
     * any failure reply each reset it to 0.
     */
    protected int mRetryCount;

    protected GNApplication mApp;

    /**
     * Kept so that a retry after a key error resends the same name.
     */
    protected String m_tempNewGroupName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, it hands off to re-login and skips all
        // setup below.
        if (savedInstanceState != null)
        {
            GNUtilFunction.ReLogin(this);
            return;
        }
        this.setContentView(R.layout.group_manage);

        mApp = (GNApplication) getApplication();
        mWebLog = mApp.getWebLog();

        m_list = (ListView) findViewById(R.id.list_group);
        m_btn_finish = (Button) findViewById(R.id.btn_finish);

        m_list_adapter = new MyListAdapter(this);
        m_list.setAdapter(m_list_adapter);

        m_btn_finish.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent resultIntent = new Intent();
                Bundle b0 = new Bundle();
                ArrayList mod_groups = new ArrayList();
                // The map is the only element of the returned list, so the caller finds it at
                // index 0 under "list".
                mod_groups.add(m_modifyGroups);
                b0.putParcelableArrayList("list", mod_groups);
                resultIntent.putExtras(b0);
                setResult(30, resultIntent);
                finish();
            }
        });

        // --------------获取列表数据----------------
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        bundle = data.getExtras();
        if(bundle!=null)
        {
            // Extras are read as pairs name1/id1, name2/id2 and so on; the loop stops at the first
            // index where either key is missing. For example, with name1, id1, name2 and id2
            // present but name3 absent, two rows are loaded.
            int i = 1;
            String sName = "name" + Integer.toString(i);
            String sID = "id" + Integer.toString(i);
            String sName_real = bundle.getString(sName);
            String sID_real = bundle.getString(sID);
            while ((sName_real != null) && (sID_real != null))
            {
                // Each row is a vector with the id at index 0 and the name at index 1; getView,
                // _DeleteGroupOk and onWebSuccess rely on that order.
                Vector<String> vec = new Vector<String>();
                vec.add(sID_real);
                vec.add(sName_real);
                m_list_adapter.m_data.add(vec);
                i++;
                sName = "name" + Integer.toString(i);
                sID = "id" + Integer.toString(i);
                sName_real = bundle.getString(sName);
                sID_real = bundle.getString(sID);
            }

        }
        // --------------------------------------
        final Button btn_add_group = (Button) findViewById(R.id.btn_add);
        btn_add_group.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent resultIntent = new Intent(GroupManageActivity.this, NewGroupActivity.class);
                startActivityForResult(resultIntent, 20);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code; when the child returns 20, its data
        // must carry "groupName".
        if (20 == resultCode)
        {
            Intent Temp = getIntent();
            m_tempNewGroupName = data.getStringExtra("groupName");
            // Resetting the counter gives this new request its own single retry.
            mRetryCount = 0;
            _CreateNewGroup(m_tempNewGroupName, false);
        }
    }

    @Override
    public Context getContext()
    {
        return getApplicationContext();
    }

    /**
     * Sends a GET request with the account name, the user id and the group name URL-encoded as
     * GB2312. When web_key_fail is true, the stored web key is cleared first. The reply arrives in
     * onWebSuccess under "new_group".
     */
    private void _CreateNewGroup(String name, boolean web_key_fail)
    {
        GNClient client = mApp.getClient();
        String sUrl = "";
        try
        {
            sUrl = "/gnapi/AddUserGroup_v3_3.php?GroupName=&SupporterAccount=" + client.getUserName() + "&UserID=" + client.getUserID() + "&GroupName="
                  + URLEncoder.encode(name, "GB2312") + "&Language=chs";
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        GNAsyncHttpClient httpClient = mApp.getHttpClient();
        if (web_key_fail)
        {
            httpClient.clearWebKey();
        }
        httpClient.get(this, sUrl, new GNAsyncHttpResponseHandler(this, "new_group"));
    }

    /**
     * The reply, tagged "delete_group", carries the id of the deleted group and is applied in
     * onWebSuccess.
     */
    private void _DeleteGroup(String id)
    {
        GNClient client = mApp.getClient();
        String sUrl = "/gnapi/DelUserGroup.php?GroupID=" + id + "&SupporterAccount=" + client.getUserName() + "&UserID=" + client.getUserID() + "&Language=chs";
        mApp.getHttpClient().get(this, sUrl, new GNAsyncHttpResponseHandler(this, "delete_group"));
    }

    /**
     * Removes the first row whose id matches and refreshes the list; if no row matches, nothing
     * changes. The loop stops after one removal because removing a row shifts the indexes of the
     * rows after it.
     */
    private void _DeleteGroupOk(String id)
    {
        Vector<String> vec = new Vector<String>();
        for (int i = 0; i < m_list_adapter.m_data.size(); i++)
        {
            if (m_list_adapter.m_data.get(i).elementAt(0).equals(id))
            {
                m_list_adapter.m_data.remove(i);
                m_list_adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Every call to getView inflates a new row rather than reusing convertView, so each row view
     * gets its own fresh listeners.
     */
    public class MyListAdapter extends BaseAdapter {
        private Context m_Context;
        private LayoutInflater mInflater;
        private int current_postion = -1;
        private ArrayList<Vector<String>> m_data = new ArrayList<Vector<String>>();

        public MyListAdapter(Context context)
        {
            this.m_Context = context;
        }

        @Override
        public int getCount()
        {
            return m_data.size();
        }

        @Override
        public Object getItem(int position)
        {
            return m_data.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            current_postion = position;
            ViewHolder holder = new ViewHolder();
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(m_Context).inflate(R.layout.group_manage_item, null);
            holder.btn_front = (ImageButton) linearLayout.findViewById(R.id.btn_front);
            holder.edit_name = (EditText) linearLayout.findViewById(R.id.edit_name);
            holder.btn_back = (Button) linearLayout.findViewById(R.id.btn_back);
            holder.sGroupId = m_data.get(position).elementAt(0).toString();
            // A pending edit takes priority over the original name, so renames survive when a row
            // is rebuilt on scroll or refresh.
            holder.edit_name.setText(m_modifyGroups.containsKey(holder.sGroupId) ? m_modifyGroups.get(holder.sGroupId) : m_data.get(position).elementAt(1).toString());
            holder.edit_name.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {}
                @Override
                public void afterTextChanged(Editable s)
                {
                    String sString = holder.edit_name.getText().toString();
                    // An empty name is not stored, so the map keeps the last non-empty name for
                    // that group.
                    if (sString.isEmpty())
                    {
                        Toast.makeText(getApplicationContext(), "分组名称不能为空", Toast.LENGTH_SHORT).show();
                        m_btn_finish.setEnabled(false);
                    }
                    else
                    {
                        m_btn_finish.setEnabled(true);
                        m_modifyGroups.put(holder.sGroupId, sString);
                    }
                }
            });
            holder.btn_front.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The front button toggles whether this row's delete button is shown.
                    if (holder.btn_back.getVisibility() == View.VISIBLE)
                    {
                        holder.btn_back.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.btn_back.setVisibility(View.VISIBLE);
                    }
                }
            });
            holder.btn_back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // the row is removed from the data once the server confirms the deletion
                    _DeleteGroup(holder.sGroupId);
                }
            });
            return linearLayout;
        }
    }

    @Override
    public void onWebSuccess(String key, String data)
    {
        // Any success reply resets the retry counter.
        mRetryCount = 0;
        mWebLog.Log("Request Web Success:Key=" + key);
        if (key == "new_group")
        {
            // A creation reply must hold exactly two fields, "encodedName;id"; any other shape is
            // ignored.
            String[] sData = data.split(";");
            if (sData.length != 2)
            {
                return;
            }
            String strID = sData[1];
            // The name arrives Base64-encoded and is decoded as GB2312 bytes; if that charset is
            // unavailable, the row is still added with an empty name.
            byte[] bt = Base64.decode(sData[0], Base64.DEFAULT);
            String strUserName;
            try
            {
                strUserName = new String(bt, "GB2312");
            }
            catch (UnsupportedEncodingException e)
            {
                strUserName = "";
                mWebLog.Log(e);
            }

            Vector<String> vec = new Vector<String>();
            vec.add(strID);
            vec.add(strUserName);
            // The new group goes at the end of the list.
            m_list_adapter.m_data.add(vec);
            m_list_adapter.notifyDataSetChanged();
        }
        else if (key == "delete_group")
        {
            String[] sData = data.split(";");
            // A deletion reply must be exactly one field, the id of the deleted group.
            if (sData.length != 1)
            {
                return;
            }
            _DeleteGroupOk(sData[0]);
        }
    }

    @Override
    public void onWebKeyError(String key)
    {
        mWebLog.Log("Request web fail:Key=" + key);
        if (key.equalsIgnoreCase("new_group") && mRetryCount < 1)
        {
            // Only group creation is retried on a key error, and it retries with a cleared key.
            // It is retried once per request.
            mRetryCount++;
            _CreateNewGroup(m_tempNewGroupName, true);
        }
    }

    @Override
    public void onWebFail(String key, String data)
    {
        // A failure reply only resets the counter; the list stays unchanged and no message is
        // shown.
        mRetryCount = 0;
    }
}
