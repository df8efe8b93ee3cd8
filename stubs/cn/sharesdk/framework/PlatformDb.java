// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry serves: the account store of a
// platform. Sign-in never happens here, so it holds no account.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> data = new HashMap<>();

    public String get(String key) {
        return data.get(key);
    }

    public String getToken() {
        return get("token");
    }

    public String getTokenSecret() {
        return get("secret");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public long getExpiresIn() {
        return 0;
    }

    public void removeAccount() {
        data.clear();
    }
}
