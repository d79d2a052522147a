/*
 * Same shape as Visttask_list: a system list of Vistittask_infos, null until setSystem is called.
 */
package com.example.modlue.visittask_modlue.visittask.visittask_ban;

import java.util.List;

public class Yipaifa {
    private List<Vistittask_infos> system;

    public List<Vistittask_infos> getSystem() {
        return system;
    }

    public void setSystem(List<Vistittask_infos> system) {
        this.system = system;
    }
}
