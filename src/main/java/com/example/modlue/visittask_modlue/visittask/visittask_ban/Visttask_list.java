/*
 * Wraps a list of Vistittask_infos under system; the list is null until setSystem runs.
 */
package com.example.modlue.visittask_modlue.visittask.visittask_ban;

import java.util.List;

public class Visttask_list {
    private List<Vistittask_infos> system;

    public List<Vistittask_infos> getSystem() {
        return system;
    }

    public void setSystem(List<Vistittask_infos> system) {
        this.system = system;
    }
}
