package com.example.administrator.bangya.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.JsonUtil;
import com.example.administrator.bangya.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 五级级联选择器（仿京东地址选择）：上方一排页签显示各级已选内容，下方列表列出当前级的选项；
 * 选中一项后清掉更深层级，有下级时自动转到下一级。选中的位置在 provinceIndex/cityIndex/countyIndex/streetIndex（-1 为未选）。
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    private static final int LEVELS = 5;
    public static final int INDEX_INVALID = -1;

    private Context context;
    private List<First_stage> listfirst;

    public int provinceIndex = INDEX_INVALID;
    public int cityIndex = INDEX_INVALID;
    public int countyIndex = INDEX_INVALID;
    public int streetIndex = INDEX_INVALID;
    private int fifthIndex = INDEX_INVALID;

    /**
     * 当前显示的层级，0 到 4
     */
    private int tabIndex = 0;

    private LinearLayout view;
    private LinearLayout tabLayout;
    private View indicator;
    private TextView[] tabs = new TextView[LEVELS];
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private List<String> options = new ArrayList<>();

    private int selectedColor = Color.BLACK;
    private int unSelectedColor = Color.GRAY;

    public AddressSelector(Context context, List<First_stage> listfirst) {
        this.context = context;
        this.listfirst = listfirst;
        initViews();
        refresh();
    }

    private void initViews() {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = Utils.dipToPixel(context, 12);
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = new TextView(context);
            tab.setPadding(pad, pad, pad, pad);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            final int level = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabIndex = level;
                    refresh();
                }
            });
            tabs[i] = tab;
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        scroll.addView(tabLayout);
        view.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        indicator = new View(context);
        indicator.setBackgroundColor(Color.GRAY);
        view.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixel(context, 1)));

        listView = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return view;
    }

    /**
     * 当前显示的是第几级（0 起）
     */
    public int gettabIndex() {
        return tabIndex;
    }

    public void setTextSize(float sp) {
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * 页签下方分隔条的颜色（颜色资源）
     */
    public void setIndicatorBackgroundColor(int colorRes) {
        indicator.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * 当前页签文字颜色（颜色资源）
     */
    public void setTextSelectedColor(int colorRes) {
        selectedColor = ContextCompat.getColor(context, colorRes);
        refresh();
    }

    /**
     * 其他页签文字颜色（颜色资源）
     */
    public void setTextUnSelectedColor(int colorRes) {
        unSelectedColor = ContextCompat.getColor(context, colorRes);
        refresh();
    }

    private int[] indexes() {
        return new int[]{provinceIndex, cityIndex, countyIndex, streetIndex, fifthIndex};
    }

    private void setIndex(int level, int index) {
        switch (level) {
            case 0:
                provinceIndex = index;
                break;
            case 1:
                cityIndex = index;
                break;
            case 2:
                countyIndex = index;
                break;
            case 3:
                streetIndex = index;
                break;
            default:
                fifthIndex = index;
                break;
        }
    }

    /**
     * 第 level 级的全部选项（上级未选时为空）；每项是 {id, opt, gid}
     */
    private List<String[]> items(int level) {
        List<String[]> result = new ArrayList<>();
        int[] idx = indexes();
        if (level == 0) {
            for (First_stage f : listfirst) {
                result.add(new String[]{f.id, f.opt, f.gid});
            }
            return result;
        }
        if (idx[0] < 0 || idx[0] >= listfirst.size()) {
            return result;
        }
        First_stage first = listfirst.get(idx[0]);
        if (level == 1) {
            for (Level_second s : safe(first.child)) {
                result.add(new String[]{s.id, s.opt, s.gid});
            }
            return result;
        }
        if (idx[1] < 0 || idx[1] >= safe(first.child).size()) {
            return result;
        }
        Level_second second = first.child.get(idx[1]);
        if (level == 2) {
            for (Level_third t : safe(second.child)) {
                result.add(new String[]{t.id, t.opt, t.gid});
            }
            return result;
        }
        if (idx[2] < 0 || idx[2] >= safe(second.child).size()) {
            return result;
        }
        Level_third third = second.child.get(idx[2]);
        if (level == 3) {
            for (Level_fourth f : safe(third.child)) {
                result.add(new String[]{f.id, f.opt, f.gid});
            }
            return result;
        }
        if (idx[3] < 0 || idx[3] >= safe(third.child).size()) {
            return result;
        }
        Level_fourth fourth = third.child.get(idx[3]);
        for (Fifth_degree f : safe(fourth.child)) {
            result.add(new String[]{f.id, f.opt, f.gid});
        }
        return result;
    }

    private static <T> List<T> safe(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 按当前选择刷新页签和列表
     */
    private void refresh() {
        int[] idx = indexes();
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = tabs[i];
            boolean selected = idx[i] >= 0 && idx[i] < items(i).size();
            if (selected) {
                tab.setText(items(i).get(idx[i])[1]);
                tab.setVisibility(View.VISIBLE);
            } else if (i == 0 || (idx[i - 1] >= 0 && items(i).size() > 0)) {
                tab.setText(MyApplication.getContext().getString(R.string.qingxuanze));
                tab.setVisibility(View.VISIBLE);
            } else {
                tab.setVisibility(View.GONE);
            }
            tab.setTextColor(i == tabIndex ? selectedColor : unSelectedColor);
        }
        options.clear();
        for (String[] item : items(tabIndex)) {
            options.add(item[1]);
        }
        adapter.notifyDataSetChanged();
        if (idx[tabIndex] >= 0 && idx[tabIndex] < options.size()) {
            listView.setSelection(idx[tabIndex]);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        setIndex(tabIndex, position);
        for (int level = tabIndex + 1; level < LEVELS; level++) {
            setIndex(level, INDEX_INVALID);
        }
        if (tabIndex + 1 < LEVELS && items(tabIndex + 1).size() > 0) {
            tabIndex++;
        }
        refresh();
    }

    /**
     * 按已选路径（CsacadeReturn 列表的 JSON，从第一级起）选中各级
     */
    public void setSelected(String json) {
        for (int level = 0; level < LEVELS; level++) {
            setIndex(level, INDEX_INVALID);
        }
        tabIndex = 0;
        List<CsacadeReturn> path = new ArrayList<>();
        ArrayList list = JsonUtil.parserToList(json);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CsacadeReturn cr = JsonUtil.parser(JsonUtil.objectToString(list.get(i)), CsacadeReturn.class);
                if (cr != null) {
                    path.add(cr);
                }
            }
        }
        for (int level = 0; level < path.size() && level < LEVELS; level++) {
            CsacadeReturn cr = path.get(level);
            List<String[]> items = items(level);
            int found = INDEX_INVALID;
            for (int i = 0; i < items.size(); i++) {
                String[] item = items.get(i);
                if (cr.id != null && cr.id.equals(item[0])) {
                    found = i;
                    break;
                }
            }
            if (found == INDEX_INVALID) {
                for (int i = 0; i < items.size(); i++) {
                    if (cr.opt != null && cr.opt.equals(items.get(i)[1])) {
                        found = i;
                        break;
                    }
                }
            }
            if (found == INDEX_INVALID) {
                break;
            }
            setIndex(level, found);
            tabIndex = level;
        }
        if (indexes()[tabIndex] >= 0 && tabIndex + 1 < LEVELS && items(tabIndex + 1).size() > 0) {
            tabIndex++;
        }
        refresh();
    }

    private List<CsacadeReturn> selectedPath() {
        List<CsacadeReturn> path = new ArrayList<>();
        int[] idx = indexes();
        for (int level = 0; level < LEVELS; level++) {
            List<String[]> items = items(level);
            if (idx[level] < 0 || idx[level] >= items.size()) {
                break;
            }
            String[] item = items.get(idx[level]);
            CsacadeReturn cr = new CsacadeReturn();
            cr.id = item[0];
            cr.opt = item[1];
            cr.gid = item[2];
            path.add(cr);
        }
        return path;
    }

    /**
     * 已选路径。isCascade（必填）时未选任何一级则提示并返回 null
     */
    public SerializableList getinfo(boolean isCascade) {
        List<CsacadeReturn> path = selectedPath();
        if (isCascade && path.size() == 0) {
            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.qingxuanze));
            return null;
        }
        SerializableList info = new SerializableList();
        info.setMap(path);
        return info;
    }

    /**
     * 已选各级名称，用 "-" 连接
     */
    public String getstringbuff() {
        StringBuilder sb = new StringBuilder();
        List<CsacadeReturn> path = selectedPath();
        for (int i = 0; i < path.size(); i++) {
            sb.append(path.get(i).opt);
            if (i < path.size() - 1) {
                sb.append("-");
            }
        }
        return sb.toString();
    }
}
