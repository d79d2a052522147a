package com.example.administrator.bangya.workorder;

/**
 * Shows (true) or hides (false) the "new ticket" button of WorkOrderActivity.
 */
public class YinCang {
    private boolean is;

    public boolean isIs() {
        return is;
    }

    public void setIs(boolean is) {
        this.is = is;
    }
}
