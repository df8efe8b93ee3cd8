/*
 * Shows a dialog urging the user to turn on system notifications, at most once per day and three
 * times in all for each logged-in user id. The dialog is built once in the constructor and reused.
 * Its confirm button opens the push settings screen with a slide animation and then dismisses the
 * dialog. Show counts and last-show times are kept in PushGuideConfig, keyed by uid.
 */
package cn.garmevio.photo.ui.more.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.PushGuideConfig;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.more.PushNotificationActivity;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.TimeUtils;

public class PushGuideManager {

    private Activity mContext;
    private PushGuideConfig mConfig;
    private Dialog pushGuideDialog;

    public PushGuideManager(Activity context) {
        mContext = context;
        mConfig = new PushGuideConfig(context);
        pushGuideDialog = DialogUtils.confirmDialog(mContext,
                "开启系统通知",
                "为你推荐精彩作品，摄影资讯技巧",
                "去开启",
                "暂时不要",
                new DialogUtils.ConfirmDialog() {

            @Override
            public void onOKClick(Dialog dialog) {
                toSetPush();
                dialog.dismiss();
            }

            @Override
            public void onCancleClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogDissmiss() {

            }

        });
    }

    public void pushSystemIsClose() {

        String loginUid = LoginManager.sharedManager().loginUid();
        // Returns when TimeUtils.isSameDay is true for this uid's stored time. Otherwise the time
        // is stamped before the count check, so a uid already at the cap is still stamped on each
        // new day.
        boolean sameDay = TimeUtils.isSameDay(mConfig.getLastShowTime(loginUid));
        if (sameDay) {
            return;
        }
        mConfig.setLastShowTime(loginUid, System.currentTimeMillis());
        int showCount = mConfig.getShowCount(loginUid);
        //每天最多弹出1次，最多弹出3次
        if (showCount >= 3) {
            return;
        }
        showCount++;
        mConfig.setShowCount(loginUid, showCount);
        pushGuideDialog.show();
    }

    private void toSetPush() {
        mContext.startActivity(new Intent(mContext, PushNotificationActivity.class));
        mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
