package cn.garmevio.photo.ui.discover.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The display mode ("grid" or "list") a works page was last left in, kept per page number;
 * "grid" when none is kept.
 */
public class DisplayControl {

    private static final String PREFS = "display_control";

    private final SharedPreferences mPrefs;

    public DisplayControl(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getDisplayModel(int pageNumber) {
        return mPrefs.getString("display_model_" + pageNumber, "grid");
    }
}
