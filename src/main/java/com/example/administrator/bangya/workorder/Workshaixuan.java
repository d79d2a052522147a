package com.example.administrator.bangya.workorder;

/**
 * Filter state of one ticket class: x is the class rId, idtrue tells whether a filter is
 * applied (false after a reset), histor marks the history-ticket filter.
 */
public class Workshaixuan {
    private String x;
    private boolean idtrue;
    private boolean histor;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public boolean isIdtrue() {
        return idtrue;
    }

    public void setIdtrue(boolean idtrue) {
        this.idtrue = idtrue;
    }

    public boolean isHistor() {
        return histor;
    }

    public void setHistor(boolean histor) {
        this.histor = histor;
    }
}
