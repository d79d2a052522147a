/*
 * Holds one shared set of permission strings. Each defaults to "0" except addCustomer, which is
 * "1". getInstance lazily creates the instance, and into swaps it out entirely.
 */
package com.example.modlue.visittask_modlue.visittask;

public class Role_authority {
    private static Role_authority authority;

    /*管理员*/
    public String admin = "0";
    public String role = "0";
    public String wholeInfo = "0";
    public String addCustomer = "1";
    public String lookApwesonInfo = "0";
    public String lookGroup = "0";
    public String editWholeInfo = "0";
    public String editAperson = "0";
    public String editGroup = "0";
    public String searchall = "0";
    public String searchgroup = "0";
    public String searchpersonal = "0";
    public String batchEditing = "0";
    public String batchTag = "0";

    public String subordinate_group = "0";


    private Role_authority() {}
    public static Role_authority getInstance() {
        if (authority == null) {
            authority = new Role_authority();
        }
        return authority;
    }
    /**
     * Instance method that replaces the static instance, so later getInstance calls return the
     * passed object. Passing null makes the next getInstance build a fresh default.
     */
    public void into(Role_authority authority) {
        Role_authority.authority = authority;
    }

}
