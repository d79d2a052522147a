package com.example.modlue.visittask_modlue.visittask.view;

/**
 * 选择器里显示的一项；不是它的对象按 toString() 显示
 */
public interface IPickerViewData {
    String getPickerViewText();
}
