/*
 * Password field from the pass_edit_layout resource, with an eye button that switches between
 * masked and visible text, inside a blur-capable parent. The field starts masked through
 * initEncrypt. Each tap on the button flips the mode according to isEncrypt. reset empties the
 * field and masks it again. Each mode switch updates the icon, the input type and the flag
 * together, and moves the cursor to the end.
 */
package cn.garmevio.photo.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.view.BaseInvalidateBlurView;
import cn.garmevio.photo.view.blur.BlurringView;

public class PassEditLayout extends BaseInvalidateBlurView implements View.OnClickListener {
    private RelativeLayout mRltContainer;

    private EditText editText;
    private ImageView encryptBt;
    private static final int DEFALUT_EDIT_LINE = 1;//限定在一行

    /**
     * Guards initEncrypt so the initial masking runs once. initView is its only caller here.
     */
    private boolean hasInitEncrypt = false;//仅第一次初始化加密
    /**
     * Records the current mode and decides what the next tap on the eye button does.
     */
    private boolean isEncrypt = false;

    public PassEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public PassEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pass_edit_layout, this);
        mRltContainer = (RelativeLayout) findViewById(R.id.rlt_container);
        // Inherited field from BaseInvalidateBlurView, filled from the inflated layout.
        mBlurringView = (BlurringView) findViewById(R.id.blurview);

        editText = (EditText) findViewById(R.id.pass_edit_text);
        editText.setLines(DEFALUT_EDIT_LINE);
        encryptBt = (ImageView) findViewById(R.id.pass_edit_encrypt);
        encryptBt.setOnClickListener(this);
        initEncrypt();
    }

    public PassEditLayout setHin(String s) {
        editText.setHint(s);
        return this;
    }

    /**
     * This replaces the masking input type but leaves isEncrypt as it was, so the next eye tap
     * acts on that flag.
     */
    public PassEditLayout setInputStyle(int inputType) {
        editText.setInputType(inputType);
        return this;
    }

    public PassEditLayout setMaxEms(int maxlenth) {
        editText.setMaxEms(maxlenth);
        return this;
    }

    public EditText getEditText() {
        return editText;
    }


    public Editable getText() {
        return editText.getText();
    }


    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }


    @Override
    public void setBlurringView(View blurringView) {
        super.setBlurringView(blurringView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_edit_encrypt:
                changeEncryptStatu();
                break;
        }
    }

    /**
     * 切换加密、非加密状态
     */
    private void changeEncryptStatu() {
        if (isEncrypt) {
            notEncryptWord();
        } else {
            encryptWord();
        }
    }

    private void initEncrypt(){
        if(hasInitEncrypt)
            return;
        hasInitEncrypt = true;
        encryptWord();
    }

    public void reset() {
        // The field is cleared first, so the cursor move in encryptWord puts the cursor at 0.
        editText.setText("");
        encryptWord();
    }

    private void encryptWord() {
        // diss_pass is the icon while the text is hidden, and show_pass is the icon while it is
        // visible.
        encryptBt.setImageResource(R.drawable.diss_pass);
        // The password variation only applies when combined with TYPE_CLASS_TEXT, so both flags
        // are set together.
        editText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Changing the input type can move the cursor, so it is put back after the last character.
        editText.setSelection(editText.getText().length());
        isEncrypt = true;
    }

    private void notEncryptWord() {
        encryptBt.setImageResource(R.drawable.show_pass);
        editText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        editText.setSelection(editText.getText().length());
        isEncrypt = false;
    }
}
