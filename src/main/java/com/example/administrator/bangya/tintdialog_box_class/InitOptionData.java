/*
 * Builds a two-level province and city picker from a ProvinceAndCity parser and reports the user's
 * choice through Select_return. The constructor first copies the parser's provinces into two
 * parallel lists: one ProvinceBean per province, and one list of city names per province. It then
 * builds the OptionsPickerView and links the two lists with setPicker. Position i in options1Items
 * pairs with position i in options2Items, which is what lets the second wheel follow the first.
 * show() only displays the prebuilt picker, and the chosen text reaches a caller only if
 * setSelect_return was called before the user confirms.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.CompanyInfo;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceAndCity;
import com.example.modlue.visittask_modlue.visittask.company_issue_serviceben.ProvinceInfo;
import com.example.modlue.visittask_modlue.visittask.selectben.ProvinceBean;
import com.example.modlue.visittask_modlue.visittask.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class InitOptionData {
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<List<String>> options2Items = new ArrayList<>();
    private ProvinceAndCity parser;
    private OptionsPickerView pvOptions;
    private Activity activity;
    private List<ProvinceInfo> provinces;
    /**
     * Notified when the user confirms; while it is null, a confirmed selection is dropped.
     */
    public Select_return select_return;

    public void setSelect_return(Select_return select_return) {
        this.select_return = select_return;
    }

    public interface Select_return {
        void back(String text, int positon1, int position2);
    }

    /**
     * Scratch holder for the city name being read; after construction it keeps the last city of
     * the last province.
     */
    private String cName;

    public InitOptionData(ProvinceAndCity parser, Activity activity) {
        this.parser = parser;
        this.activity = activity;
        // The data must be filled first, because initOptionPicker hands these lists to setPicker.
        initOptionData();
        initOptionPicker();
    }

    private void initOptionData() {
        provinces = parser.getProvinces();
        // With no provinces, both lists stay empty and the picker is built with nothing to show.
        if (provinces != null) {
            //遍历出所有的省或行政区
            for (int i = 0; i < provinces.size(); i++) {
                options1Items.add(new ProvinceBean(i, provinces.get(i).getpName(), "描述部分", "其他数据"));
            }
            //遍历出所有的城市
            for (int i = 0; i < provinces.size(); i++) {
                ArrayList<String> options2List = new ArrayList<String>();
                for (int i1 = 0; i1 < provinces.get(i).getCitys().size(); i1++) {
                    cName = provinces.get(i).getCitys().get(i1).cName;
                    options2List.add(cName);
                }
                options2Items.add(options2List);
            }
        }
    }

    //pv弹框的设置
    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            // The text is the province's picker text followed directly by the city name, with no
            // separator. For example, options1=1 and option2=0 give province 1's text plus its
            // first city, while a negative option2 leaves only the province.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + (option2 >= 0 ? options2Items.get(options1).get(option2) : "");
                if (select_return != null) {
                    select_return.back(tx, options1, option2);
                }
            }
        }).setTitleText("选择地址")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor((Color.WHITE))
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Passing two lists gives a linked two-level wheel; the handler never reads options3.
        pvOptions.setPicker(options1Items, options2Items);//联动
    }

    public void show() {
        pvOptions.show();
    }
}
