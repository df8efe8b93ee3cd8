/*
 * Binds a plain String as a section heading in the member list, setting its text and its margins.
 * The heading "金牌学员" gets a 25dp top margin and any other heading gets 40dp. Both use a 16dp start
 * and a 10dp bottom margin, converted to pixels for the screen density.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.viewholder.MemberTitleViewHolder;
import cn.garmevio.photo.utils.Screen;

import me.drakeet.multitype.ItemViewBinder;

public class RvMemberTitleAdapter extends ItemViewBinder<String, MemberTitleViewHolder> {

    private Context mContext;

    public RvMemberTitleAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected MemberTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MemberTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_private_school_member_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MemberTitleViewHolder holder,@NonNull String item) {
        // The title's layout params are changed in place. Every branch sets all four margins, so a
        // recycled holder keeps nothing from its previous heading.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) holder.mTvTitle.getLayoutParams();
        if ("金牌学员".equals(item)) {
            margin.setMargins(Screen.dip2px(mContext, 16), Screen.dip2px(mContext, 25), 0, Screen.dip2px(mContext, 10));
        } else {
            margin.setMargins(Screen.dip2px(mContext, 16), Screen.dip2px(mContext, 40), 0, Screen.dip2px(mContext, 10));
        }
        holder.mTvTitle.setText(item);
    }
}
