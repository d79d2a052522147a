package com.example.administrator.bangya.im.bean;

/**
 * A tile of the chat tool box: its picture and name; the transfer tile can be disabled.
 */
public class ToolBoxItem {

    private int drawableId;
    private String functionName;
    private boolean enableTransfer;

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public boolean isEnableTransfer() {
        return enableTransfer;
    }

    public void setEnableTransfer(boolean enableTransfer) {
        this.enableTransfer = enableTransfer;
    }
}
