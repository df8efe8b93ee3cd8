/*
 * One member row: avatar, unescaped nickname, a works and fans summary, and a bottom divider.
 * setData fills the row and stores the user id. A tap on the container then opens that user's
 * detail page through AppUiRouter with the stored id.
 */
package cn.garmevio.photo.view.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.main.bean.PocositeMasterList;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.StringEscapeUtil;

import java.util.HashMap;
import java.util.Map;

public class UserSimpleInfoView extends RelativeLayout implements View.OnClickListener {
    private ImageView mIvHeader;
    private TextView mTvNickName;
    private TextView mTvWorksInfo;
    private View mVDivider;

    public UserSimpleInfoView(Context context) {
        this(context, null);
    }

    public UserSimpleInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSimpleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView(context);
    }

    private void intiView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_user_simple_info, this);
        mIvHeader = findViewById(R.id.riv_header);
        mTvNickName = findViewById(R.id.tv_nick_name);
        mTvWorksInfo = findViewById(R.id.tv_works_info);
        mVDivider = findViewById(R.id.v_divider);
        findViewById(R.id.rlt_container).setOnClickListener(this);
    }

    public void setDividerVisiable(boolean isVisiable) {
        // INVISIBLE rather than GONE, so hiding the divider does not change the row's layout.
        mVDivider.setVisibility(isVisiable ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_container:
                Map<String, String> map = new HashMap<>();
                // mUserId is 0 until setData has run, so a tap before that sends "0".
                map.put("user_id", String.valueOf(mUserId));
                // The context must be an Activity, as it is cast without a check.
                AppUiRouter.toUserDetail((Activity) getContext(), 0, map);
                break;
        }
    }

    private int mUserId;

    public void setData(PocositeMasterList.DataBean.ListBean listBean) {
        ImageLoader.getInstance().glideLoad(getContext(), listBean.getAvatar(), "_S64", "header_options", mIvHeader);
        mTvNickName.setText(StringEscapeUtil.unescapeHtml(listBean.getNickname()));
        // Builds text like "12 作品 | 340 粉丝" from the two counts.
        mTvWorksInfo.setText(listBean.getWorks_count() + " 作品 | " + listBean.getFans_count() + " 粉丝");
        mUserId = listBean.getUser_id();
    }
}
