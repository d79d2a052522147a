/*
 * Search screen that filters named entries as the user types and returns the chosen entry's ID.
 * onCreate reads the GNSimpleInfo list from the "List" extra and keeps entries with positive
 * numeric IDs in two lists: mSearchList holds the full set and mSelectList the shown subset. The
 * list view is bound to mSelectList, so the text watcher clears and refills that same list and
 * then calls NotifyDataChanged. A tap maps the tapped position back to its ID, returned as the
 * string extra "ID" with RESULT_OK; back returns RESULT_CANCELED.
 */
package aldaza.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import aldaza.com.util.GNSimpleInfo;
import aldaza.osp.android.R;

import java.util.ArrayList;
import java.util.List;

public class GNSearchActivity extends Activity implements GNDropdownListView.GNDropdownListCallback {
    private ImageButton mBack;
    private EditText mInput;
    private GNDropdownListView mListView;
    private List<GNDropdownListView.GNDropdownListInfo> mSearchList;
    private List<GNDropdownListView.GNDropdownListInfo> mSelectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_dialog);

        mBack = findViewById(R.id.left_button);
        mInput = findViewById(R.id.input);
        mListView = findViewById(R.id.list);
        // Deletion is turned off in the list, which is why OnItemDelete does nothing.
        mListView.SetDelete(false);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        mSearchList = new ArrayList<GNDropdownListView.GNDropdownListInfo>();
        mSelectList = new ArrayList<GNDropdownListView.GNDropdownListInfo>();

        Intent intent = getIntent();

        if (null != intent && intent.hasExtra("List")) {
            List<GNSimpleInfo> lstSimple = intent.getParcelableArrayListExtra("List");
            if (null != lstSimple) {
                for (GNSimpleInfo simple : lstSimple) {
                    // A non-numeric mID makes parseInt throw, and entries with IDs of zero or less
                    // are skipped.
                    int id = Integer.parseInt(simple.mID);
                    if (id > 0) {
                        GNDropdownListView.GNDropdownListInfo info = new GNDropdownListView.GNDropdownListInfo();
                        info.mIndex = id;
                        info.mMsg = simple.mName;
                        mSearchList.add(info);
                        // The same info object goes into both lists, so filtering only changes
                        // which references mSelectList holds.
                        mSelectList.add(info);
                    }
                }
            }
        }
        // The view keeps this list reference, so filtering must change it in place rather than
        // assign a new list.
        mListView.InitView(mSelectList, this);

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSelectList.clear();
                for (GNDropdownListView.GNDropdownListInfo info : mSearchList) {
                    // Case-sensitive substring match; clearing the input matches every entry and
                    // restores the full list.
                    if (info.mMsg.contains(s)) {
                        mSelectList.add(info);
                    }
                }
                mListView.NotifyDataChanged();
            }
        });
    }

    @Override
    public void OnItemDelete(int index) {

    }

    @Override
    public void OnItemClick(int index) {
        // index is a position in the filtered list, so it is checked against mSelectList; an
        // out-of-range position cancels.
        if (index >= 0 && index < mSelectList.size()) {
            String result = "" + mSelectList.get(index).mIndex;
            Intent intent = new Intent();
            intent.putExtra("ID", result);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
