/*
 * Binds the viewer's own StudentInfoBean into a header row with an avatar, an escape-aware
 * nickname and a one-line summary. The summary combines the number of days since joining, worked
 * out by TimeUtils from the creation time, with the total work count from the statistics info.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.school.bean.StudentInfoBean;
import cn.garmevio.photo.utils.TimeUtils;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import me.drakeet.multitype.ItemViewBinder;

public class RvSelfUserInfoAdapter extends ItemViewBinder<StudentInfoBean,RvSelfUserInfoAdapter.ViewHodler> {

    /**
     * Log tag used for the avatar logging in onBindViewHolder.
     */
    private static final String TAG = "RvSelfUserInfoAdapter";
    private Context mContext;

    public RvSelfUserInfoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected ViewHodler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHodler(LayoutInflater.from(mContext).inflate(R.layout.item_private_school_self_user_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHodler holder, @NonNull StudentInfoBean item) {
        String avatar = item.getStudent_user_info().getAvatar();
        // Logs the avatar URL at info level on every bind, including when holders are recycled.
        Log.i(TAG, "onBindViewHolder: " + avatar);
        ImageLoader.getInstance().glideLoad(mContext, avatar, "_W480", "header_options", holder.mIvHeader);
        holder.mTvNickname.setStringEscape(item.getStudent_user_info().getNickname());
        // For example, if TimeUtils yields 30 days and the statistics hold 12 works, the text
        // becomes "已加入私塾30天，累计发布12份作品". Both nested objects must be non-null for this line to run.
        holder.mTvInfo.setText("已加入私塾" + TimeUtils.judgmentDayCountFromNow(item.getCreate_time()) + "天，累计发布" + item.getWorks_statistics_info().getWorks_count() + "份作品");
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView mIvHeader;
        private StringEscapeTextView mTvNickname;
        private TextView mTvInfo;

        public ViewHodler(View view) {
            super(view);
            this.mIvHeader = view.findViewById(R.id.iv_header);
            this.mTvNickname = view.findViewById(R.id.tv_nickname);
            this.mTvInfo = view.findViewById(R.id.tv_info);
        }
    }
}
