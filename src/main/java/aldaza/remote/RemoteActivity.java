/*
 * Shows the recent remote connections for the current login user. onCreate makes the status bar
 * transparent in light mode and sizes a placeholder view to the status bar's height so the content
 * sits below it. It then loads up to ten saved entries for RemoteGlobal.loginUserJid, newest
 * first, into a RemoteAdapter, and gives focus to the edit field.
 */
package aldaza.remote;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.bangya.utils.StatusBarUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aldaza.osp.android.R;

import java.util.ArrayList;

/**
 * 最近远程连接列表页面
 */

public class RemoteActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_remote_recent);
        View view = findViewById(R.id.remote_status_bar_view);
        // Must follow setContentView, because the placeholder is looked up in the inflated layout.
        addFitWindowStatus(this,view);
        EditText editRemote = (EditText) findViewById(R.id.remote_edit);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.remote_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(RemoteActivity.this));
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(RemoteActivity.this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // Reads the shared static login id once, at creation; nothing in this page reloads the
        // list afterwards.
        ArrayList<RemoteItem> list = ReDbManager.getInstance(RemoteActivity.this).getRemoteListFromDb(RemoteGlobal.loginUserJid);
        RemoteAdapter remoteAdapter = new RemoteAdapter(RemoteActivity.this ,list);
        recyclerView.setAdapter(remoteAdapter);
        editRemote.requestFocus();
    }

    /**
     * 将状态栏占位View的高度设为状态栏高度
     * @param activity activity
     * @param statusBarView layout中View
     */
    public void addFitWindowStatus(Activity activity,View statusBarView){
        // getIdentifier returns 0 when the platform dimension is not found, and in that case the
        // placeholder keeps its layout height.
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier  > 0 ) {
            int dimensionPixelSize = activity.getResources().getDimensionPixelSize(identifier);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height =dimensionPixelSize;
            statusBarView.setLayoutParams(layoutParams);
        }
    }
}
