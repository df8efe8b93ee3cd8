/*
 * Album version of the share popup, using the popup_share_only layout, which adds a title view and
 * a cancel button that share the same click listener as the platform buttons.
 */
package cn.garmevio.photo.share.album;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.SharePopupView;

public class AlbumSharePopup extends SharePopupView {

    private TextView titleTv;
    private Button cancelBtn;

    public AlbumSharePopup(Context context) {
        super(context);
        initUI();
    }

    private void initUI() {
        // getContentView() must already return the inflated layout when this constructor runs, or
        // these lookups fail.
        titleTv = getContentView().findViewById(R.id.share_title);
        cancelBtn = getContentView().findViewById(R.id.share_cancel_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_share_only;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // The title also gets the click listener, so with AlbumShareManager tapping the title
        // dismisses the popup.
        titleTv.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

}
