/*
 * Two public lists of Kujiehuifugroup, both created empty when the object is built, so callers can
 * add to them without a null check.
 */
package com.example.administrator.bangya.im.bean;

import java.util.ArrayList;
import java.util.List;

public class KujieHUfu {
    public List<Kujiehuifugroup> common = new ArrayList<>();
    public List<Kujiehuifugroup> person = new ArrayList<>();
}
