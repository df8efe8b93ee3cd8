/*
 * Base popup anchored to the bottom of the screen with five share buttons, one per platform. A
 * subclass supplies the layout, and onCreateContentView inflates it and looks up the buttons by
 * id. The button fields stay null until that lookup runs, so setOnClickListener and the show/hide
 * methods need the content view created first.
 */
package cn.garmevio.photo.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import cn.garmevio.photo.R;

import razerdp.basepopup.BasePopupWindow;

public abstract class SharePopupView extends BasePopupWindow {

    private ImageButton wxFriendBtn;
    private ImageButton weixinBtn;
    private ImageButton qFriendBtn;
    private ImageButton qZoneBtn;
    private ImageButton sinaBtn;

    public SharePopupView(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    public View onCreateContentView() {
        // The layout from getLayoutId must contain all five button ids, or findViewById returns
        // null and later listener or visibility calls throw.
        View view = createPopupById(getLayoutId());
        initView(view);
        return view;
    }

    private void initView(View view) {
         wxFriendBtn = view.findViewById(R.id.share_weixin_friend_btn);
         weixinBtn = view.findViewById(R.id.share_weixin_btn);
         qFriendBtn = view.findViewById(R.id.share_qq_friend_btn);
         qZoneBtn = view.findViewById(R.id.share_qzone_btn);
         sinaBtn = view.findViewById(R.id.share_sina_btn);
    }

    /**
     * The returned layout must define share_weixin_friend_btn, share_weixin_btn,
     * share_qq_friend_btn, share_qzone_btn and share_sina_btn.
     */
    protected abstract int getLayoutId();


    /**
     * One listener serves all five buttons, so it must tell them apart by view id.
     */
    public void setOnClickListener(View.OnClickListener listener){
        wxFriendBtn.setOnClickListener(listener);
        weixinBtn.setOnClickListener(listener);
        qFriendBtn.setOnClickListener(listener);
        qZoneBtn.setOnClickListener(listener);
        sinaBtn.setOnClickListener(listener);
    }

    public void show(){
        this.showPopupWindow();
    }

    /**
     * GONE removes the button from layout, so the remaining buttons close the gap; the show
     * methods restore it with VISIBLE.
     */
    public void hideWxFriendBtn(){
        wxFriendBtn.setVisibility(View.GONE);
    }


    public void hideWeixinBtn(){
        weixinBtn.setVisibility(View.GONE);
    }

    public void hideQFriendBtn(){
        qFriendBtn.setVisibility(View.GONE);
    }

    public void hideQZoneBtn(){
        qZoneBtn.setVisibility(View.GONE);
    }

    public void hideSinaBtn(){
        sinaBtn.setVisibility(View.GONE);
    }

    public void showWxFriendBtn(){
        wxFriendBtn.setVisibility(View.VISIBLE);
    }


    public void showWeixinBtn(){
        weixinBtn.setVisibility(View.VISIBLE);
    }

    public void showQFriendBtn(){
        qFriendBtn.setVisibility(View.VISIBLE);
    }

    public void showQZoneBtn(){
        qZoneBtn.setVisibility(View.VISIBLE);
    }

    public void showSinaBtn(){
        sinaBtn.setVisibility(View.VISIBLE);
    }

}
