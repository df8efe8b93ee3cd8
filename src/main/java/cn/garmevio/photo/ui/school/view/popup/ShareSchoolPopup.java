/*
 * Builds a share sheet from the popup_share_only layout. It registers this popup as the click
 * listener for the cancel button and five share buttons, and leaves what each click does to
 * BaseSharePopup.
 */
package cn.garmevio.photo.ui.school.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garmevio.photo.R;

public class ShareSchoolPopup extends BaseSharePopup {

	public ShareSchoolPopup(Context context) {
		super(context);
	}

	@Override
	protected View initUI(Context context) {
		View view = createPopupById(R.layout.popup_share_only);
		setAction(0);
		// Stores the title view in the inherited mShareTitle field.
		mShareTitle = (TextView) view.findViewById(R.id.share_title);

		((Button) view.findViewById(R.id.share_cancel_btn)).setOnClickListener(this);
		((ImageButton)view.findViewById(R.id.share_weixin_friend_btn)).setOnClickListener(this);
		((ImageButton)view.findViewById(R.id.share_weixin_btn)).setOnClickListener(this);
		((ImageButton)view.findViewById(R.id.share_qzone_btn)).setOnClickListener(this);
		((ImageButton)view.findViewById(R.id.share_sina_btn)).setOnClickListener(this);
		((ImageButton)view.findViewById(R.id.share_qq_friend_btn)).setOnClickListener(this);

		return view;
	}
}
