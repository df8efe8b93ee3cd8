/*
 * Edits one text field of a profile (nickname, intro, phone, email or QQ) and returns the edited
 * value. getLastIntent reads an EditorModel extra and picks the title, starting text and length
 * limit according to which of those words its key contains. initView must run after it, because
 * the length filter and the single-line or multi-line mode are set from those fields. Confirm
 * returns the trimmed text as edit_value with RESULT_OK and refuses an empty nickname. Back
 * finishes without setting a result.
 */
package cn.garmevio.photo.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.EditorModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.StringEscapeUtil;

//编辑昵称，联系电话，简介，联系邮箱，联系QQ
public class EditNickNameActivity extends BaseActivity implements
        View.OnClickListener {
    private Context mContext;

    private EditText mEditText;
    private ImageView back;
    private TextView title;
    private TextView sureBtn;
    private String titleName;
    private String editText;
    /**
     * Maximum number of characters the field accepts: 60 by default, lowered to 16 for a nickname
     * before initView builds the filter.
     */
    private int maxLenght = 60;

    private void getLastIntent() {
        Intent intent = getIntent();
        if(null == intent){
            return;
        }
        // Read under the key editor_modle; a missing intent or model leaves titleName and editText
        // null, so initEditLayout returns early and the field starts empty.
        EditorModel in_editorModel = (EditorModel)intent.getSerializableExtra("editor_modle");
        if(null == in_editorModel){
            return;
        }
        String key = in_editorModel.getKey();
        String value = in_editorModel.getValue();
        if(null != key) {
            // The checks run in this order and the first key fragment found wins; a key matching
            // none leaves titleName null. Only the nickname is HTML-unescaped.
            if (key.contains("昵称")) {
                titleName = "编辑昵称";
                editText = StringEscapeUtil.unescapeHtml(value);
                maxLenght = 16;
            } else if (key.contains("简介")) {
                titleName = "编辑简介";
                editText = value;
            } else if (key.contains("联系电话")) {
                titleName = "联系电话";
                editText = value;
            } else if (key.contains("联系邮箱")) {
                titleName = "联系邮箱";
                editText = value;
            } else if (key.contains("联系QQ")) {
                titleName = "联系QQ";
                editText = value;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_edit_nick_name);
        getLastIntent();
        initView();

    }

    @Override
    public void onResume() {
        setPageName("homepage.activity.EditorOpertionActivity");
        super.onResume();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(this);
        sureBtn = (TextView) findViewById(R.id.right_btn);
        sureBtn.setOnClickListener(this);
        sureBtn.setText(R.string.confirm);
        title = (TextView) findViewById(R.id.title_tv);
        mEditText = (EditText) findViewById(R.id.poco_text_edit);
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                maxLenght) });

        // Focus goes to the field and the cursor to the end of its text first; then the soft
        // keyboard is requested for it.
        mEditText.requestFocus();
        CharSequence text = mEditText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        InputMethodManager inputManager = (InputMethodManager) mEditText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 0);
        initTopLayout(titleName);
        initEditLayout(titleName);
    }

    private void initTopLayout(String titlename) {
        sureBtn.setVisibility(View.VISIBLE);
        title.setText(titlename);
    }

    private void initEditLayout(String titlename) {
        // A null title means the key was not recognised; the field keeps its default line mode and
        // no text is filled in.
        if (null == titlename) {
            return;
        }
        // The nickname and contact fields are single line, while the intro shows ten lines.
        if (titlename.contains("昵称") || titlename.contains("联系电话")
                || titlename.contains("联系邮箱") || titlename.contains("联系QQ")) {
            mEditText.setSingleLine(true);// 单行显示
        } else if (titlename.contains("简介")) {
            mEditText.setLines(10);// 多行显示
        }
        if (null == editText) {
            return;
        }
        mEditText.setText(editText);
        int cursor = 0;
        int len = mEditText.length();
        // Places the cursor after the text but never beyond maxLenght. Example: a 20-character
        // value with a limit of 16 gives cursor 16; a 5-character value gives cursor 5.
        if (maxLenght < len) {
            cursor = maxLenght;
            mEditText.setSelection(cursor);
        } else {
            cursor = len;
            mEditText.setSelection(cursor);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBack();
                break;
            case R.id.right_btn:
                editFinish();
                break;

        }

    }

    private void editFinish() {
        Intent intent = new Intent();
        if (null != mEditText) {
            String str = mEditText.getText().toString().trim();
            // Only the nickname may not be empty; every other field may return an empty string.
            if (TextUtils.isEmpty(str) && null != titleName && titleName.contains("昵称")){
                Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The value is trimmed before it is returned, so leading and trailing spaces are
            // dropped.
            intent.putExtra("edit_value", str);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that the custom animation in onBack runs instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        finish();
        ((Activity) mContext).overridePendingTransition(R.anim.pop_right_in,
                R.anim.pop_right_out);
    }

}
