package com.base.bean;

/** The login reply, kept by PreferenceHelper: token, user info and the purchase settings. */
public class UserInfoBean {
    public String token;
    public UserInfo userinfo;
    public String buy_list_oline;
    public String buy_list_card;
    public String buy_list_qrcode;

    public static class UserInfo {
        public String avatar;
        public String nickname;
        public String username;
        public String invite_code;
        public String privilege_open;
        public String money;
        public String score;
        public String exchange_balance;
        public String month_ygsr;
        public String pre_month_jssr;
        public String total_jssr;
    }
}
