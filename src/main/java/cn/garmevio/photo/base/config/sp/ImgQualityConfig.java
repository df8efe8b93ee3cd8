package cn.garmevio.photo.base.config.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.photo.base.config.ConfigFileName;

/**
 * 图片质量设置: 1 高清, 2 标准. The icon flag stays set until the user opens the quality screen;
 * till then the start screen picks the quality from the screen size.
 */
public class ImgQualityConfig {

    private final String QUALITY = "quality";
    private final String ICON_VISIBILITY = "icon_visibility";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public ImgQualityConfig(Context context) {
        sp = context.getSharedPreferences(ConfigFileName.IMG_QUALITY, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public int getQuality() {
        return sp.getInt(QUALITY, 2);
    }

    public void setQuality(int quality) {
        editor.putInt(QUALITY, quality);
        editor.commit();
    }

    public boolean isIconVisibility() {
        return sp.getBoolean(ICON_VISIBILITY, true);
    }

    public void setIconVisibility(boolean visibility) {
        editor.putBoolean(ICON_VISIBILITY, visibility);
        editor.commit();
    }
}
