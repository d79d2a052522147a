package com.example.administrator.bangya.workorder;

import java.util.List;
import java.util.Map;

/**
 * Asset-table picking: type says what happened (an asset row added, edited, the selection
 * changed...), addinfo is one row, addlist the selected rows, position the row edited.
 */
public class ZichanAddEvent {
    public int type;
    public int position;
    public Map<String, Object> addinfo;
    public List<Map<String, Object>> addlist;
}
