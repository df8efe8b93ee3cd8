/*
 * Fills the rows of a blog feed list from a shared list of BlogNetInfomation items. getView
 * inflates a row once and caches its child views in a ViewHolder through initItem. On every call
 * it then rebinds the item through updateItemDate, which also measures the summary with
 * createWorkingLayout to choose the expand control. Every clickable child reports to the one
 * listener given at construction, and each carries the current item as its tag.
 */
package cn.garmevio.photo.attention;

import android.content.Context;
import android.os.Build;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.homepage.activity.LinkUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.TimeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BlogListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * 文文列表信息
	 */
	private ArrayList<BlogNetInfomation> blogInfomationList;

	/**
	 * 点击事件处理类
	 */
	private View.OnClickListener mClickListener;

	private Context mContext;

	private int screenWidth;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mHeadOptions;
	private DisplayImageOptions mBlogOptions;

	public BlogListViewAdapter(Context context, View.OnClickListener clickListener,
			ArrayList<BlogNetInfomation> blogList) {
		super();
		mContext = context;
		screenWidth = Screen.getWidth(mContext);
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
		mHeadOptions = BaseImageViewOptions.headImageOption();
		mBlogOptions = BaseImageViewOptions.blogImageOption();
		// The caller's list is kept by reference, not copied, so changes to it appear once the
		// adapter is notified.
		blogInfomationList = blogList;
		mClickListener = clickListener;
	}

	@Override
	public int getCount() {
		// A null list reads as an empty feed.
		return blogInfomationList != null ? blogInfomationList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return blogInfomationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse. A new row is inflated, its children
		// are looked up once, and the holder is stored as the tag that later calls read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poco_blog_item_view, parent,
					false);
			holder = new ViewHolder();
			initItem(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (blogInfomationList != null) {
			// 处理数据
			BlogNetInfomation item = blogInfomationList
					.get(position);
			updateItemDate(position, holder, item);
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void updateItemDate(int position, ViewHolder holder,
			BlogNetInfomation item) {
		// The item records its current row position for code that reads it back from a view tag.
		item.setPosition(position);
		// 用户头像
		String headImageUrl = item.getAvatar();
		// An absent avatar, blank text or the literal word null all become an empty URL before it
		// reaches the image loader.
		if (headImageUrl == null || headImageUrl.trim().equals("null")
				|| headImageUrl.trim().equals("")) {
			headImageUrl = "";
		}
		mImageLoader.displayImage(headImageUrl, holder.headImage, mHeadOptions);
		// 用户姓名
		String nickName = item.getNickname();
		// The name is unescaped before the checks, so a name that unescapes to blank or to the
		// word null also falls back to the anonymous label.
		nickName = StringEscapeUtil.unescapeHtml(nickName);
		if (nickName == null || nickName.trim().equals("null")
				|| nickName.trim().equals("")) {
			nickName = "匿名用户";
		}
		holder.headName.setText(nickName);
		int time = item.getTime();
		holder.blogSendTime.setText(time <= 0 ? "" : TimeUtils.timeFormate(time));
		// 文文配图
		CoverSize cover = item.getCover().getSize440();
		String imageUrl = cover.getUrl();
		float imageWidth = cover.getWidth();
		float imageHeight = cover.getHeight();
		boolean useSize750 = false;
		if (TextUtils.isEmpty(imageUrl)) {
			CoverSize cover750 = item.getCover().getSize750();
			imageUrl = cover750.getUrl();
			imageWidth = cover750.getWidth();
			imageHeight = cover750.getHeight();
			useSize750 = true;
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			float width, height;
			boolean hasImageSize = false;

			// With both sizes known, the image fills screenWidth and keeps its aspect ratio. For
			// example, a screen of 1080 and a 440x330 cover give a ratio of 1.333 and a height of
			// 810.
			if (imageWidth > 0 && imageHeight > 0) {
				float newWidth = screenWidth;
				float ratio = imageWidth / imageHeight;
				width = newWidth;
				if (imageWidth > newWidth) {
					height = newWidth / ratio;
				} else {
					height = newWidth / ratio;
				}

				hasImageSize = true;
			} else {
				// Without a usable size, a 4:3 box is reserved, so a width of 1080 gives a height
				// of 810.
				width = screenWidth;
				height = 3 * width / 4;
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int) width, (int) height);
			holder.blogImage.setLayoutParams(lp);
			holder.blogImage.setVisibility(View.VISIBLE);
			holder.blogImageCout.setVisibility(View.VISIBLE);
			// hasImageSize tells the listener whether the box came from real dimensions or from
			// the 4:3 guess.
			ImageLoaderListener listener = new ImageLoaderListener(
					screenWidth, hasImageSize, mImageLoader);
			// The listener also gets the 750 URL through setOptionUrl, but only when the 440 image
			// is shown.
			if (!useSize750) {
				CoverSize temp = item.getCover().getSize750();
				listener.setOptionUrl(temp.getUrl());
			}
			mImageLoader.displayImage(imageUrl, holder.blogImage, mBlogOptions,
					listener);

			holder.blogImageCout.setText(item.getPhotoCount() + "");
		} else {
			holder.blogImage.setVisibility(View.GONE);
			holder.blogImageCout.setVisibility(View.GONE);
		}
		// 文文标题
		String title = item.getTitle();
		// Normalizing to empty first means unescapeHtml always receives a non-null string.
		if (title == null || title.trim().equals("null")
				|| title.trim().equals("")) {
			title = "";
		}
		title = StringEscapeUtil.unescapeHtml(title);
		if (!title.equals("")) {
			holder.blogTitle.setText(title);
			holder.blogTitle.setVisibility(View.VISIBLE);
		} else {
			holder.blogTitle.setVisibility(View.GONE);
		}
		// 文文内容
		String content = item.getSummary();
		Layout layout;
		if (!TextUtils.isEmpty(content)) {
			content = StringEscapeUtil.unescapeHtml(content);
			SpannableStringBuilder style = LinkUtils.getBlogContentSpannable(mContext, content);
			holder.blogContent.setText(style);
			holder.blogContent.setMovementMethod(LinkMovementMethod.getInstance());
			holder.blogContent.setVisibility(View.VISIBLE);
			boolean isTextOpen = item.isTextOpen();

			// Lines are counted from the plain unescaped text, measured off-screen with the view's
			// paint and width. They are not read from the TextView, which may not be laid out yet.
			layout = createWorkingLayout(content,holder.blogContent);

			int linkCount = layout.getLineCount();
			if (linkCount <= 2) {
				holder.blogDeploy.setVisibility(View.GONE);
			}else if (linkCount > 2 && linkCount <= 6) {
				if (isTextOpen) {
					holder.blogDeploy.setText("收起");
					holder.blogContent.setMaxLines(Integer.MAX_VALUE);
				} else {
					holder.blogDeploy.setText("展开");
					holder.blogContent.setMaxLines(2);
					holder.blogContent.setEllipsize(TextUtils.TruncateAt.END);
				}
				holder.blogDeploy.setVisibility(View.VISIBLE);
			}else if (linkCount > 6) {
				item.setTextOverLength(true);
				holder.blogContent.setMaxLines(2);
				holder.blogContent.setEllipsize(TextUtils.TruncateAt.END);
				holder.blogDeploy.setText("全文");
				holder.blogDeploy.setVisibility(View.VISIBLE);
			}

		} else {
			holder.blogContent.setVisibility(View.GONE);
			holder.blogDeploy.setVisibility(View.GONE);
		}

		// 讨论个数
		int discussCount = item.getCommentCount();
		String dicussStr = discussCount + "" + "   ";
		holder.blogDiscuss.setText(dicussStr);
		// 点赞个数
		int praiseCount = item.getLikeCount();
		boolean isLike = item.isLiked();
		String praiseStr = praiseCount + "" + "   ";
		holder.blogPraise.setText(praiseStr);
		// The icon is set on every bind, so a recycled row never keeps the previous item's like
		// state.
		if (isLike) {
			DrawableUtis.setLeftDrawable(holder.blogPraise,mContext.getResources(),R.drawable.friend_liked);
		} else {
			DrawableUtis.setLeftDrawable(holder.blogPraise,mContext.getResources(),R.drawable.blog_item_like_selector);
		}

		// The tags are reset on each bind because rows are reused. The shared listener reads them
		// to find the tapped row's item.
		holder.headImage.setTag(item);
		holder.blogImage.setTag(item);
		holder.blogDiscuss.setTag(item);
		holder.blogPraise.setTag(item);
		holder.blogDeploy.setTag(item);

	}

	/**
	 * Runs once per inflated row. It finds every child view, attaches the shared listener to the
	 * avatar, cover, expand button and both count buttons, and sets the count icons.
	 */
	private void initItem(ViewHolder holder, View convertView) {
		// 初始化头像元素
		holder.headImage = (ImageView) convertView
				.findViewById(R.id.blog_head_image);
		holder.headImage.setOnClickListener(mClickListener);
		holder.headName = (TextView) convertView
				.findViewById(R.id.blog_head_name);
		holder.blogSendTime = (TextView) convertView
				.findViewById(R.id.blog_time_text);
		// 初始化配图元素
		holder.blogImage = (ImageView) convertView.findViewById(R.id.blog_image);
		holder.blogImage.setOnClickListener(mClickListener);
		holder.blogImageCout = (TextView) convertView
				.findViewById(R.id.blog_image_count);
		// 初始化标题元素
		holder.blogTitle = (TextView) convertView.findViewById(R.id.blog_title);
		holder.blogTitle.setSingleLine();
		// 初始化内容元素
		holder.blogContent = (TextView) convertView
				.findViewById(R.id.blog_content);

		holder.blogDeploy= (TextView) convertView.findViewById(R.id.blog_oper_btn);
		holder.blogDeploy.setOnClickListener(mClickListener);
		// 初始化评论按钮元素
		holder.blogDiscuss = (RadioButton) convertView
				.findViewById(R.id.blog_text_appriase);
		DrawableUtis.setLeftDrawable(holder.blogDiscuss,mContext.getResources(),R.drawable.poco_blog_discuss_btn_selector);
		holder.blogDiscuss.setOnClickListener(mClickListener);
		// 初始化点赞按钮元素
		holder.blogPraise = (RadioButton) convertView
				.findViewById(R.id.blog_text_ok);
		DrawableUtis.setLeftDrawable(holder.blogPraise,mContext.getResources(),R.drawable.poco_blog_like_selector);
		holder.blogPraise.setOnClickListener(mClickListener);
	}

	/**
	 * Builds a StaticLayout of the text as the TextView would lay it out; it is used only to count
	 * lines.
	 */
	private Layout createWorkingLayout(String workingText,TextView v) {
		float lineSpacingMultiplier = 1.0F;
		float lineSpacingExtra = 0.0F;
		// The line spacing getters exist only from API 16; older systems use a multiplier of 1.0
		// and an extra of 0.
		if (Build.VERSION.SDK_INT >= 16) {
			lineSpacingMultiplier = v.getLineSpacingMultiplier();
			lineSpacingExtra = v.getLineSpacingExtra();
		}
		// Before the view is measured its width is 0, so the estimate is screenWidth minus twice
		// Screen.dip2px of 10. Either width then loses the view's left and right padding.
		int width = v.getWidth() > 0
				? v.getWidth()
				: screenWidth
						- Screen.dip2px(mContext, 10.0F) * 2;
		return new StaticLayout(workingText,v.getPaint(),width-v.getPaddingLeft()-v.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier,lineSpacingExtra,false);
	}

	/**
	 * Caches one row's child views so that rebinding skips findViewById. There is one holder per
	 * inflated row, stored as the row's tag.
	 */
	class ViewHolder {
		ImageView headImage;
		TextView headName;
		TextView blogSendTime;
		ImageView blogImage;
		TextView blogTitle;
		TextView blogContent;
		TextView blogImageCout;
		TextView blogDeploy;
		RadioButton blogDiscuss;
		RadioButton blogPraise;

	}
}
