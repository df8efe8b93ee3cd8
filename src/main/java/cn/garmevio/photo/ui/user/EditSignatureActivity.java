/*
 * Lets the user edit a profile introduction and return it. The caller passes an EditorModel under
 * "editor_modle". Its value becomes the starting text after HTML unescaping, and a non-null key
 * sets the title. Confirm returns the trimmed text as "edit_value" with RESULT_OK. The back button
 * or back key closes the screen without setting a result.
 */
package cn.garmevio.photo.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.EditorModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.StringEscapeUtil;

/**
 * 编辑简介页面
 */

public class EditSignatureActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
    private String titleName;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_sureBtn;
	private EditText mEditText;
    private String editContent;

    /**
     * Reads the starting text. titleName and editContent stay null when the model's key is null.
     */
    private void getLastIntent() {
        Intent intent = getIntent();
        String key = null;
        String value = null;
        EditorModel editorModel;
        if (null != intent) {
            editorModel = (EditorModel) intent.getSerializableExtra("editor_modle");
            key = editorModel.getKey();
            value = editorModel.getValue();
        }

        if (key != null) {
            this.titleName = "编辑简介";
            this.editContent = value;
        }
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_edit_signature);
        // Must run before initView, which reads titleName and editContent.
        getLastIntent();
		initView();
	}

	@Override
	public void onResume() {
		setPageName("homepage.activity.EditorOpertionActivity");
		super.onResume();

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_btn);
		tv_sureBtn = (TextView) findViewById(R.id.right_btn);
		tv_title = (TextView) findViewById(R.id.title_tv);
		mEditText = (EditText)findViewById(R.id.signature_text_edit);
		// Focus, a cursor at the end and the soft keyboard are set up so typing can start at once.
		mEditText.requestFocus();
		Editable edit_temp =  mEditText.getText();
		if (edit_temp instanceof Spannable) {
			Spannable spanText = (Spannable)edit_temp;
		    // This runs while the field is still empty. initEditLayout moves the cursor again
		    // after filling in the text.
		    Selection.setSelection(spanText, edit_temp.length());
		}
		InputMethodManager im =(InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(mEditText, 0);
		tv_sureBtn.setText(R.string.confirm);
        tv_sureBtn.setOnClickListener(this);
		iv_back.setOnClickListener(this);
        initTopLayout(this.titleName);
        initEditLayout();
	}

	/**
	 * 初始化顶部布局
	 */
	private void initTopLayout(String titleName) {
		tv_sureBtn.setVisibility(View.VISIBLE);
		tv_title.setText(titleName);
	}

	private void initEditLayout() {
		// Fixes the field at ten lines whether or not there is starting text.
		mEditText.setLines(10);
        if (null == editContent) {
            return;
        }
		// The incoming value is unescaped before display. The text returned on confirm is the raw
		// field content.
		mEditText.setText(StringEscapeUtil.unescapeHtml(editContent));
		int size = mEditText.length();
		// Puts the cursor after the last character.
		mEditText.setSelection(size);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			onBack();
			break;
		case R.id.right_btn:
			Intent intent = new Intent();
			if (null != mEditText) {
                // Leading and trailing spaces are dropped. An empty field returns an empty string.
                intent.putExtra("edit_value", mEditText.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
                ((Activity) mContext).overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBack for the same exit animation as the back button.
		// Returning true skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onBack() {
		finish();
        ((Activity) mContext).overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
	}
}
