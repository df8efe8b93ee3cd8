/*
 * Wraps an EditText from the base_edit_layout resource, with an optional clear button, inside a
 * blur-capable parent view. Setters configure the field, and most return this so they can be
 * chained. The layout is itself a TextWatcher but does not register itself. Only after it is added
 * as a watcher of the field, for example through addTextWatcher, does afterTextChanged act. Even
 * then it shows the clear button while text is present and hides it when empty only if
 * showDelButton(true) was set. Tapping the button empties the field.
 */
package cn.garmevio.photo.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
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

/**
 * 可复用的输入框布局
 * 样式包括 输入框、清空按钮
 * 作为 TextWatcher 注册后，输入时显示/隐藏清空按钮
 */
public class BaseEditLayout extends BaseInvalidateBlurView implements View.OnClickListener, TextWatcher {
    private RelativeLayout mRltContainer;

    private EditText editText;
    private ImageView clearBt;
    /**
     * Default line count applied in initView; setLine can change it later.
     */
    private static final int DEFALUT_EDIT_LINE = 1;
    private boolean isShowDel;


    public BaseEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public BaseEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.base_edit_layout, this);
        mRltContainer = (RelativeLayout) findViewById(R.id.rlt_container);
        // mBlurringView is inherited from BaseInvalidateBlurView and is filled here from the
        // inflated layout.
        mBlurringView = (BlurringView) findViewById(R.id.blurview);
        editText = (EditText) findViewById(R.id.base_edit_text);
        editText.setLines(DEFALUT_EDIT_LINE);
        clearBt = (ImageView) findViewById(R.id.base_edit_clear);
        // INVISIBLE rather than GONE keeps the button's layout space reserved while it is hidden.
        clearBt.setVisibility(INVISIBLE);
        clearBt.setOnClickListener(this);
    }

    public BaseEditLayout setLine(int lines) {
        editText.setLines(lines);
        return this;
    }

    public BaseEditLayout setHin(String s) {
        editText.setHint(s);
        return this;
    }

    /**
     * Ems limit the field's width in character widths. The number of characters is limited by
     * setMaxLength.
     */
    public BaseEditLayout setMaxEms(int maxlenth) {
        editText.setMaxEms(maxlenth);
        return this;
    }

    /**
     * Replaces any filters already on the field with this single length filter. Unlike most
     * setters here, it does not return this.
     */
    public void setMaxLength(int len) {
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(len);
        editText.setFilters(filter);
    }

    public BaseEditLayout setInputStyle(int inputType) {
        editText.setInputType(inputType);
        return this;
    }

    /**
     * 输入内容时是否显示清空按钮
     */
    public BaseEditLayout showDelButton(boolean should) {
        // Takes effect at the next text change; the button's current visibility is left as it is.
        isShowDel = should;
        return this;
    }

    public Editable getText() {
        return editText.getText();
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setBlurringView(View blurringView) {
        super.setBlurringView(blurringView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_edit_clear:
                clearText();
                break;
        }
    }


    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Setting empty text triggers afterTextChanged, which hides the button when this layout is a
     * registered watcher.
     */
    private void clearText() {
        editText.setText("");
    }

    public void reset() {
        clearText();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // With the clear option off, the button keeps its current visibility, which is INVISIBLE
        // from initView unless changed elsewhere.
        if (!isShowDel)
            return;
        if (editText.getText().length() > 0) {
            clearBt.setVisibility(VISIBLE);
        } else {
            clearBt.setVisibility(INVISIBLE);
        }
    }
}
