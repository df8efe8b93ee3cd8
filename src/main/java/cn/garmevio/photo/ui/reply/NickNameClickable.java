package cn.garmevio.photo.ui.reply;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Clickable nickname span: tags the clicked view with the user id and forwards the click.
 */
public class NickNameClickable extends ClickableSpan implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart = null;

	private final View.OnClickListener mListener;

	private int linkColor = 0xFF999999;
	private String userId = null;

	static {
		initJoinPoints();
	}

	// Static join point used to report onClick executions to the click tracking aspect
	private static void initJoinPoints() {
		Factory factory = new Factory("NickNameClickable.java", NickNameClickable.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "cn.garmevio.photo.ui.reply.NickNameClickable", "android.view.View",
				"v", "", "void"), 24);
	}

	public NickNameClickable(String userId , View.OnClickListener l) {
		this.userId = userId;
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
			try {
				// The listener reads the user id from the view's tag, so it is set first; this
				// replaces any tag the view already had.
				v.setTag(userId);
				mListener.onClick(v);
			} finally {
				// Runs in finally so the click is reported to the tracking aspect even when the
				// listener throws.
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
			}
		} catch (Throwable thrown) {
			// Passes the original throwable on unchanged, checked ones included.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Fixed grey link color with no underline, ignoring the theme's link style.
		ds.setColor(linkColor);
		ds.setUnderlineText(false);
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
