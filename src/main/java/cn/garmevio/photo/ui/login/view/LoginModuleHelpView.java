/*
 * Static help screen inflated from its layout. Its back button closes it by removing the current
 * view through LoginModuleViewManager, the same way the other login module screens close
 * themselves; nothing else on the screen is wired up here.
 */
package cn.garmevio.photo.ui.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.util.LoginModuleViewManager;

public class LoginModuleHelpView extends BaseLoginModuleView {

	public LoginModuleHelpView(Context context) {
		this(context, null);
	}

	public LoginModuleHelpView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginModuleHelpView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.login_view_help, this);

		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				LoginModuleViewManager.getInstance().removeView();
			}
		});
	}
}
