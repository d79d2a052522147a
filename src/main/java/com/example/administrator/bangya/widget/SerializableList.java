/*
 * Serializable holder for a list of CsacadeReturn items, with a plain getter and setter, for
 * passing the list where a Serializable object is required.
 */
package com.example.administrator.bangya.widget;

import java.io.Serializable;
import java.util.List;

public class SerializableList implements Serializable {


    private List<CsacadeReturn> map;

    public List<CsacadeReturn> getMap() {
        return map;
    }

    public void setMap(List<CsacadeReturn> map) {
        this.map = map;
    }
}
