/*
 * Binds the detail page's bottom bar: a comment input, a like button with its count, a collect
 * button and a share button. All four send their clicks to the one listener the caller passes in.
 * initBottomLayout has to run first, because it looks up and stores the views that the later
 * update calls change. Until it has run, the collect and like updates find null views and do
 * nothing. Selected state follows the works' visitor status, where 1 means liked or collected.
 */
package cn.garmevio.photo.ui.blog.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;

/**
 * 作品页底部栏：评论输入、点赞（及点赞数）、收藏、分享。点击交给详情页的监听。
 */
public class WorkBottomLayoutHelper {

    private View mVote;
    private View mCollect;
    private TextView mTvLikeCount;

    public void initBottomLayout(Context context, View bottomLayout, WrapDetail wrapDetail, String hint,
                                 View.OnClickListener clickListener) {
        WorksInfo worksInfo = wrapDetail.getWorksInfo();
        TextView input = bottomLayout.findViewById(R.id.blog_text_appriase);
        mVote = bottomLayout.findViewById(R.id.blog_text_ok);
        mCollect = bottomLayout.findViewById(R.id.blog_text_collect);
        mTvLikeCount = bottomLayout.findViewById(R.id.tv_reply_count);
        View share = bottomLayout.findViewById(R.id.blog_share);

        input.setHint(hint);
        input.setTag(hint);
        input.setOnClickListener(clickListener);
        mVote.setOnClickListener(clickListener);
        mCollect.setOnClickListener(clickListener);
        share.setOnClickListener(clickListener);

        // Only a status of 1 selects the button; 0 or any other value leaves it unselected.
        mVote.setSelected(worksInfo.getVisitorLikeStatus() == 1);
        mCollect.setSelected(worksInfo.getVisitorCollectStatus() == 1);
        showLikeCount(worksInfo.getLikeCount());
    }

    private void showLikeCount(int count) {
        mTvLikeCount.setText(String.valueOf(count));
        // INVISIBLE rather than GONE keeps the count's space in the layout. A count of 0 or below
        // hides the number; for example, 3 shows "3".
        mTvLikeCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void addCollectSuccess() {
        if (mCollect != null) {
            mCollect.setSelected(true);
        }
    }

    public void cancelCollectSuccess() {
        if (mCollect != null) {
            mCollect.setSelected(false);
        }
    }

    /**
     * @param addOrRemove true 已点赞
     * @param praiseNum   点赞数
     */
    public void praiseOK(boolean addOrRemove, int praiseNum) {
        // Before initBottomLayout has run, mVote is null, so the call is ignored and neither the
        // button nor the count changes.
        if (mVote == null) {
            return;
        }
        mVote.setSelected(addOrRemove);
        showLikeCount(praiseNum);
    }
}
