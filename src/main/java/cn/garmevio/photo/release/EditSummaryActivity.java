/*
 * A full-screen editor for one photo summary. It shows the "summary" extra as a hint, counts
 * characters against a 130 limit with the same truncating watcher, and on confirm returns the
 * typed text under "summary" with RESULT_OK. Any click ends the activity; cancel finishes without
 * setResult.
 */
package cn.garmevio.photo.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;

/***
 * 编辑描述activity.
 *
 */
public class EditSummaryActivity extends Activity implements View.OnClickListener{
	private EditText mEditSummary;// 简述输入框.
	private ImageView sure;// 确定保存按钮
	private ImageView cancel;// 取消返回按钮.
	private TextView mTextCount;// 输入字符个数.
	
	private SoftKeyboardStateHelper softKeyBoardHelper;// 键盘监听类.
	
	private String summary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poco_edit_summary_layout);
		// A missing extra gives null here, which is then passed as the hint.
		summary = getIntent().getStringExtra("summary");
		initView();
	}
	
	private void initView(){
		sure = (ImageView)findViewById(R.id.poco_edit_summary_sure);
		sure.setOnClickListener(this);
		cancel = (ImageView)findViewById(R.id.poco_edit_summary_cancel);
		cancel.setOnClickListener(this);
		mEditSummary = (EditText) findViewById(R.id.poco_edit_summary_fram);
		softKeyBoardHelper = new SoftKeyboardStateHelper(mEditSummary, true);
		mTextCount = (TextView)findViewById(R.id.poco_edit_word_counter);
		mTextCount.setText("0 / 130");
		mEditSummary.addTextChangedListener(mTextWatcher);
		mEditSummary.setHint(summary);
		mEditSummary.setFocusable(true);
		mEditSummary.setFocusableInTouchMode(true);
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
			mTextCount.setText(String.valueOf(temp.length()) + " / 130");

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int len = temp.length();
			// Lengths 7 to 130 re-enable the field. Shorter text reaches the else branch but is
			// below the limit, so nothing changes.
			if (len > 6&&len<=130) {
				mEditSummary.setEnabled(true);
				mTextCount.setText(String.valueOf(temp.length()) + " / 130");
			} else {
				/**
				 * 编辑框的格式化
				 */
				/** 初始为长多少，超过不给编辑 **/
				int selectionStart = 130;
				Editable editable = mEditSummary.getText();
				// Example: 140 characters are cut to the first 130. The resulting setText triggers
				// this watcher again with length 130, and the cursor is clamped to at most 130.
				if (len > selectionStart) {
					Toast.makeText(EditSummaryActivity.this, "已经达到最大输入值", 100).show();
					// 新字符的位置
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取最大长度
					String newStr = str.substring(0, selectionStart);
					mEditSummary.setText(newStr);
					editable = mEditSummary.getText();

					// 新字符的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.poco_edit_summary_sure:
				// The intent is not launched; it only carries the typed text back to the caller
				// through setResult.
				Intent intent = new Intent(EditSummaryActivity.this, EditImageInfomationActivity.class);
				intent.putExtra("summary", mEditSummary.getText().toString());
				setResult(RESULT_OK, intent);
				break;
			default:
				break;
		}
		// Placed after the switch, so the cancel button also closes the activity, with no result
		// set.
		finish();
		overridePendingTransition(0, R.anim.pop_bottom_out);
	}
}
