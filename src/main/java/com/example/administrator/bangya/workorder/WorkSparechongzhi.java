package com.example.administrator.bangya.workorder;

/**
 * Reset event of the filter page (WorkSpareShaixuan): the receivers drop their filter and reload.
 */
public class WorkSparechongzhi {
}
