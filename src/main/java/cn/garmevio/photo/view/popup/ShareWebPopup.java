/*
 * Share sheet for web content. initUI inflates its layout, fixes the share-only action and sends
 * the five social buttons, cancel and a refresh button to onClick. Refresh notifies the listener
 * and closes the window without touching the bean or the SDK. Every other id goes to the base
 * handler, which dismisses and shares, and the listener is not called for those.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garmevio.photo.R;

/**
 * 只是分享的popupwindow
 *
 */
public class ShareWebPopup extends SharePopup {


    public ShareWebPopup(Context context) {
        super(context);
    }

    public ShareWebPopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initUI(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_share_web, null));
        setAction(SharePopup.ACTION_SHARE_ONLY);
        mShareTitle = (TextView) getContentView().findViewById(R.id.share_title);
        ((Button) getContentView().findViewById(R.id.share_cancel_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_weixin_friend_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_weixin_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_qzone_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_sina_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_qq_friend_btn)).setOnClickListener(this);
        getContentView().findViewById(R.id.share_refresh_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Refresh calls the listener before dismiss, the reverse of the base order. It skips the
        // base null-bean check, so it works with no bean set.
        switch (v.getId()) {
            case R.id.share_refresh_btn:
                //刷新
                if (mListener != null) {
                    mListener.onClickSharePopup(v.getId());
                }
                dismiss();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
