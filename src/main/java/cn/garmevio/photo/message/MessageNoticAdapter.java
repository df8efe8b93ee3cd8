/*
 * Binds notice beans to a list with two row layouts. Comment notices show avatar, nickname,
 * converted comment text, time and the quoted photo, while every other type shows avatar,
 * nickname, time and a fixed followed-you label. getItemViewType picks the layout, and getView
 * inflates or reuses a row of that type through a ViewHolder in the view tag. Clicks on avatars
 * and quoted photos all go to the one listener supplied by the caller, which reads the row's bean
 * from the clicked view's tag.
 */
package cn.garmevio.photo.message;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.utils.TimeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/***
 * 通知列表的 adapter
 *
 */
public class MessageNoticAdapter extends BaseAdapter {

    public final String TAG=getClass().getSimpleName();
    private Context mContext;
    private View.OnClickListener mListener;
    private LayoutInflater mInflater;
    private ArrayList<NoticBean> noticList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mHeadOptions;
    private DisplayImageOptions mGridOptions;

    private final static String TYPE_RELATION = "relation";
    private final static String TYPE_COMMENT = "comment";

    public MessageNoticAdapter(Context context,
                               View.OnClickListener listener, ArrayList<NoticBean> list) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
        mHeadOptions = BaseImageViewOptions.headImageOption();
        mGridOptions = BaseImageViewOptions.gridImageOption();

        noticList = list;
    }

    @Override
    public int getCount() {
        return noticList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type "comment" maps to 0 and any other value, "relation" included, maps to 1; getType must
     * not be null, since equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        NoticBean bean = noticList.get(position);
        return (bean.getType().equals(TYPE_COMMENT) ? 0 : 1);
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the list reuse a convertView only for rows of the same type,
        // so the holder read back in getView has the fields that type filled.
        return 2;
    }

    /**
     * Holds fields for both layouts; a row fills only the type1 fields or only the type3 fields,
     * matching the layout it was inflated with.
     */
    public class ViewHolder {
        public CircleImageView type1headImage;
        public TextView type1nickName;
        public TextView type1attentionText;
        public TextView type1timeText;
        public CircleImageView type3headImage;
        public TextView type3nickName;
        public TextView type3commentText;
        public TextView type3timeText;
        public ImageView type3replayImage;
        public RelativeLayout type1Layout;
        public RelativeLayout type3Layout;
        public ViewStub typeStub1;
        public ViewStub typeStub3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The type is taken before inflation so a new row gets the layout that matches the bound
        // data.
        int type = getItemViewType(position);
        if(convertView == null) {
            holder = new ViewHolder();

            if (type == 0) {
                convertView = mInflater.inflate(R.layout.poco_message_toast_list_item3, null);
                holder.type3headImage = (CircleImageView) convertView.findViewById(R.id.poco_message_toast_head);
                holder.type3nickName = (TextView) convertView.findViewById(R.id.poco_message_toast_nickname);
                holder.type3commentText = (TextView) convertView.findViewById(R.id.poco_message_toast_sayhello);
                holder.type3timeText = (TextView) convertView.findViewById(R.id.poco_message_toast_time);
                holder.type3replayImage = (ImageView) convertView.findViewById(R.id.poco_message_toast_right_image);
                // The listener is attached once when the row is created; which notice it acts on
                // comes from the tag that is reset on every bind.
                holder.type3replayImage.setOnClickListener(mListener);
                convertView.setTag(holder);
            } else if (type == 1) {
                convertView = mInflater.inflate(R.layout.poco_message_toast_list_item1, null);
                holder.type1headImage = (CircleImageView) convertView.findViewById(R.id.poco_message_toast_head);
                holder.type1nickName = (TextView) convertView.findViewById(R.id.poco_message_toast_nickname);
                holder.type1attentionText = (TextView) convertView.findViewById(R.id.poco_message_toast_center_tag);
                holder.type1timeText = (TextView) convertView.findViewById(R.id.poco_message_toast_time);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticBean nobean = noticList.get(position);

        String nickName = nobean.getNickname();
        if (TextUtils.isEmpty(nickName)) {
            // Placeholder meaning anonymous user, used for both row types when the nickname is
            // null or empty.
            nickName = "匿名用户";
        }
        String headUrl = nobean.getAvatar();
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = "";
        }
        int time=nobean.getTime();

        if (type == 0) {
            // 在这里显示要数据通知comment里面的内容
            holder.type3nickName.setText(nickName);

            mImageLoader.displayImage(headUrl, holder.type3headImage, mHeadOptions);

            String comment = nobean.getContent();

            if (TextUtils.isEmpty(comment)) {
                comment = "";
            }

            // The token is swapped before HTML parsing so the later expression conversion sees
            // ":aa:" in its place.
            if (comment.contains(":ph34r:")) {
                comment = comment.replace(":ph34r:", ":aa:");
            }
            // Parsing as HTML and keeping only the plain text drops tags and decodes entities, so
            // "a &amp; <b>b</b>" becomes "a & b".
            comment = Html.fromHtml(comment).toString();

            // Text that is empty after parsing hides the view; the other branch sets VISIBLE again
            // because a recycled row may have been hidden by an earlier bind.
            if (comment.equals("")) {
                holder.type3commentText.setVisibility(View.GONE);
            }else {
                holder.type3commentText.setVisibility(View.VISIBLE);
                holder.type3commentText.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, comment));
            }

            holder.type3timeText.setText(time == 0 ? "" : TimeUtils.timeFormate(time));

            // getQuotePhoto must be non-null for comment notices, as its fields are read without a
            // check.
            String replayUrl = nobean.getQuotePhoto().getUrl();
            int replayWidth = nobean.getQuotePhoto().getWidth();
            int replayHeight = nobean.getQuotePhoto().getHeight();
            if (TextUtils.isEmpty(replayUrl)) {
                replayUrl = "";
            }

            mImageLoader.displayImage(replayUrl,	holder.type3replayImage, mGridOptions);

            holder.type3headImage.setOnClickListener(mListener);
            // Both clickable views in a comment row carry the same bean, so the shared listener
            // gets the notice from whichever of the two was tapped.
            holder.type3headImage.setTag(nobean);
            holder.type3replayImage.setTag(nobean);
        } else if (type == 1) {
            holder.type1headImage.setOnClickListener(mListener);
            holder.type1headImage.setTag(nobean);

            mImageLoader.displayImage(headUrl, holder.type1headImage,mHeadOptions);

            holder.type1nickName.setText(nickName);

            holder.type1timeText.setText(time == 0 ? "" : TimeUtils.timeFormate(time));

            // Fixed label meaning followed you, set on every non-comment row whatever the notice's
            // content.
            holder.type1attentionText.setText("关注了你");
        }
        return convertView;
    }
}
