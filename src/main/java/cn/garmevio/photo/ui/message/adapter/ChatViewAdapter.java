package cn.garmevio.photo.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.chat.list.ChatItem;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信聊天列表：自己发的消息在右边（带发送中、发送失败状态），对方的消息在左边。
 * 相隔五分钟以上的消息显示时间。
 */
public class ChatViewAdapter extends BaseAdapter {

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_SELF = 1;
    private static final int SHOW_TIME_GAP = 5 * 60;

    private List<ChatItem> mList;
    private Context mContext;
    private View.OnClickListener mClickListener;
    private ClickCallBackListener mCallBackListener;
    private LayoutInflater mInflater;

    public interface ClickCallBackListener {
        void clickHeader(ChatItem item);
    }

    static class ViewHolder {
        ImageView userHeadImage;
        LinearLayout msgTimeLayout;
        TextView sendMsgTime;
        TextView sendMsgContent;
        ProgressBar sendProgressBar;
        ImageButton sendErrBtn;
    }

    public ChatViewAdapter(Context context, ArrayList<ChatItem> list, View.OnClickListener listener) {
        mContext = context;
        mList = list;
        mClickListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnClickCallBackListener(ClickCallBackListener listener) {
        mCallBackListener = listener;
    }

    public void notifyDataSetChanged(List<ChatItem> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        String uid = LoginManager.sharedManager().loginUid();
        return uid != null && uid.equals(mList.get(position).getUserId()) ? TYPE_SELF : TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(type == TYPE_SELF ? R.layout.poco_person_chart_self_item_layout_right
                    : R.layout.poco_person_chart_other_item_layout_left, parent, false);
            holder.userHeadImage = (ImageView) convertView.findViewById(R.id.user_head);
            holder.msgTimeLayout = (LinearLayout) convertView.findViewById(R.id.msg_time_layout);
            holder.sendMsgTime = (TextView) convertView.findViewById(R.id.msg_time);
            holder.sendMsgContent = (TextView) convertView.findViewById(R.id.user_msg);
            if (type == TYPE_SELF) {
                holder.sendProgressBar = (ProgressBar) convertView.findViewById(R.id.msg_send_progress);
                holder.sendErrBtn = (ImageButton) convertView.findViewById(R.id.msg_send_err);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChatItem item = mList.get(position);
        String avatar = TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
        ImageLoader.getInstance().glideLoad(mContext, avatar, ImageLoader.SIZE_S64, ImageLoader.OPTIONS_HEADER, holder.userHeadImage);
        holder.userHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackListener != null) {
                    mCallBackListener.clickHeader(item);
                }
            }
        });
        holder.sendMsgContent.setText(item.getContent());

        int time = item.getTime();
        boolean showTime = position == 0 || time - mList.get(position - 1).getTime() > SHOW_TIME_GAP;
        if (showTime && time != 0) {
            holder.msgTimeLayout.setVisibility(View.VISIBLE);
            holder.sendMsgTime.setVisibility(View.VISIBLE);
            holder.sendMsgTime.setText(TimeUtils.timeFormate(time));
        } else {
            holder.msgTimeLayout.setVisibility(View.GONE);
            holder.sendMsgTime.setText("");
        }

        if (type == TYPE_SELF) {
            // 0 已发送 1 发送中 2 发送失败
            holder.sendProgressBar.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
            holder.sendErrBtn.setVisibility(item.getStatus() == 2 ? View.VISIBLE : View.GONE);
            holder.sendErrBtn.setOnClickListener(item.getStatus() == 2 ? mClickListener : null);
            holder.sendErrBtn.setTag(item);
        }
        return convertView;
    }
}
