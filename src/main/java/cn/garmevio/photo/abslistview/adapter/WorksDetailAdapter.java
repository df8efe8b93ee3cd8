/*
 * Feeds a blog-detail list whose rows are picked by position from one mixed list. The list holds a
 * BlogNetInfomation at position 0, Integer like and comment counts at 1 and 2, MessageInfomation
 * comments after them, and an Integer count of earlier comments. getItemViewType stores the chosen
 * layout in the itemType field, and getView both inflates and binds from that field, so the type
 * must be computed for a position before its view is built. One caller-supplied click listener is
 * attached to the clickable children, and tagging them with the row's item lets it tell which
 * entry was tapped. Blog text length is measured off-screen to decide how the expand button
 * behaves.
 */
package cn.garmevio.photo.abslistview.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.attention.CoverSize;
import cn.garmevio.photo.attention.ImageLoaderListener;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.homepage.MessageInfomation;
import cn.garmevio.photo.homepage.activity.LinkUtils;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.TimeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WorksDetailAdapter extends BaseAdapter {

	/**
	 * 博文内容
	 */
	public static final int LAYOUT_TYPE_1 = 1;
	/**
	 * 点赞人数
	 */
	public static final int LAYOUT_TYPE_2 = 2;
	/**评论人数
	 */
	public static final int LAYOUT_TYPE_3 = 3;
	/**
	 * 评论
	 */
	public static final int LAYOUT_TYPE_4 = 4;
	/**
	 * 查看更早留言
	 */
	public static final int LAYOUT_TYPE_5 = 5;

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Elements must match the classes the binding code casts to at each position, or getView
	 * throws ClassCastException.
	 */
	private List<Object> data;

	/**
	 * Screen width in pixels, used to size the blog image and as the fallback width for text
	 * measuring.
	 */
	private int screenWidth;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mHeadOptions;

	private DisplayImageOptions mBlogOptions;

	/**
	 * The caller's handler, shared by the avatars, the blog image, the expand button and the
	 * earlier-comments text.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Written by getItemViewType and read by getView; it holds whatever the most recent
	 * getItemViewType call set.
	 */
	private int itemType;

	/**
	 * 创建一个新的实例 WorksDetailAdapter.
	 *
	 * @param data
	 */
	public WorksDetailAdapter(Context context, ArrayList<Object> data, View.OnClickListener listener) {
		super();
		this.mContext = context;
		this.data = data;
		this.screenWidth = Screen.getWidth(context);
		this.clickListener = listener;
		mInflater = LayoutInflater.from(mContext);

		mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(context);
		mHeadOptions = BaseImageViewOptions.headImageOption();
		mBlogOptions = BaseImageViewOptions.blogImageOption();
	}

	/**
	 * Maps positions 0, 1 and 2 to the content, like-count and comment-count layouts. Positions 3
	 * to 5 become a comment, or the earlier-comments row when the element is an Integer, and
	 * position 6 is the earlier-comments row.
	 */
	@Override
	public int getItemViewType(int position) {

		switch (position){
			case 0:
				itemType = LAYOUT_TYPE_1;
			break;
			case 1:
				itemType = LAYOUT_TYPE_2;
			break;
			case 2:
				itemType = LAYOUT_TYPE_3;
			break;
			case 3:
			case 4:
			case 5:
				// With fewer than three comments loaded, the count of earlier ones comes right
				// after them.
				itemType = data.get(position) instanceof Integer ? LAYOUT_TYPE_5 : LAYOUT_TYPE_4;
				break;
			case 6:
				itemType = LAYOUT_TYPE_5;
			break;
		}

		// The chosen type goes only into itemType. -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so
		// the list does not put these rows in its recycle pool.
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// Counts the five LAYOUT_TYPE constants.
		return 5;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the layout for itemType and looks up only the children that type binds; the
		// blog-content case is the one that stores the holder as the view tag.
		if (convertView == null) {
			holder = new ViewHolder();

			switch (itemType) {
				case LAYOUT_TYPE_1:
					convertView = mInflater.inflate(R.layout.poco_blog_item_content, null);

					holder.headImage = (ImageView) convertView.findViewById(R.id.blog_head_image);
					holder.headImage.setOnClickListener(clickListener);
					holder.nickName = (TextView) convertView.findViewById(R.id.blog_head_name);
					holder.imageCount = (TextView) convertView.findViewById(R.id.blog_image_count);
					holder.blogTitle = (TextView) convertView.findViewById(R.id.blog_title);
					// The title is forced onto one line.
					holder.blogTitle.setSingleLine();
					holder.blogImage = (ImageView) convertView.findViewById(R.id.blog_image);
					holder.blogImage.setOnClickListener(clickListener);
					holder.blogSummary = (TextView) convertView.findViewById(R.id.blog_content);
					holder.openBtn = (TextView) convertView.findViewById(R.id.blog_oper_btn);
					holder.openBtn.setOnClickListener(clickListener);
					holder.time = (TextView) convertView.findViewById(R.id.blog_time_text);

					convertView.setTag(holder);
				break;
				case LAYOUT_TYPE_2:
					convertView = mInflater.inflate(R.layout.poco_workdetaile_item_count_like, null);
					holder.likeCount = (TextView) convertView.findViewById(R.id.poco_worksdetail_praise_text);
				break;
				case LAYOUT_TYPE_3:
					convertView = mInflater.inflate(R.layout.poco_workdetaile_item_count_praise, null);
					holder.praiceCount = (TextView) convertView.findViewById(R.id.poco_worksdetail_discuss_text);
				break;
				case LAYOUT_TYPE_4:
					convertView = mInflater.inflate(R.layout.poco_message_item_layout, null);
					holder.headImage = (ImageView) convertView.findViewById(R.id.friend_headImage);
					holder.headImage.setOnClickListener(clickListener);
					holder.nickName = (TextView) convertView.findViewById(R.id.poco_message_friend_nickname);
					holder.blogSummary = (TextView) convertView.findViewById(R.id.poco_message_friend_message);
					holder.time = (TextView) convertView.findViewById(R.id.poco_message_time);
				break;
				case LAYOUT_TYPE_5:
					convertView = mInflater.inflate(R.layout.poco_workdetaile_item_more, null);

					holder.praiceCount = (TextView) convertView.findViewById(R.id.poco_workdetail_replay_search_text);
					holder.praiceCount.setOnClickListener(clickListener);
				break;
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding is skipped for a null or empty list, and each case casts the element to the
		// class expected at that position.
		if (data != null && data.size() > 0) {
			Object item = data.get(position);

			switch (itemType) {
			case LAYOUT_TYPE_1:
					((BlogNetInfomation)item).setPosition(position);
					String headImageUrl = ((BlogNetInfomation)item).getAvatar();
					// A null or blank avatar, or the literal text "null", becomes an empty URI.
					if(headImageUrl==null||headImageUrl.trim().equals("null")||headImageUrl.trim().equals("")){
						headImageUrl="";
					}
					mImageLoader.displayImage(headImageUrl,
							holder.headImage, mHeadOptions);

					String nickName = ((BlogNetInfomation)item).getNickname();
					// Unescaping happens before the empty check, so a name that unescapes to blank
					// or "null" falls back to the anonymous label.
					nickName=StringEscapeUtil.unescapeHtml(nickName);
					if(nickName==null||nickName.trim().equals("null")||nickName.trim().equals("")){
						nickName="匿名用户";
					}
					holder.nickName.setText(nickName);

					holder.imageCount.setText(new StringBuilder(
						String.valueOf(((BlogNetInfomation)item).getPhotoCount()))
						.toString());
					int time=((BlogNetInfomation) item).getTime();
					// A non-positive timestamp leaves the time blank.
					holder.time.setText(time<=0?"":TimeUtils.timeFormate(time));
					//博文图片设置
					int imageCount;

					boolean hasImageSize=false;

					// Prefers the 440 cover. If its URL is empty, the 750 cover supplies the URL
					// and size, and istwoUrl records the switch.
					CoverSize cover=((BlogNetInfomation)item).getCover().getSize440();

					String imageUrl = cover.getUrl();

					float imageWidth =cover.getWidth();
					float imageHeight = cover.getHeight();
					boolean istwoUrl=false;
					if(TextUtils.isEmpty(imageUrl)){
						cover=((BlogNetInfomation)item).getCover().getSize750();
						imageUrl = cover.getUrl();
						imageWidth =cover.getWidth();
						imageHeight = cover.getHeight();
						istwoUrl=true;
					}
					if(!TextUtils.isEmpty(imageUrl)){
						float width;
						float height;
						// With a known size the image spans the screen width and keeps its aspect
						// ratio: a 440 by 330 cover on a 1080-pixel screen gives scal 1.33 and a
						// 1080 by 810 frame. An unknown size falls back to 4:3, which is also 1080
						// by 810.
						if(imageWidth>0&&imageHeight>0){
							hasImageSize=true;
							width=screenWidth;
							float scal=imageWidth/imageHeight;
							if(imageWidth>screenWidth){
								height=width/scal;
							}else{
								height=width/scal;
							}
						}else{
							width=screenWidth;
							height=width*3/4;
						}
						RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)width,(int)height);
						holder.blogImage.setLayoutParams(lp);
						// The listener gets the screen width and whether a size was known; when
						// the 440 URL is shown, it is also handed the 750 URL.
						ImageLoaderListener listener=new ImageLoaderListener(screenWidth,hasImageSize,mImageLoader);
						if(!istwoUrl){
							listener.setOptionUrl(((BlogNetInfomation)item).getCover().getSize750().getUrl());
						}
						mImageLoader.displayImage(imageUrl,
								holder.blogImage, mBlogOptions,listener);

						imageCount=((BlogNetInfomation)item).getPhotoCount();
						holder.imageCount
						.setText(new StringBuilder(String
								.valueOf(imageCount)).toString());
					}
					else{
						// With no URL in either size, the image and the photo count are hidden.
						holder.blogImage.setVisibility(View.GONE);
						holder.imageCount.setVisibility(View.GONE);
					}
					holder.blogTitle.setText(((BlogNetInfomation)item).getTitle());

					// The raw summary is set first, then replaced by a span-built version of the
					// unescaped text; LinkMovementMethod lets its link spans receive taps.
					holder.blogSummary.setText(((BlogNetInfomation)item).getSummary());
					holder.openBtn.setText("展开");
					String content = ((BlogNetInfomation)item).getSummary();
					//博文详情设置
					if(!TextUtils.isEmpty(content)){
						content=StringEscapeUtil.unescapeHtml(content);
						SpannableStringBuilder blogContent=LinkUtils.getBlogContentSpannable(mContext, content);

						holder.blogSummary.setText(blogContent);
						holder.blogSummary.setMovementMethod(LinkMovementMethod
								.getInstance());
						holder.blogSummary.setVisibility(View.VISIBLE);

						boolean isTextOpen=((BlogNetInfomation)item).isTextOpen();

						// The line count is measured on the unescaped plain string with the
						// summary's paint and width, before the view itself lays the text out.
						Layout workingLayout = createWorkingLayout(content, holder.blogSummary);
						int linkCount=workingLayout.getLineCount();
						// Up to 2 lines shows the summary in full and hides the button. From 3 to 6 lines the button toggles
						// between expanded and 2-line ellipsized, following isTextOpen. Over 6
						// lines the item is flagged as over-length and the button shows 全文.
						if(linkCount<=2){
							holder.openBtn.setVisibility(View.GONE);
						}else if(linkCount>2&&linkCount<=6){
							if(isTextOpen){
								holder.openBtn.setText("收起");
								holder.blogSummary.setMaxLines(Integer.MAX_VALUE);
							}else{
								holder.openBtn.setText("展开");
								holder.blogSummary.setMaxLines(2);
								holder.blogSummary.setEllipsize(TextUtils.TruncateAt.END);
							}
							holder.openBtn.setVisibility(View.VISIBLE);
						}else if(linkCount>6){
							((BlogNetInfomation)item).setTextOverLength(true);
							holder.openBtn.setText("全文");
							holder.openBtn.setVisibility(View.VISIBLE);
						}

					}else{
						holder.blogSummary.setVisibility(View.GONE);
						holder.openBtn.setVisibility(View.GONE);
					}
					// Tagging the clickable views with the item lets the shared listener read
					// which blog was tapped.
					holder.openBtn.setTag(item);
					holder.blogImage.setTag(item);
					holder.headImage.setTag(item);
				break;
			case LAYOUT_TYPE_2:
				int likeCount = (Integer)item;
				// Zero or negative counts show the invitation text instead of a number.
				if (likeCount > 0) {
					holder.likeCount.setText(new StringBuilder("已经有").append(likeCount)
											.append("投票").toString());
				} else {
					holder.likeCount.setText("快去成为第一个点赞的人吧");
				}
				break;
			case LAYOUT_TYPE_3:
				int discussCount = (Integer)item;

				// Zero or negative counts show the no-comments text.
				if (discussCount > 0) {
					holder.praiceCount.setText(new StringBuilder("评论 : ").append(discussCount)
												.append("条").toString());
				} else {
					holder.praiceCount.setText("暂时未收到评论");
				}
				break;
			case LAYOUT_TYPE_4:
				String fMessagenickName=((MessageInfomation)item).getNickname();
				String fMessageavatar=((MessageInfomation)item).getAvatar();
				String messageContent=((MessageInfomation)item).getContent();
				// Null or blank content, or the literal "null", is shown as an ellipsis.
				if(messageContent==null||messageContent.trim().equals("null")||messageContent.trim().equals("")){
					messageContent="...";
				}
				// The :ph34r: code is rewritten to :aa: before expression conversion.
				if(messageContent.contains(":ph34r:")){
					messageContent=messageContent.replace(":ph34r:", ":aa:");
				}
				// Html.fromHtml followed by toString drops markup and decodes entities, leaving
				// plain text for the expression converter.
				messageContent = Html.fromHtml(messageContent).toString();
				int messageCreateDate=((MessageInfomation)item).getTime();

				// The comment layout's avatar must be a CircleImageView, or the cast throws.
				mImageLoader.displayImage(fMessageavatar,
							(CircleImageView) holder.headImage, mHeadOptions);

				holder.nickName.setText(fMessagenickName);

				holder.blogSummary.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, messageContent));
				holder.time.setText(messageCreateDate<=0?"":TimeUtils.timeFormate(messageCreateDate));

				holder.headImage.setTag(item);
				break;
				case LAYOUT_TYPE_5:
					// An element of 12 gives 查看更早12条留言.
					int replayCount = (Integer)item;
					holder.praiceCount.setText(new StringBuilder("查看更早").append(replayCount)
							.append("条留言").toString());
					break;

			}
		}

		return convertView;
	}

	/**
	 * Builds an off-screen StaticLayout that matches the TextView, so getView can count lines
	 * before the text is displayed.
	 */
	private Layout createWorkingLayout(String workingText,TextView v) {
		float lineSpacingMultiplier=1.0f; // 倍数
		float lineSpacingExtra=0.0f; // 偏移
		// Line spacing getters exist only from API 16, so older versions measure with a multiplier
		// of 1 and no extra spacing.
		if(Build.VERSION.SDK_INT>=16){
			lineSpacingMultiplier = v.getLineSpacingMultiplier();
			lineSpacingExtra = v.getLineSpacingExtra();
		}
		// Uses the view's width once it has been laid out, otherwise the screen width less twice
		// Screen.dip2px of 10. If that call returns 30, a 1080-pixel screen gives 1020, and the
		// horizontal padding is then subtracted.
		int workingTextViewWidth=(v.getWidth()>0)?v.getWidth():(this.screenWidth - Screen.dip2px(mContext,10.0f) * 2);
		return new StaticLayout(workingText, v.getPaint(),
				workingTextViewWidth - v.getPaddingLeft()
						- v.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineSpacingExtra, false);

	}

	/**
	 * One holder type serves all five layouts, and each layout fills only its own fields.
	 * praiceCount holds the comment-count text in one layout and the earlier-comments link in
	 * another.
	 */
	public class ViewHolder {

		public ImageView headImage;

		public TextView nickName;

		public TextView imageCount;

		public TextView blogTitle;

		public ImageView blogImage;

		public TextView blogSummary;

		public TextView openBtn;

		public TextView time;

		public TextView praiceCount;

		public TextView likeCount;
	}
}
