package com.example.administrator.bangya.work.bean;

/**
 * Attachment manager events: QUXIAO cancels the selection, XUANZE tells that the selection
 * changed, SHANCHU that files were deleted.
 */
public class Fujiantongzhi {
    public static int QUXIAO = 1;
    public static int XUANZE = 2;
    public static int SHANCHU = 3;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
