/*
 * Bottom popup with other login methods: QQ, Weibo, and a switch between account and phone-number
 * login. It shows only the login mode the page is not using now. While it is open it pauses the
 * shared background animation and resumes it on dismiss. Every tap first dismisses the popup and
 * then passes the choice to the listener.
 */
package cn.garmevio.photo.ui.login.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.util.BackAniUtil;
import cn.garmevio.photo.ui.login.view.PocoLoginView;

/**
 * 其他登录方式：QQ、微博，以及账号登录与手机号登录互相切换
 */
public class LoginDealPopup extends PopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final IOnLoginDealListener mListener;
    private final View mAccountLogin;
    private final View mPhoneLogin;
    private BackAniUtil mBackAniUtil;

    public LoginDealPopup(Context context, IOnLoginDealListener listener) {
        // The last argument makes the popup focusable, so it takes input while open; it spans the
        // full width and wraps its height.
        super(LayoutInflater.from(context).inflate(R.layout.popup_login_deal, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        mListener = listener;
        View root = getContentView();
        root.findViewById(R.id.tv_login_deal_qq).setOnClickListener(this);
        root.findViewById(R.id.tv_login_deal_weibo).setOnClickListener(this);
        mAccountLogin = root.findViewById(R.id.tv_login_deal_account);
        mAccountLogin.setOnClickListener(this);
        mPhoneLogin = root.findViewById(R.id.tv_login_deal_phone);
        mPhoneLogin.setOnClickListener(this);
        root.findViewById(R.id.tv_login_deal_cancel).setOnClickListener(this);
        // Gives the popup a fully transparent background drawable instead of none.
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mBackAniUtil != null) {
                    mBackAniUtil.resumeAnim();
                }
            }
        });
    }

    /**
     * 弹窗打开时背景动画暂停，关闭后继续
     */
    public void setAnim(BackAniUtil backAniUtil) {
        mBackAniUtil = backAniUtil;
    }

    /**
     * loginMode 为当前登录方式，弹窗提供另一种
     */
    public void show(int loginMode) {
        // In phone mode only the account option shows; in any other mode only the phone option
        // shows.
        boolean isPhoneMode = loginMode == PocoLoginView.PHONE_LOGIN_MODE;
        mAccountLogin.setVisibility(isPhoneMode ? View.VISIBLE : View.GONE);
        mPhoneLogin.setVisibility(isPhoneMode ? View.GONE : View.VISIBLE);
        if (mBackAniUtil != null) {
            mBackAniUtil.stopAnim();
        }
        // The context given to the constructor must be an Activity, because the popup is anchored
        // to that activity window's decor view.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first runs the dismiss listener and resumes the background before the
        // listener reacts. The cancel button matches no branch, so it only dismisses.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_login_deal_qq) {
            mListener.onClickLoginQQ();
        } else if (id == R.id.tv_login_deal_weibo) {
            mListener.onClickLoginSina();
        } else if (id == R.id.tv_login_deal_account) {
            mListener.onClickAccountLogin();
        } else if (id == R.id.tv_login_deal_phone) {
            mListener.onClickPhoneNumLogin();
        }
    }
}
