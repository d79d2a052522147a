package com.example.modlue.visittask_modlue.visittask.selectben;

import com.example.modlue.visittask_modlue.visittask.view.IPickerViewData;

/**
 * 单列选择器的一项
 */
public class CardBean implements IPickerViewData {
    int id;
    String cardNo;
    String remark;

    public CardBean(int id, String cardNo, String remark) {
        this.id = id;
        this.cardNo = cardNo;
        this.remark = remark;
    }

    @Override
    public String getPickerViewText() {
        return cardNo;
    }
}
