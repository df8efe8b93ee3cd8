/*
 * Fetches the visitor's certificate for a school and, when the reply holds one, builds
 * SchoolCertifyPopup over the activity and shows it. The base class gets a handler on the main
 * looper, and the activity is held weakly so the manager does not keep it alive. saveCard forwards
 * to the popup and does nothing until one has been shown.
 */
package cn.garmevio.photo.ui.school.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.SchoolCertifyBean;
import cn.garmevio.photo.ui.school.view.popup.SchoolCertifyPopup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the visitor's certificate of a school he joined and shows it as a card to
 * sign; the card's QR-code page is saved through {@link #saveCard()} once storage is granted.
 */
public class SchoolCertifyManager extends BaseViewModel {
    private final WeakReference<Activity> mActivity;
    private SchoolCertifyPopup mPopup;

    public SchoolCertifyManager(Activity activity) {
        super(new Handler(Looper.getMainLooper()));
        mActivity = new WeakReference<>(activity);
    }

    public void getSchoolCertify(int schoolId) {
        Map<String, Object> params = new HashMap<>();
        params.put("school_id", schoolId);
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        // A failed request is ignored: no popup, no message and no retry.
        VolleyManager.httpGet(ApiURL.SCHOOL_GET_SCHOOL_USER_CERTIFICATE, MyApplication.getQueue(), mListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, params);
    }

    /**
     * Returns without showing anything on an empty body, a parse failure, a code other than 10000,
     * a student_id of 0, or an activity that is gone or finishing; the last check keeps the popup
     * from attaching to a closing window.
     */
    @Override
    protected void parseContent(String response, boolean isObj) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        BaseDataListSet<SchoolCertifyBean> set = ParseBase.genericFromJson(response, (new TypeToken<BaseDataListSet<SchoolCertifyBean>>(){}).getType());
        Activity activity = mActivity.get();
        // Only a certificate the server holds (a student of the school) is shown.
        if (set == null || set.getCode() != 10000 || set.getData() == null || set.getData().getStudent_id() == 0
                || activity == null || activity.isFinishing()) {
            return;
        }
        // The popup is kept so a later saveCard reaches it; a second certificate reply replaces
        // the reference.
        mPopup = new SchoolCertifyPopup(activity, set.getData());
        mPopup.showPopupWindow();
    }

    public void saveCard() {
        if (mPopup != null) {
            mPopup.saveCard();
        }
    }
}
