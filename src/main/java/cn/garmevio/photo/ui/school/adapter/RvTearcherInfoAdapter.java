/*
 * Fills one tutor row of a multi-type list from a TutorInfoBean: nickname, avatar, identity marks
 * and a follow button whose look comes from visitor_follow_status. The button is hidden when the
 * tutor is the logged-in user. A tap first passes the login check, then reports follow (status 0)
 * or unfollow (status 1 or 2) to the IMemberFollowCallBack with the row's position. The tap itself
 * changes nothing on screen, so the callback owner must update the status and rebind the row to
 * refresh the button.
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
import cn.garmevio.photo.ui.school.bean.TutorInfoBean;
import cn.garmevio.photo.ui.school.listener.IMemberFollowCallBack;
import cn.garmevio.photo.ui.school.viewholder.MemberViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class RvTearcherInfoAdapter extends ItemViewBinder<TutorInfoBean, MemberViewHolder> {
    private Context mContext;
    private IMemberFollowCallBack mCallBack;

    public RvTearcherInfoAdapter(Context context, IMemberFollowCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @NonNull
    @Override
    protected MemberViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MemberViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_private_school_member, parent, false), true);
    }


    @Override
    protected void onBindViewHolder(@NonNull final MemberViewHolder holder, @NonNull final TutorInfoBean item) {
        // Holders are reused across rows, so the listener left by an earlier bind is dropped
        // before this row's fields are set.
        holder.mTvLikeBtn.setOnClickListener(null);
        holder.mIvDivider.setVisibility(View.INVISIBLE);
        holder.mIvIdentifyTag.setVisibility(View.VISIBLE);
        holder.mTvIdentify.setVisibility(View.VISIBLE);
        holder.mTvNickname.setStringEscape(item.getTutor_user_info().getNickname());
        ImageLoader.getInstance().glideLoad(mContext, item.getTutor_user_info().getAvatar(), "_S64", "header_options", holder.mIvHeader);
        setLike(item.getVisitor_follow_status(), holder.mTvLikeBtn);
        // The numeric tutor id is turned into a string before comparing, e.g. id 123 becomes
        // "123", which matches only a login uid of exactly "123".
        if (LoginManager.sharedManager().loginUid().equals(item.getTutor_user_id() + "")) {
            holder.mTvLikeBtn.setVisibility(View.GONE);
        } else {
            holder.mTvLikeBtn.setVisibility(View.VISIBLE);
        }
        holder.mTvLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.checkIsLogin(mContext)) {
                    return;
                }
                // The status is read when the tap happens, not when the row is bound, so it
                // reflects any change made to the same item since binding; values other than 0, 1
                // and 2 do nothing.
                int temp = item.getVisitor_follow_status();
                if (temp == 0) {
                    // getPosition resolves the holder's current adapter position at click time
                    // rather than capturing it at bind time.
                    mCallBack.onFollow(true, item.getTutor_user_id(), getPosition(holder));
                } else if (1 == temp || 2 == temp) {
                    mCallBack.onFollow(false, item.getTutor_user_id(), getPosition(holder));
                }
            }
        });
    }

    /**
     * Statuses 1 and 2 get the same background and label; every other value, including 0, gets the
     * other pair.
     */
    private void setLike(int status, TextView btn) {
        if (2 == status) {
            btn.setBackgroundResource(R.drawable.shape_module_attention_yes);
            btn.setText("已关注");
        } else if (1 == status) {
            btn.setBackgroundResource(R.drawable.shape_module_attention_yes);
            btn.setText("已关注");
        } else {
            btn.setBackgroundResource(R.drawable.shape_module_attention_no);
            btn.setText("关注");
        }
    }
}
