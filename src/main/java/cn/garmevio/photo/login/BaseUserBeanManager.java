/*
 * Holds the user's nickname, id and avatar both in fields and in the "base_bean" preferences file.
 * The context constructor loads the fields from that file, saveUserBean updates fields and file
 * together, and getUserBean reads the file afresh instead of the fields.
 */
package cn.garmevio.photo.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述：BaseUserBeanManager
 * 功能描述：管理BaseUserBean
 */
public class BaseUserBeanManager {
    /**
     * Created by the first shareManager call, which fixes the context; contexts passed later are
     * ignored.
     */
    private static BaseUserBeanManager _Instance;
    private Context mContext;
    private String nickName;
    private int pocoId;
    private String avatar;

    /**
     * Leaves mContext null, so such an instance has no preferences to read or write.
     */
    public BaseUserBeanManager() {
    }

    public BaseUserBeanManager(Context context){
        this.mContext = context;
        readBaseBean();
    }

    public static BaseUserBeanManager shareManager(Context context){
        if (null == _Instance){
            _Instance = new BaseUserBeanManager(context);
        }
        return _Instance;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPocoId() {
        return pocoId;
    }

    public String getAvatar() {
        return avatar;
    }

    public Context getmContext() {
        return mContext;
    }

    public void saveUserBean(String nickName, int pocoId,String avatar){
        this.nickName = nickName;
        this.pocoId = pocoId;
        this.avatar = avatar;
        SharedPreferences sp = mContext.getSharedPreferences("base_bean",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_nickname",this.nickName);
        editor.putInt("user_id",this.pocoId);
        editor.putString("user_avatar",this.avatar);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public BaseUserBean getUserBean(){
        // 使用基础的信息
        SharedPreferences sp = mContext.getSharedPreferences("base_bean", Context.MODE_PRIVATE);
        BaseUserBean baseUser = new BaseUserBean();
        baseUser.setNickName(sp.getString("user_nickname", null));
        // user_id 以int保存
        baseUser.setPocoId(sp.contains("user_id") ? String.valueOf(sp.getInt("user_id", 0)) : null);
        baseUser.setAvatar(sp.getString("user_avatar", null));
        return baseUser;
    }

    /**
     * 读取基本信息
     */
    private void readBaseBean() {
        SharedPreferences sp = mContext.getSharedPreferences("base_bean", Context.MODE_PRIVATE);
        this.nickName = sp.getString("user_nickname", null);
        // Unlike getUserBean, an unsaved id reads as 0 here.
        this.pocoId = sp.getInt("user_id", 0);
        this.avatar = sp.getString("user_avatar", null);
    }
}
