/*
 * Share popup variant with its own fixed layout: a title, a cancel button and five share-target
 * buttons, all wired to the click handler inherited from SharePopup. It overrides SharePopup's
 * initUI(Context), so the content view is built here and not by the parent. Any touch on the
 * background closes it.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garmevio.photo.R;

/**
 * 固定的分享
 */
public class FixShareOnlyPopup extends SharePopup{
    public FixShareOnlyPopup(Context context) {
        super(context);
    }

    public FixShareOnlyPopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initUI(Context context) {
        View contentView = LayoutInflater.from(context).inflate( R.layout.popup_fix_share_only, null );
        setContentView(contentView);
        setAction(0);
        // Fills the title field inherited from SharePopup with this layout's view.
        mShareTitle = (TextView) getContentView().findViewById(R.id.share_title);

        Button mCancelBtn = (Button) getContentView().findViewById(R.id.share_cancel_btn);
        mCancelBtn.setOnClickListener(this);
        ImageButton mWeiXinFriendBtn = (ImageButton) getContentView().findViewById(R.id.share_weixin_friend_btn);
        mWeiXinFriendBtn.setOnClickListener(this);
        ImageButton mWeixinBtn = (ImageButton) getContentView().findViewById(R.id.share_weixin_btn);
        mWeixinBtn.setOnClickListener(this);
        ImageButton mQzoneBtn = (ImageButton) getContentView().findViewById(R.id.share_qzone_btn);
        mQzoneBtn.setOnClickListener(this);
        ImageButton mSinaBtn = (ImageButton) getContentView().findViewById(R.id.share_sina_btn);
        mSinaBtn.setOnClickListener(this);
        ImageButton mQQFriendBtn = (ImageButton) getContentView().findViewById(R.id.share_qq_friend_btn);
        mQQFriendBtn.setOnClickListener(this);

        // Any touch event on the background, even the first down, closes the popup; returning
        // false leaves the event unconsumed.
        getContentView().findViewById(R.id.fix_share_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }
}
