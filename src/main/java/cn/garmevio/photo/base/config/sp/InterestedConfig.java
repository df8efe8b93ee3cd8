package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.base.config.ConfigFileName;
import cn.garmevio.photo.ui.interested.InterestedStatusDBManager;
import cn.garmevio.photo.ui.login.LoginManager;

/**
 * 用户兴趣配置: the interests chosen (as the JSON of an InterestedSet) and whether the interest
 * page was already done for the current account (InterestedActivity records that).
 */
public class InterestedConfig {

    private final String JSON_DATA = "json_data";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public InterestedConfig(Context context) {
        sp = context.getSharedPreferences(ConfigFileName.USER_INTERESTED, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public boolean hadShow() {
        return InterestedStatusDBManager.getInstance().queryAccountStatus(LoginManager.sharedManager().loginUid());
    }

    public String getJsonData() {
        return sp.getString(JSON_DATA, "");
    }

    public void setJsonData(String json) {
        editor.putString(JSON_DATA, json);
        editor.commit();
    }
}
