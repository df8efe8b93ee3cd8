/*
 * Backs the user search results, each row showing avatar, nickname, verification badge, works and
 * fans counts, and a follow button. Follow, unfollow and avatar taps are handed to a CallBack set
 * by the owner. The adapter itself only switches the row to loading and marks the item with
 * setLikeLoading, so the button state comes from the item's loading flag and follow status each
 * time the row is bound.
 */
package cn.garmevio.photo.ui.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.search.SearchUserItem;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.utils.StringEscapeUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchUserItem> userList;

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public SearchUserAdapter(Context mContext, List<SearchUserItem> userList) {
        this.mContext = mContext;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        // The list must not be null, because the count is read straight from it.
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final SearchUserItem bean = userList.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_user_list, null);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.poco_mycenter_headimage);
            viewHolder.nickName = (TextView) convertView.findViewById(R.id.poco_mycenter_nickname);
            viewHolder.likeBtn = (LikeLayout) convertView.findViewById(R.id.likeBtn);
            viewHolder.certifyTag = (ImageView) convertView.findViewById(R.id.iv_head_certify_tag);
            viewHolder.mTvUserInfo = (TextView) convertView.findViewById(R.id.tv_member_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }
        // A missing avatar, the text "null" or a blank value is passed to the loader as an empty
        // string.
        String headimage = bean.getAvatar();
        if (headimage == null || headimage.trim().equals("null") || headimage.trim().equals("")) {
            headimage = "";
        }
        ImageLoader.getInstance().glideLoad(mContext,headimage,"_S240","header_options",viewHolder.headImage);
        // Listeners are set anew on every bind so a recycled row acts on the item it now shows,
        // not the one it was built for.
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.clickHeaderAction(bean);
                }
            }
        });
        String nickName = StringEscapeUtil.unescapeHtml(bean.getNickname());
        // The nickname is HTML-unescaped first; null, "null" or blank falls back to a fixed
        // anonymous-user label.
        if (nickName == null || nickName.trim().equals("null") || nickName.trim().equals("")) {
            nickName = "匿名用户";
        }
        viewHolder.nickName.setText(nickName);
        final boolean isLoading = bean.isLikeLoading();
        final int visitorFollowStatus = bean.getVisitorFollowStatus();
        final String memberId = bean.getUserId();
        // like states: 111 loading, 1 followed, 0 not followed
        if (isLoading) {
            viewHolder.likeBtn.setLikeState(LikeLayout.STATE_LOADING);
        } else {
            if (1 == visitorFollowStatus) {
                viewHolder.likeBtn.setLikeState(LikeLayout.STATE_LIKE);
            } else {
                viewHolder.likeBtn.setLikeState(LikeLayout.STATE_UNLIKE);
            }
        }
        // A final copy lets the click listener switch this row's button to loading at once,
        // without a rebind.
        final ViewHolder holder = viewHolder;
        viewHolder.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.checkIsLogin(mContext)) {
                    return;
                }
                // The item's loading flag blocks a second request while one is pending; with no
                // callback set, nothing is sent and the button stays as it is.
                if (mCallBack == null || bean.isLikeLoading()) {
                    return;
                }
                bean.setLikeLoading(true);
                holder.likeBtn.setLikeState(LikeLayout.STATE_LOADING);
                // The direction comes from the status read at bind time: 1 sends an unfollow,
                // anything else sends a follow. A changed status affects clicks only after the row
                // is bound again.
                if (1 == visitorFollowStatus) {
                    mCallBack.clickUnLikeAction(memberId);
                } else {
                    mCallBack.clickLikeAction(memberId);
                }
            }
        });
        // For example, 12 works and 340 fans show as "12 作品丨340 粉丝".
        viewHolder.mTvUserInfo.setText(bean.getWorksCount() + " 作品丨" + bean.getFansCount() + " 粉丝");

        CertifyTypeUtils.setCertifyType(bean.getUser_identity_info(), viewHolder.certifyTag);

        return convertView;
    }

    /**
     * Implemented by the owner; like and unlike receive the user id, and the header tap receives
     * the whole item.
     */
    public interface CallBack {
        void clickLikeAction(String memberId);

        void clickUnLikeAction(String memberId);

        void clickHeaderAction(SearchUserItem item);
    }

    class ViewHolder {
        ImageView certifyTag;
        public SimpleDraweeView headImage;
        LikeLayout likeBtn;
        TextView mTvUserInfo;
        public TextView nickName;
    }
}
