/*
 * Variant of SharePopup that inflates its own user-page share layout, with five share targets, a
 * cancel button and an extra edit-info button. All seven buttons click through this class. The
 * edit-info button is handled here by passing its id straight to the share listener, and every
 * other click is left to SharePopup.onClick.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garmevio.photo.R;

public class ShareMyUserPagePopup  extends  SharePopup{

    public ShareMyUserPagePopup(Context context) {
        super(context);
    }

    public ShareMyUserPagePopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initUI(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_myuserpage, null);
        // The content view is set before the lookups below, because they go through
        // getContentView() and so search this layout.
        setContentView(contentView);
        setAction(2);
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
        shareQQFriendBtn.setOnClickListener(this);
        ImageButton shareEditinfoBtn = (ImageButton) getContentView().findViewById(R.id.share_editinfo_btn);
        // The edit-info button shares this class as listener and is told apart by id in onClick.
        shareEditinfoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the edit-info button's own id, so it must check for that id. The
        // null check keeps a popup with no listener from failing on this click.
        if(v.getId() == R.id.share_editinfo_btn) {
            if(mListener!=null)
                mListener.onClickSharePopup(v.getId());
        } else {
            super.onClick(v);
        }
    }
}
