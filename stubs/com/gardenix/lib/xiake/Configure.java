// Stand-in for the maker's gardenix library settings (com.gardenix.lib.xiake.Configure), which no registry serves:
// the chat library's signed-in user; nobody signs in to it here.
package com.gardenix.lib.xiake;

public class Configure {
    private static String loginUid = "";

    public static String getLoginUid() {
        return loginUid;
    }

    public static boolean isLogin() {
        return loginUid.length() > 0;
    }
}
