/*
 * Lets the user pick tags for an item, merging a tag history stored per user and per laiyuan value
 * with the tags passed in the "selectTags" extra. The container lists every known tag, and the
 * edit text holds the selected ones. Taps in the container add tags to the edit text or remove
 * them. onTagsChanged then keeps selectTagList and tagList in step, rebuilds the container and
 * recolours the selected tags. originalList is a snapshot taken on open that decides which tags
 * were created in this session. Confirm stores tagList and returns the selection, and an empty
 * selection only shows a toast.
 */
package com.example.administrator.bangya.callcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.global.Constant;
import com.example.administrator.bangya.im.utils.FitWindowUtils;
import com.example.administrator.bangya.im.utils.SpHelper;
import com.example.administrator.bangya.im.view.TagContainerLayout;
import com.example.administrator.bangya.im.view.TagView;
import com.example.administrator.bangya.im.view.TagsEditText;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectTagActivity extends CallCenterBaseActivity implements TagView.OnTagClickListener, TagsEditText.TagsEditListener, View.OnClickListener {

    private TagsEditText tagsEditText;
    private TagContainerLayout tagContainer;
    /**
     * Tags currently chosen, mirroring the edit text; onTagsChanged replaces this reference with
     * the collection it receives.
     */
    private ArrayList<String> selectTagList = new ArrayList<>();
    /**
     * Every tag shown in the container, in container order, so an index here is also a position
     * for getTagView.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    /**
     * Snapshot of tagList right after the merge in onCreate; a tag missing from it counts as
     * created in this session.
     */
    private ArrayList<String> originalList = new ArrayList<>();
    private String advancedname;
    private String laiyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_select);

        FitWindowUtils.addFitWindowStatus(this, findViewById(R.id.label_status_bar_view));

        tagsEditText = (TagsEditText) findViewById(R.id.tags_edittext);
        tagContainer = (TagContainerLayout) findViewById(R.id.tag_container);
        TextView confirm = (TextView) findViewById(R.id.label_confirm);
        LinearLayout goback = (LinearLayout) findViewById(R.id.activity_label_back);
        confirm.setOnClickListener(this);
        goback.setOnClickListener(this);

        tagsEditText.setTagsListener(this);
        tagContainer.setOnTagClickListener(this);
        laiyuan = getIntent().getStringExtra("laiyuan");
        advancedname = getIntent().getStringExtra("Unique");

        // The history key is Constant.USER_NAME followed by laiyuan, so each laiyuan value keeps
        // its own tag list.
        tagList = stringToArray(SpHelper.getInstance(this).getTagsHistory(Constant.USER_NAME + laiyuan));
        tagContainer.setTags(tagList);

        String tags = getIntent().getStringExtra("selectTags");
        ArrayList<String> selectTagList2 = stringToArray(tags);
        selectTagList.addAll(selectTagList2);

        // Example: history ["a","b"] and selectTags ["b","c"] leave selectTagList [b,c] and
        // selectTagList2 [c], so tagList becomes [a,b,c].
        selectTagList2.removeAll(tagList);//将选择的标签中和已创建标签相重复的去除
        tagList.addAll(selectTagList2);//已创建的标签中添加选中又未曾创建的标签

        originalList.addAll(tagList);//保留本次创建的列表

        // The merged list is written back at once, so incoming tags missing from history are
        // stored even if the user leaves without confirming.
        SpHelper.getInstance(this).putTagsHistory(Constant.USER_NAME + laiyuan, arrayToString(originalList));

        tagsEditText.setTags(selectTagList);

        //同步布局状态
        if (tags.equals("")) {
            // The container is set again here only when the "selectTags" extra is the empty
            // string.
            tagContainer.setTags(tagList);
        }
    }


    /**
     * Gives the selected colours to every container tag whose text is in selectTagList, looked up
     * by its index in tagList. onTagClick relies on the tag_solid_color background to tell
     * selected tags apart.
     */
    private void initSelectTag() {
        for (int i = 0; i < tagList.size(); i++) {
            for (String string : selectTagList) {
                if (string.equals(tagList.get(i))) {
                    TagView tagView = tagContainer.getTagView(i);
                    tagView.setTagBackgroundColor(getResources().getColor(R.color.tag_solid_color));
                    tagView.setTagBorderColor(getResources().getColor(R.color.tag_border_color));
                    tagView.setTagTextColor(getResources().getColor(R.color.tag_border_color));
                }
            }
        }
    }

    /**
     * Builds a JSON array text by quoting each tag and cutting the trailing comma, e.g. [a,b]
     * gives ["a","b"]; stringToArray reads it back.
     */
    private String arrayToString(ArrayList<String> mlist) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (String s : mlist) {
            stringBuilder.append("\"" + s + "\",");
        }
        String tempstring = stringBuilder.toString();
        String strings = tempstring.substring(0, tempstring.length() - 1);
        strings = strings + "]";
        return strings;
    }

    /**
     * Reads each element with getString. On a JSONException the trace is printed and the list
     * gathered so far is returned, which is empty when the text is not a valid array.
     */
    private ArrayList<String> stringToArray(String json) {
        ArrayList<String> strArray = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                strArray.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strArray;
    }


    //标签点击回调
    @Override
    public void onTagClick(int position, String text) {
        // A tag whose background is tag_solid_color counts as selected and is removed from the
        // edit text; any other tag is appended and the whole selection set again. Neither branch
        // touches tagList or the container, which onTagsChanged rebuilds.
        if (tagContainer.getTagView(position).getTagBackgroundColor() == getResources().getColor(R.color.tag_solid_color)) {
            tagsEditText.removeSpan(text);
        } else {
            selectTagList.add(text);
            tagsEditText.setTags(selectTagList);
        }
    }

    @Override
    public void onTagsChanged(Collection<String> collection, String s) {
        // A longer collection than the previous selection means a tag was added, and it is taken
        // to be the last element; a shorter one means s was removed.
        ArrayList<String> strList = (ArrayList<String>) collection;
        if (strList.size() > selectTagList.size()) {
            String newTag = strList.get(strList.size() - 1);
            if (isNewCreate(newTag)) {
                // Only a tag that was not in originalList is new to the container, so only such a
                // tag is appended to tagList.
                tagList.add(newTag);
            }
        } else if (strList.size() < selectTagList.size()) {
            // Removing a tag created in this session also drops it from tagList; tags from the
            // stored history stay in the container when deselected.
            if (isNewCreate(s)) {
                int index = getIndexInAllTags(s);
                if (index != -1) {
                    tagList.remove(index);//取消选择，删除edittext中的标签，如果为新增
                }
            }
        }
        // Example: the selection goes from [a] to [a,x] with x unknown, so tagList gains x and the
        // container is redrawn with x highlighted.
        selectTagList = strList;//更改选中列表
        // The container is cleared and refilled from tagList before recolouring, so container
        // positions match tagList indices in initSelectTag.
        tagContainer.removeAllTags();
        tagContainer.setTags(tagList);//更改布局
        initSelectTag();
    }

    /**
     * Returns the index of the first equal tag, or -1 when there is none.
     */
    private int getIndexInAllTags(String tag) {
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).equals(tag)) return i;
        }
        return -1;
    }

    @Override
    public void onEditingFinished() {

    }

    /**
     * True when the tag was not in the list captured on open, i.e. it was typed or added during
     * this session.
     */
    private boolean isNewCreate(String tag) {
        if (!originalList.contains(tag)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTagLongClick(int position, String text) {

    }

    @Override
    public void onTagCrossClick(int position) {

    }

    @Override
    public void onSelectedTagDrag(int position, String text) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_label_back:
                finish();
                break;
            case R.id.label_confirm:
                // On confirm, the whole tagList, including tags created now, becomes the stored
                // history. The selection goes back under "select_tags", with the "Unique" and
                // "laiyuan" values returned unchanged.
                if (selectTagList.size() > 0) {
                    SpHelper.getInstance(this).putTagsHistory(Constant.USER_NAME + laiyuan, arrayToString(tagList));//标签持久化
                    Intent intent = new Intent();
                    intent.putExtra("Unique", advancedname);
                    intent.putExtra("laiyuan", laiyuan);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("select_tags", selectTagList);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(SelectTagActivity.this, MyApplication.getContext().getString(R.string.qingxuanzehuozheshurubiaoqian), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
