/*
 * Edits one text field of a post, such as its title, summary or a tag, and returns the trimmed
 * text to the caller. getLastIntent reads the field label and the current text and sets the length
 * limit from the label. initView then fills the editor, opens the keyboard and attaches the length
 * watcher. Each edit runs checkMaxLen, which cuts any text beyond the limit back down. Saving
 * validates tags and finishes with RESULT_OK, returning the text under OUT_CONTENT and the label
 * under OUT_TITLE; the back button finishes without a result.
 */
package cn.garmevio.photo.ui.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;

/**
 * @function 编辑帖子文字内容
 */
public class EditBlogTextActivity extends BaseActivity implements View.OnClickListener {

    public static final String IN_TITLE = "in_title";

    public static final String IN_CONTENT = "in_content";

    public static final String OUT_TITLE = "out_title";

    public static final String OUT_CONTENT = "out_content";

    private TextView title;

    private EditText mEditFram;

    private ImageView back;

    private TextView save;


    private Context mContext;

    private Intent mLastIntent;

    private String titleTag, content;

    private int maxLen;

    /**
     * onTextChanged keeps the new text so that afterTextChanged can measure it. The setText inside
     * checkMaxLen re-enters this watcher, but by then the length equals the limit, so nothing is
     * cut again.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkMaxLen(temp.length());
        }
    };

    private void getLastIntent() {
        if (mLastIntent == null) mLastIntent = this.getIntent();
        if (mLastIntent != null) {
            try {
                titleTag = mLastIntent.getStringExtra(IN_TITLE);
            } catch (Exception e) {
                titleTag = "";
            }
            try {
                content = mLastIntent.getStringExtra(IN_CONTENT);
            } catch (Exception e) {
                content = "";
            }
        }
        // The label is tested with contains, in this order, so a label holding both 简介 and 标题 gets
        // 500. An empty or null label gets 50.
        if (TextUtils.isEmpty(titleTag)) {
            maxLen = 50;
        } else {
            if (titleTag.contains("简介")) {
                maxLen = 500;
            } else if (titleTag.contains("标题")) {
                maxLen = 50;
            } else if (titleTag.contains("标签")) {
                maxLen = 50;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLastIntent();
        mContext = this;
        initView();
    }

    @Override
    public void onResume() {
        // Here, and for the save button text and the tag check, the label must equal 标签 exactly,
        // unlike the contains test that sets the limit.
        if (!TextUtils.isEmpty(titleTag) && titleTag.equals("标签")) {
            setPageName("edit_tags");
        } else {
            setPageName("release.EditWorkTextPropertyActivity");
        }
        super.onResume();
    }

    private void initView() {
        setContentView(R.layout.activity_edit_blog_text);
        title = (TextView) findViewById(R.id.title_tv);
        title.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(this);
        save = (TextView) findViewById(R.id.right_btn);
        save.setOnClickListener(this);
        if ("标签".equals(titleTag)) {
            save.setText("添加");
        } else {
            save.setText(R.string.save);
        }
        mEditFram = (EditText) findViewById(R.id.poco_release_text_edit);
        title.setText("编辑" + titleTag);
        if (TextUtils.isEmpty(content)) {
            mEditFram.setHint("请输入" + titleTag + "...");
        } else {
            mEditFram.setText(content);
        }
        // The editor is focused first, then the cursor is moved to the end of any preloaded text,
        // then the keyboard is shown.
        mEditFram.requestFocus();
        CharSequence text = mEditFram.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        InputMethodManager inputManager =
                (InputMethodManager) mEditFram.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(mEditFram, 0);
        // The watcher is attached last, so filling in the preloaded content does not trigger a
        // length check; that content is only measured at the first edit.
        mEditFram.addTextChangedListener(mTextWatcher);
    }

    /**
     * Example with a limit of 50: pasting to turn a 48-character text into 53 characters shows a
     * toast and keeps the first 50 characters. The cursor then moves from 53 back to 50, the new
     * end.
     */
    private void checkMaxLen(int tempLen) {
        if (tempLen < 0 || tempLen > maxLen) {
            Editable editable = mEditFram.getText();
            if (tempLen > maxLen) {
                Toast.makeText(mContext, "已经达到最大输入值", Toast.LENGTH_SHORT).show();
                // The cursor position is read before setText resets it, and is clamped to the
                // shortened length afterwards.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, maxLen);
                mEditFram.setText(newStr);
                editable = mEditFram.getText();
                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        } else {
            mEditFram.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.right_btn:
                backIntent();
                break;
        }
    }

    private void backIntent() {
        // Trimming happens before the tag check, so only inner spaces fail it. " ab " passes as
        // "ab", while "a b" is rejected and the screen stays open.
        String str = mEditFram.getText().toString().trim();
        if ("标签".equals(titleTag) && !checkLabelRule(str)) {
            Toast.makeText(mContext, "标签不能包含逗号或者空格", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, SendBlogActivity.class);
        intent.putExtra(OUT_CONTENT, str);
        intent.putExtra(OUT_TITLE, titleTag);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }


    /**
     * Rejects an ASCII comma, a full-width comma or a space anywhere in the name.
     */
    private boolean checkLabelRule(String labelName) {
        if (labelName.contains(",") || labelName.contains("，") || labelName.contains(" ")) {
            return false;
        }
        return true;
    }
}
