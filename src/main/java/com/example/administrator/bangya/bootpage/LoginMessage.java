package com.example.administrator.bangya.bootpage;

/**
 * The signed-in session: GetNetWork.login and Aoutlogin fill it from the login reply,
 * BaseActivity reloads part of it from the "userInfo" preferences, Loginout clears it.
 */
public class LoginMessage {
    private static LoginMessage loginMessage;

    /*登录名*/
    public String username = "";
    /*企业id*/
    public String companyid = "";
    public String company_login_name = "";
    public String company_name = "";
    /*客服id*/
    public String uid = "";
    public String groupId = "";
    public String groupName = "";
    public String real_name = "";
    /*工号*/
    public String number = "";
    public String phone_num = "";
    public String moible = "";
    public String good_score = "";
    public String mid_score = "";
    public String bad_score = "";
    public String picture = "";
    public String picture_url = "";
    public String vip_grade = "";
    public String limit_connect = "";
    public String isAdmin = "";
    /*用户模式*/
    public String pattern = "";
    public String secretStatus = "";
    public String mainAccount = "";
    public String administrators = "";
    public String macroRunIsNew = "";

    private LoginMessage() {}

    public static LoginMessage getInstance() {
        if (loginMessage == null) {
            loginMessage = new LoginMessage();
        }
        return loginMessage;
    }

    /**
     * Replaces the shared instance; with null the next getInstance call builds an empty one.
     */
    public void into(LoginMessage loginMessage) {
        LoginMessage.loginMessage = loginMessage;
    }
}
