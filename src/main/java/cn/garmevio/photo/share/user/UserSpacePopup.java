/*
 * A popup window placed at the right that inflates the user page menu. It lets one click listener
 * receive five text actions and five share buttons. setSpaceMode chooses which text actions are
 * visible, and setBlackListStatus sets the label of the block action.
 */
package cn.garmevio.photo.share.user;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;

import razerdp.basepopup.BasePopupWindow;

public class UserSpacePopup extends BasePopupWindow {
    private TextView mTvSetting, mTvShareEditInfo, mTvReport, mTvBlackList, mTvFeedback;

    public UserSpacePopup(Context context) {
        super(context);
        setPopupGravity(Gravity.RIGHT);
        // Must run after super(context), so that findViewById has the inflated content to search.
        initUI();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share_myuserpage);
    }

    private void initUI() {
        mTvSetting = findViewById(R.id.tv_setting);
        mTvShareEditInfo = findViewById(R.id.tv_edit_user_info);
        mTvReport = findViewById(R.id.tv_report);
        mTvBlackList = findViewById(R.id.tv_black_list);
        mTvFeedback = findViewById(R.id.tv_feedback);
    }

    /**
     * Every view shares the same listener, which tells them apart by view id. Call this only after
     * construction, because the text views are looked up in initUI.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mTvSetting.setOnClickListener(listener);
        mTvShareEditInfo.setOnClickListener(listener);
        mTvReport.setOnClickListener(listener);
        mTvBlackList.setOnClickListener(listener);
        mTvFeedback.setOnClickListener(listener);
        findViewById(R.id.share_weixin_friend_btn).setOnClickListener(listener);
        findViewById(R.id.share_weixin_btn).setOnClickListener(listener);
        findViewById(R.id.share_qq_friend_btn).setOnClickListener(listener);
        findViewById(R.id.share_qzone_btn).setOnClickListener(listener);
        findViewById(R.id.share_sina_btn).setOnClickListener(listener);


    }

    public void setBlackListStatus(int blackListStatus) {
        // Status 0 shows the block label. Any other value shows the unblock label.
        mTvBlackList.setText(blackListStatus == 0 ? "拉黑" : "取消拉黑");
    }

    public void setSpaceMode(int spaceMode) {
        // Mode 1 shows setting, edit info and feedback and hides report and block. Any other value
        // shows the reverse set.
        if (spaceMode == 1) {
            mTvSetting.setVisibility(View.VISIBLE);
            mTvShareEditInfo.setVisibility(View.VISIBLE);
            mTvFeedback.setVisibility(View.VISIBLE);

            mTvReport.setVisibility(View.GONE);
            mTvBlackList.setVisibility(View.GONE);

        } else {
            mTvSetting.setVisibility(View.GONE);
            mTvShareEditInfo.setVisibility(View.GONE);
            mTvFeedback.setVisibility(View.GONE);

            mTvReport.setVisibility(View.VISIBLE);
            mTvBlackList.setVisibility(View.VISIBLE);
        }
    }

}
