package com.example.modlue.visittask_modlue.visittask.company_issue_serviceben;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级问题类型，second 为其下的二级
 */
public class Issue_info implements Serializable {
    public String ptId;
    public String ptName;
    public List<Two_leve_issue> second = new ArrayList<>();
}
