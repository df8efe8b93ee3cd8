/*
 * A share popup whose content comes from a web-specific layout. It looks up its title, cancel and
 * refresh views from the content view that SharePopupView provides. One click listener is shared
 * by the base buttons, the cancel button and the refresh container. setRefreshView shows or hides
 * the refresh container.
 */
package cn.garmevio.photo.share.web;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.SharePopupView;

public class WebSharePopup extends SharePopupView {


    private TextView titleTv;
    private Button cancelBtn;

    private ImageView refreshBtn;

    private View mRefresh;


    public WebSharePopup(Context context) {
        super(context);
        // Can only run after super(context), because the lookups read getContentView(), which is
        // only in place once the base constructor has run.
        initUI(context);
    }

    private void initUI(Context context) {
        titleTv = (TextView) getContentView().findViewById(R.id.share_title);
        cancelBtn = (Button) getContentView().findViewById(R.id.share_cancel_btn);
        refreshBtn = (ImageView) getContentView().findViewById(R.id.share_refresh_btn);
        // The clickable refresh target is this container, not the ImageView found above; the
        // container is also what setRefreshView toggles.
        mRefresh = getContentView().findViewById(R.id.rlt_share_refresh);

    }


    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The base class wires its own buttons; the two extra lines extend that same listener to
        // the views this layout adds.
        super.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
        mRefresh.setOnClickListener(onClickListener);
    }



    public void setRefreshView(boolean bool){
        if (bool){
            mRefresh.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the hidden entry also takes up no space in the
            // layout.
            mRefresh.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        // Supplies the layout that the base class inflates; the IDs looked up in initUI must exist
        // in it.
        return R.layout.popup_share_web;
    }


}
