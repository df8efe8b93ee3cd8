/*
 * Stores the user's role data in the "user_indentify" preferences file. String fields hold brand,
 * organization, famous and favourite values; int fields hold the moderator, editor, moderated
 * category, site flag and site id. Each setter commits at once. Strings read as "" when unset and
 * ints read as 1000.
 */
package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.base.config.ConfigFileName;

/**
 * 用户标签信息:包括是否是版主,是否是编辑，所管理的版块等.
 */

public class UserIndentifyConfig {

    private final String isModerator = "is_moderator";
    private final String isEditor = "is_editor";

    private final String moderatorCategory = "moderator_category";

    private final String isPocoSite = "is_pocoSite";
    private final String pocoSiteId = "pocosite_id";

    private final String brandInfo = "brand_info";//拍摄器材
    private final String organizationInfo = "organization_info";//组织

    private final String USERFAMOUS = "user_famous";
    private final String USERFAVOURITE = "user_favourite";

    // 特域方法，代表我可以用它记录
    private SharedPreferences sp;
    // 唯一可以用它到文件的记录工具。
    private SharedPreferences.Editor editor;

    public UserIndentifyConfig(Context context) {
        sp = context.getSharedPreferences(ConfigFileName.USER_INDENTIFY, Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    public void saveBrandInfo(String info) {
        editor.putString(brandInfo, info);
        editor.commit();
    }

    public String getBrandInfo() {
        return sp.getString(brandInfo, "");
    }

    public void saveOrganizationInfo(String info) {
        editor.putString(organizationInfo, info);
        editor.commit();
    }

    public String getOrganizationInfo() {
        return sp.getString(organizationInfo, "");
    }

    public void saveIsModerator(int type) {
        editor.putInt(isModerator, type);
        editor.commit();
    }

    public int getIsModerator() {
        // All five int getters default to 1000, so a stored 1000 cannot be told apart from an
        // unset value.
        return sp.getInt(isModerator, 1000);
    }

    public void saveIsEditor(int type) {
        editor.putInt(isEditor, type);
        editor.commit();
    }

    public int getIsEditor() {
        return sp.getInt(isEditor, 1000);
    }

    public void saveModeratorCategory(int id) {
        editor.putInt(moderatorCategory, id);
        editor.commit();
    }

    public int getModeratorCategory() {
        return sp.getInt(moderatorCategory, 1000);
    }

    public void saveIsPocoSite(int type) {
        editor.putInt(isPocoSite, type);
        editor.commit();
    }

    public int getIsPocoSite() {
        return sp.getInt(isPocoSite, 1000);
    }

    public void savePocoSiteId(int Id) {
        editor.putInt(pocoSiteId, Id);
        editor.commit();
    }

    public int getPocoSiteId() {
        return sp.getInt(pocoSiteId, 1000);
    }


    public void saveUserFamous(String values) {
        editor.putString(USERFAMOUS, values);
        editor.commit();
    }

    public String getUserFamous() {
        return sp.getString(USERFAMOUS, "");
    }

    public void saveUserFavourite(String values) {
        editor.putString(USERFAVOURITE, values);
        editor.commit();
    }

    public String getUserFavourite() {
        return sp.getString(USERFAVOURITE, "");
    }


    public void clearSp() {
        // Removes every field in this file, so the getters go back to "" and 1000.
        editor.clear().commit();
    }
}
