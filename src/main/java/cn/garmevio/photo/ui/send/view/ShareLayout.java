/*
 * A row of three share toggles for WeChat, QQ Zone and Weibo, where the selected state of each
 * icon is the user's choice. A click flips that state and reports it through ClickCallBack. The
 * WeChat and QQ Zone clicks first check through PluginShareSdk that the client is usable. Weibo
 * selection can start an authorization, whose result comes back through the PlatformActionListener
 * methods and adjusts the Weibo toggle again. The public select and isSelect methods let the host
 * restore or read the choices without any checks or callbacks.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.PluginShareSdk;
import cn.garmevio.photo.utils.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

/**
 * Describe: 发布文章-分享布局
 */

public class ShareLayout extends LinearLayout implements View.OnClickListener, PlatformActionListener {

    private ImageView shareWeixin;
    private ImageView shareQzone;
    private ImageView shareSina;

    private PluginShareSdk pluginShareSdk;

    public void setCallBack(ClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * This can stay null; every report checks it first, so the toggles still work without a host
     * callback.
     */
    private ClickCallBack mCallBack;

    public ShareLayout(Context context) {
        super(context);
        initUI(context);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poco_release_share_layout, this);

        shareWeixin = (ImageView) findViewById(R.id.poco_release_share_weixin);
        shareQzone = (ImageView) findViewById(R.id.poco_release_share_qzone);
        shareSina = (ImageView) findViewById(R.id.poco_release_share_sina);
        shareWeixin.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        // This view is passed as the listener, so authorization results from the SDK arrive at
        // onCancel, onComplete and onError.
        pluginShareSdk = new PluginShareSdk(context, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //微信
            case R.id.poco_release_share_weixin:
                clickWeixin();
                break;
            //QQ空间
            case R.id.poco_release_share_qzone:
                clickQzone();
                break;
            //微博
            case R.id.poco_release_share_sina:
                clickSina();
                break;
        }
    }

    /**
     * 点击QQ空间
     */
    private void clickQzone() {
        // Either a valid QQ or a valid QZone client is enough. When neither is valid, a toast is
        // shown and the selection is left unchanged.
        if (!pluginShareSdk.isQQValid() && !pluginShareSdk.isQZoneValid()) {
            ToastUtil.getInstance().showShort("未安装QQ");
            return;
        }
        if (shareQzone.isSelected()) {
            shareQzone.setSelected(false);
        } else {
            shareQzone.setSelected(true);
        }
        if (mCallBack != null) {
            mCallBack.clickShareQzone(shareQzone.isSelected());
        }
    }

    /**
     * 点击微博
     */
    private void clickSina() {

        // Deselecting Weibo needs no check. Selecting it either confirms an existing authorization
        // or starts a new one. In both cases the icon is marked selected at once, before the
        // authorization finishes.
        if (shareSina.isSelected()) {
            shareSina.setSelected(false);
        } else {
            if (pluginShareSdk.isAuthorize(SinaWeibo.NAME)) {
                ToastUtil.getInstance().showShort("授权成功");
            } else {
                pluginShareSdk.authorize(SinaWeibo.NAME);
            }
            shareSina.setSelected(true);
        }
        // While an authorization is pending the host gets true here, and then gets the result
        // again from the listener methods below.
        if (mCallBack != null) {
            mCallBack.clickShareSina(shareSina.isSelected());
        }
    }

    /**
     * 点击微信
     */
    private void clickWeixin() {
        // If WeChat is not usable, a toast is shown and the method returns without toggling or
        // calling back.
        if (!pluginShareSdk.isWeChatValid()) {
            ToastUtil.getInstance().showShort("未安装微信");
            return;
        }
        if (shareWeixin.isSelected()) {
            shareWeixin.setSelected(false);
        } else {
            shareWeixin.setSelected(true);
        }
        if (mCallBack != null) {
            mCallBack.clickShareWeixin(shareWeixin.isSelected());
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Only action code 1 is handled, and the platform argument is not checked, so any such
        // event updates the Weibo toggle. Here a cancel clears the toggle and reports false.
        if (i == 1) {
            shareSina.setSelected(false);
            ToastUtil.getInstance().showShort("授权取消");
            if (mCallBack != null) {
                mCallBack.clickShareSina(shareSina.isSelected());
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (i == 1) {
            // The click already marked the toggle selected, so on success the host can receive
            // true twice.
            shareSina.setSelected(true);
            ToastUtil.getInstance().showShort("授权成功");
            if (mCallBack != null) {
                mCallBack.clickShareSina(shareSina.isSelected());
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // An error clears the Weibo selection and reports false, which undoes the selection made
        // when the click started the authorization.
        if (i == 1) {
            shareSina.setSelected(false);
            ToastUtil.getInstance().showShort("授权失败");
            if (mCallBack != null) {
                mCallBack.clickShareSina(shareSina.isSelected());
            }
        }
    }

    /**
     * 设置微信选备分享
     */
    public void selectWeixin(boolean isSelect) {
        // This sets the state directly, with no install or authorization check and no callback.
        shareWeixin.setSelected(isSelect);
    }

    /**
     * 设置QQ 空间选备分享
     */
    public void selectQzone(boolean isSelect) {
        shareQzone.setSelected(isSelect);
    }

    /**
     * 设置微博选备分享
     */
    public void selectSina(boolean isSelect) {
        shareSina.setSelected(isSelect);
    }

    /**
     * 微信是否选中
     */
    public boolean isSelectWeixin() {
        return shareWeixin.isSelected();
    }

    /**
     * QQ空间是否选中
     */
    public boolean isSelectQzone() {
        return shareQzone.isSelected();
    }

    /**
     * 微博是否选中
     */
    public boolean isSelectSina() {
        return shareSina.isSelected();
    }

    public interface ClickCallBack {

        void clickShareWeixin(boolean isSelected);

        void clickShareQzone(boolean isSelected);

        void clickShareSina(boolean isSelected);

    }
}
