package com.example.modlue.visittask_modlue.visittask.selectben;

import com.example.modlue.visittask_modlue.visittask.view.IPickerViewData;

/**
 * 地址选择器第一列（省）的一项
 */
public class ProvinceBean implements IPickerViewData {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
