/*
 * Bottom input bar for typing a single keyword. It inflates an edit text and a done button, caps
 * the length of the input, and hands the text to ClickCallback when done is tapped or the
 * keyboard's send, done or Enter key fires. show makes the bar visible and opens the keyboard.
 * diss hides it, clears the text and closes the keyboard, and also runs on the edit text's IME
 * back callback. The callback receives the raw text; nothing else is checked here.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.KeyboardUtil;
import cn.garmevio.photo.utils.StringUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.KeyBordEditText;

/**
 * 编辑关键字布局
 */

public class KeyworkEditLayout extends RelativeLayout implements View.OnClickListener {
    private KeyBordEditText editText;
    private TextView doneView;
    private ClickCallback clickCallback;

    /**
     * Caret range captured after each edit; used to cut the character just typed once the limit is
     * passed.
     */
    private int selectionStart;
    private int selectionEnd;

    public KeyworkEditLayout(Context context) {
        super(context);
        initUI(context);
    }

    public KeyworkEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public KeyworkEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Shared by all three constructors, so every instance has the same children and listeners.
     */
    private void initUI(Context context){
        LayoutInflater.from(context).inflate(R.layout.keyword_editlayout, this);

        setBackgroundResource(R.drawable.poco_discuss_editview_bottom);

        editText = (KeyBordEditText) findViewById(R.id.editText);

        doneView = (TextView) findViewById(R.id.editAdd);
        doneView.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Past a StringUtils length of 40, shows a toast saying tags cannot exceed 20
                // characters and deletes from one before the caret to the selection end, which
                // removes the last typed character.
                if (StringUtils.getStringLength(editText.getText().toString()) > 40){
                    ToastUtil.getInstance().showShort("标签不能超过20个字");
                    e.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = editText.getSelectionEnd();
                    // setText reruns this watcher with the shortened text. The caret is read
                    // before setText and restored afterwards, because setText resets the
                    // selection.
                    editText.setText(e);
                    editText.setSelection(tempSelection);
                }
            }
        });


        editText.setOnImeCallBackListenter(new KeyBordEditText.OnImeCallBackListenter() {
            @Override
            public void onImeBack() {
                diss();
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send or done actions, or a hardware Enter key-down, submit the text; returning
                // true consumes the event so no newline is inserted.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                                KeyEvent.ACTION_DOWN == event.getAction())) {
                    clickAdd();
                    return true;
                }
                return false;
            }
        });
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.editAdd){
            clickAdd();
        }
    }

    public void show(){
        setVisibility(VISIBLE);
        editText.requestLayout();
        KeyboardUtil.showKeyboard(editText);
    }

    /**
     * Clearing the text means the next show starts empty.
     */
    public void diss(){
        setVisibility(GONE);
        editText.setText("");
        KeyboardUtil.hideKeyboard(editText);
    }

    /**
     * Without a callback this does nothing; the bar does not hide itself, so the caller decides
     * whether to call diss.
     */
    private void clickAdd() {
        if(clickCallback == null) {
            return;
        }

        clickCallback.clickEditKeyworkDone(editText.getText().toString());

    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback{
        void clickEditKeyworkDone(String content);
    }
}
