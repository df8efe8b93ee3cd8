/*
 * A SharePopupView that supplies popup_share_blog_detail as its layout and caches the title,
 * cancel, delete, mail, report, card and edit views once, right after the super constructor. One
 * click listener is spread over the cached views, so a single handler tells the clicks apart by
 * view id. The hide and show methods switch the visibility of rows in the layout, looking each row
 * up by id at call time.
 */
package cn.garmevio.photo.share.blog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.SharePopupView;

public class BlogSharePopup extends SharePopupView {

    /**
     * Cached so that setOnClickListener and setTitle need no lookups.
     */
    private TextView titleTv;
    private Button cancelBtn;
    private ImageButton deleteBtn;
    private ImageButton mailBtn;
    private ImageButton reportBtn;
    private ImageView userCard;
    private ImageButton mEditeBlog;
    private RelativeLayout mRltEditeBlog;

    public BlogSharePopup(Context context) {
        super(context);
        // Must follow super(context), because every lookup in initUI goes through
        // getContentView().
        initUI();
    }

    private void initUI() {
        titleTv = (TextView) getContentView().findViewById(R.id.share_title);
        cancelBtn = (Button) getContentView().findViewById(R.id.share_cancel_btn);
        deleteBtn = (ImageButton) getContentView().findViewById(R.id.share_delete_btn);
        mailBtn = (ImageButton) getContentView().findViewById(R.id.share_mail_btn);
        reportBtn = (ImageButton) getContentView().findViewById(R.id.share_report_btn);
        userCard = (ImageView) getContentView().findViewById(R.id.share_user_card_btn);
        mEditeBlog = (ImageButton) getContentView().findViewById(R.id.share_editinfo_btn);//编辑作品按钮
        // The container row of the edit button; showEditeBlogBtn changes the visibility of this
        // row, not of the button.
        mRltEditeBlog =(RelativeLayout) getContentView().findViewById(R.id.rlv_edite_blog);//编辑作品布局
    }

    /**
     * 设置按钮点击事件
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The superclass registration comes first; after it the seven cached views get the same
        // listener, and the edit row container gets none.
        super.setOnClickListener(listener);
        titleTv.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        deleteBtn.setOnClickListener(listener);
        mailBtn.setOnClickListener(listener);
        reportBtn.setOnClickListener(listener);
        userCard.setOnClickListener(listener);
        mEditeBlog.setOnClickListener(listener);


    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * 隐藏名片分享
     */
    public void hideCardShow() {

        // Hides the bottom layout together with the divider line, whereas hideBottomLayout hides
        // only the layout. showBottomLayout restores the layout but not the divider.
        getContentView().findViewById(R.id.share_bottom_layout).setVisibility(View.GONE);
        getContentView().findViewById(R.id.iv_line).setVisibility(View.GONE);
    }

    /**
     * 隐藏下面全部按钮
     */
    public void hideBottomLayout() {

        getContentView().findViewById(R.id.share_bottom_layout).setVisibility(View.GONE);
    }


    /**
     * 隐藏删除按钮
     */
    public void hideDeleteBtn() {
        // Hides the container with id share_delete rather than the cached deleteBtn, so everything
        // inside that container disappears as well.
        getContentView().findViewById(R.id.share_delete).setVisibility(View.GONE);
    }

    /**
     * 隐藏邮件按钮
     */
    public void hideMailBtn() {
        getContentView().findViewById(R.id.share_mail).setVisibility(View.GONE);
    }

    /**
     * 隐藏举报按钮
     */
    public void hideReportBtn() {
        getContentView().findViewById(R.id.share_report).setVisibility(View.GONE);
    }

    /**
     * 显示下面全部按钮
     */
    public void showBottomLayout() {

        getContentView().findViewById(R.id.share_bottom_layout).setVisibility(View.VISIBLE);
    }
     public void showEditeBlogBtn(){
        mRltEditeBlog.setVisibility(View.VISIBLE);
     }

    @Override
    protected int getLayoutId() {
        // Called by SharePopupView to pick the layout; every id looked up in this class must exist
        // in this layout.
        return R.layout.popup_share_blog_detail;
    }

}
