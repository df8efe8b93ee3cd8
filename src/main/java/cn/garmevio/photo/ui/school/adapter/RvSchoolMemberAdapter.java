/*
 * Binds a ListBean into a member row with an avatar, an escape-aware nickname and a follow button.
 * A follow status of 1 or 2 uses the followed style, and 0 or any other value uses the
 * not-followed style. Tapping the button first checks login, then reports the wanted action to the
 * IMemberFollowCallBack with the student id and the holder's position. The adapter changes no
 * state itself, so the callback owner must update the item's status and refresh the row for the
 * button to change.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.ListBean;
import cn.garmevio.photo.ui.school.listener.IMemberFollowCallBack;
import cn.garmevio.photo.ui.school.viewholder.MemberViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class RvSchoolMemberAdapter extends ItemViewBinder<ListBean, MemberViewHolder> {

    private Context mContext;
    private IMemberFollowCallBack mCallBack;

    public RvSchoolMemberAdapter(Context context, IMemberFollowCallBack call) {
        this.mContext = context;
        this.mCallBack = call;
    }

    @Override
    protected MemberViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_private_school_member, parent, false), false);
    }

    @Override
    protected void onBindViewHolder(@NonNull MemberViewHolder holder, @NonNull ListBean item) {
        // These three views are reset on every bind so that a recycled holder always starts from
        // the same state.
        holder.mIvDivider.setVisibility(View.VISIBLE);
        holder.mIvIdentifyTag.setVisibility(View.INVISIBLE);
        holder.mTvIdentify.setVisibility(View.GONE);

        holder.mTvNickname.setStringEscape(item.getStudent_user_info().getNickname());
        ImageLoader.getInstance().glideLoad(mContext, item.getStudent_user_info().getAvatar(), "_S64", "header_options", holder.mIvHeader);
        setLike(item.getVisitor_follow_status(), holder.mTvLikeBtn);
        // The button is hidden on the viewer's own row. The login uid string is compared with the
        // student id turned into text, so uid "42" matches id 42.
        if (LoginManager.sharedManager().loginUid().equals(item.getStudent_user_id() + "")) {
            holder.mTvLikeBtn.setVisibility(View.GONE);
        } else {
            holder.mTvLikeBtn.setVisibility(View.VISIBLE);
        }
        holder.mTvLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean login = LoginManager.checkIsLogin(mContext);// 未登录 不能关注
                if (!login) {
                    return;
                }
                // The status is read at tap time, not bind time, so an item updated since binding
                // uses its current value. Status 0 asks to follow (true), 1 or 2 asks to unfollow
                // (false), and any other value does nothing.
                int followStatus = item.getVisitor_follow_status();
                if (followStatus == 0) {
                    // getPosition(holder) gives the holder's current position in the adapter, so
                    // the callback can refresh the right row even after the list has shifted.
                    mCallBack.onFollow(true, item.getStudent_user_id(), getPosition(holder));
                } else if (1 == followStatus || 2 == followStatus) {
                    mCallBack.onFollow(false, item.getStudent_user_id(), getPosition(holder));
                }
            }
        });
    }

    /**
     * Statuses 1 and 2 look the same; the branch for each sets the same background and text.
     */
    private void setLike(int status, TextView view) {
        if (2 == status) {
            view.setBackgroundResource(R.drawable.shape_module_attention_yes);
            view.setText("已关注");
        } else if (1 == status) {
            view.setBackgroundResource(R.drawable.shape_module_attention_yes);
            view.setText("已关注");
        } else {
            view.setBackgroundResource(R.drawable.shape_module_attention_no);
            view.setText("关注");
        }
    }
}
