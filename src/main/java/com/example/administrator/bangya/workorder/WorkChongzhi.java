/*
 * Holds one private boolean flag, isHistor, which is read and written through a getter and setter.
 */
package com.example.administrator.bangya.workorder;

public class WorkChongzhi {
    private boolean isHistor;

    public boolean isHistor() {
        return isHistor;
    }

    public void setHistor(boolean histor) {
        isHistor = histor;
    }
}
