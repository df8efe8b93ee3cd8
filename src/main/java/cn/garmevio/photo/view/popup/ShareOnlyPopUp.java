/*
 * Variant of SharePopup that inflates a share-only layout with five share targets and a cancel
 * button. Every click goes to the inherited onClick, since this class does not override it.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garmevio.photo.R;

public class ShareOnlyPopUp extends SharePopup{

    public ShareOnlyPopUp(Context context) {
        super(context);
    }

    public ShareOnlyPopUp(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initUI(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_only, null);
        // The content view is set before the lookups below, because getContentView() must return
        // the layout inflated here.
        setContentView(contentView);
        setAction(0);
        // Fills the inherited title field from this layout's view.
        mShareTitle = (TextView) getContentView().findViewById(R.id.share_title);
        Button cancelBtn = (Button) getContentView().findViewById(R.id.share_cancel_btn);
        cancelBtn.setOnClickListener(this);

        ImageButton shareWeixinFriendBtn = (ImageButton) getContentView().findViewById(R.id.share_weixin_friend_btn);
        shareWeixinFriendBtn.setOnClickListener(this);
        ImageButton shareWeixinBtn = (ImageButton) getContentView().findViewById(R.id.share_weixin_btn);
        shareWeixinBtn.setOnClickListener(this);
        ImageButton shareQzoneBtn = (ImageButton) getContentView().findViewById(R.id.share_qzone_btn);
        shareQzoneBtn.setOnClickListener(this);
        ImageButton shareSinaBtn = (ImageButton) getContentView().findViewById(R.id.share_sina_btn);
        shareSinaBtn.setOnClickListener(this);
        ImageButton shareQQFriendBtn = (ImageButton) getContentView().findViewById(R.id.share_qq_friend_btn);
        // This layout has no edit-info button, so every click is either a share target or cancel,
        // all handled by SharePopup.onClick.
        shareQQFriendBtn.setOnClickListener(this);
    }

}
