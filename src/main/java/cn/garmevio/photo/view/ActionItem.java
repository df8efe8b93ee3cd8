package cn.garmevio.photo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 快速操作项
 * 
 */
public class ActionItem {

	/**
	 * Both constructors taking an id read resources at construction time. The (Drawable, String)
	 * constructor stores its arguments as given, including null.
	 */
	public String mTitle; // item标题
	public Drawable mDrawable; // item图标

	/**
	 * 构造函数
	 * 
	 * @param drawable
	 *            item图标
	 * @param title
	 *            item标题
	 */
	public ActionItem(Drawable drawable, String title) {
		this.mDrawable = drawable;
		this.mTitle = title;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param titleId
	 *            item标题资源id
	 * @param drawableId
	 *            item图标资源id
	 */
	public ActionItem(Context context, int titleId, int drawableId) {
		// titleId must name plain text. getText returns a CharSequence, and styled text would make
		// this cast throw.
		this.mTitle = (String) (context.getResources().getText(titleId));
		this.mDrawable = context.getResources().getDrawable(
				drawableId);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            item标题
	 * @param drawableId
	 *            item图标资源id
	 */
	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(
				drawableId);
	}
}
