/*
 * Builds the photo share sheet. The base constructor calls initUI, which inflates the layout,
 * fixes the action to share-only and sends every button to onClick. A click runs the base handler
 * first, which dismisses the window and, for the five social buttons, rewrites the bean text and
 * starts a share. This class then passes the view id to the registered listener, for those buttons
 * and for the save, exif, report and card buttons. setWorksMemberId can reveal the save container
 * when the logged-in user owns the work.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.LoginManager;

public class SharePhotoPopup extends SharePopup {

    /**
     * Assigned in initUI, which runs inside the base constructor before this class's field
     * initializers. It has no initializer, so the value survives; adding one, even "= null", would
     * overwrite the view found there.
     */
    private View mVSavePicContainer;

    public SharePhotoPopup(Context context) {
        super(context);
    }

    public SharePhotoPopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initUI(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_share_photo, null));
        // The base onClick reads this action and, for share-only, takes the share text straight
        // from the bean.
        setAction(SharePopup.ACTION_SHARE_ONLY);
        mShareTitle = (TextView) getContentView().findViewById(R.id.share_title);

        mVSavePicContainer = getContentView().findViewById(R.id.rlt_save_pic);

        ((Button) getContentView().findViewById(R.id.share_cancel_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_weixin_friend_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_weixin_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_qzone_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_sina_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_qq_friend_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_save_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_exif_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_report_btn)).setOnClickListener(this);
        ((ImageButton) getContentView().findViewById(R.id.share_user_card_btn)).setOnClickListener(this);
    }

    public void setWorksMemberId(String worksMemberId) {
        // This only ever shows the container, and nothing here hides it again. It changes nothing
        // unless a user is logged in and the id equals their uid; a null id also changes nothing.
        if (LoginManager.sharedManager().isLogin()) {
            if (worksMemberId != null && worksMemberId.equals(LoginManager.sharedManager().loginUid()) ) {
                mVSavePicContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Runs first, so the window is dismissed, and for social buttons the share has started,
        // before the listener hears of it. For the other buttons the base switch finds no case, so
        // it only dismisses, or shows its toast when no bean is set, and the listener below is
        // still called.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_weixin_friend_btn:
            case R.id.share_weixin_btn:
            case R.id.share_qzone_btn:
            case R.id.share_sina_btn:
            case R.id.share_qq_friend_btn:
                //社交分享
                if (mListener != null) {
                    mListener.onClickSharePopup(v.getId());
                }
                break;
            case R.id.share_exif_btn:
                //exif
                if (mListener != null) {
                    mListener.onClickSharePopup(v.getId());
                }
                break;
            case R.id.share_report_btn:
                 //举报
                if (mListener != null) {
                    mListener.onClickSharePopup(v.getId());
                }
                break;
            case R.id.share_save_btn:
                //保存作品
                if (mListener != null) {
                    mListener.onClickSharePopup(v.getId());
                }
                break;
            case R.id.share_user_card_btn:
                //名片
                if (mListener != null) {
                    mListener.onClickSharePopup(v.getId());
                }
                break;
            default:
                break;
        }
    }
}
