/*
 * An EditText that tells an optional listener when the back key is released before the input
 * method handles it, so callers can react to the keyboard being put away.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框：软键盘弹出时按返回键收起键盘，回调 OnImeCallBackListenter.onImeBack
 */
public class KeyBordEditText extends AppCompatEditText {

    public interface OnImeCallBackListenter {
        void onImeBack();
    }

    private OnImeCallBackListenter mOnImeCallBackListenter;

    public KeyBordEditText(Context context) {
        super(context);
    }

    public KeyBordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnImeCallBackListenter(OnImeCallBackListenter onImeCallBackListenter) {
        mOnImeCallBackListenter = onImeCallBackListenter;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the ACTION_UP half of the back press triggers the callback, so one press calls it
        // once. The event still goes on to super, so the default back handling, such as closing
        // the keyboard, is not blocked.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mOnImeCallBackListenter != null) {
            mOnImeCallBackListenter.onImeBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
