/*
 * Lets the user edit one text field of a work (summary, title or keywords, chosen by the
 * "edit_title_tag" extra) and hands the trimmed text back to the caller. onCreate reads the extras
 * before building the view, because initView uses titleTag and content for the title, hint and
 * preset text. The TextWatcher cuts any input longer than maxLen back to maxLen characters. Save
 * returns the text and the tag with RESULT_OK; the back button only finishes, so Android reports
 * RESULT_CANCELED to the caller.
 */
package cn.garmevio.photo.release;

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
import cn.garmevio.photo.ui.BaseActivity;

public class EditWorkTextPropertyActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;

	private Intent mLastIntent;
	private EditText mEditFram;
	private ImageView back;
	private TextView save, title;
	private String titleTag, content;// 编辑器title 内容

	/**
	 * Character limit picked from titleTag in getLastIntent; if the tag matches none of the three
	 * words it stays 0, and the watcher then cuts any typed text back to empty.
	 */
	private int maxLen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initView, which reads titleTag and content.
		getLastIntent();
		mContext = this;

		// 初始化视图
		initView();
	}

	// 上一个界面的intent
	private void getLastIntent() {
		if (mLastIntent == null) {
			mLastIntent = this.getIntent();
		}

		if (mLastIntent != null) {
			try {
				titleTag = mLastIntent.getStringExtra("edit_title_tag");
			} catch (Exception e) {
				titleTag = null;
			}
			try {
				content = mLastIntent.getStringExtra("org_content");
			} catch (Exception e) {
				content = null;
			}
		}
		// Checked in this order, so a tag containing both 简介 and 标题 gets 500. Keywords get
		// Integer.MAX_VALUE, so the watcher never truncates them.
		if (titleTag.contains("简介")) {
			maxLen = 500;
		} else if (titleTag.contains("标题")) {
			maxLen = 50;
		} else if (titleTag.contains("关键字")) {
			maxLen = Integer.MAX_VALUE;//这里关键字编辑栏长度不置最大
		}
	}

	private void initView() {
		this.setContentView(R.layout.poco_release_text_edit_layout);

		title = (TextView) this.findViewById(R.id.title_tv);
		title.setOnClickListener(this);

		back = (ImageView) this.findViewById(R.id.left_btn);
		back.setImageResource(R.drawable.view_photo_back_selector);
		back.setOnClickListener(this);

		save = (TextView) this.findViewById(R.id.right_btn);
		save.setText(R.string.save);
		save.setOnClickListener(this);

		mEditFram = (EditText) this
				.findViewById(R.id.poco_release_text_edit);

		title.setText("编辑" + titleTag);
		if (TextUtils.isEmpty(content)) {
			if (!titleTag.contains("关键字")) {
				mEditFram.setHint("请输入" + titleTag + "...");
			} else {
				mEditFram.setHint("如：落日 清风 海边");
			}
		} else {
			mEditFram.setText(content);
		}
		mEditFram.requestFocus();
		// Moves the caret to the end of any preset content so typing continues after it.
		CharSequence text = mEditFram.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		InputMethodManager inputManager = (InputMethodManager) mEditFram
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mEditFram, 0);

		// Added after setText, so preset content is not checked against maxLen until the next
		// edit.
		mEditFram.addTextChangedListener(mTextWatcher);

	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		// Last text seen by onTextChanged; afterTextChanged measures this rather than its own
		// argument.
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Example: maxLen 50 and a paste makes 53 characters, so a toast shows, the first 50
			// are kept and the caret returns to its old end, clamped to 50.
			int len = temp.length();
			if (len >= 0 && len <= maxLen) {
				mEditFram.setEnabled(true);
			} else {
				Editable editable = mEditFram.getText();
				if (len > maxLen) {
					Toast.makeText(mContext, "已经达到最大输入值", 100).show();
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, maxLen);
					// setText runs this watcher again with exactly maxLen characters, which passes
					// the check, so there is no loop.
					mEditFram.setText(newStr);
					editable = mEditFram.getText();
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			this.finish();
			this.overridePendingTransition(0, R.anim.pop_right_out);
			break;
		case R.id.right_btn:
			backIntent();
			break;
		default:
			break;
		}
	}

	private void backIntent() {
		Intent backIntent = new Intent(this,
				PocoWorksReleaseActivity.class);
		// Leading and trailing spaces are dropped before returning.
		String result = mEditFram.getText().toString().trim();
		backIntent.putExtra("edit_result_text", result);
		// Echoes the tag so the caller knows which field the text belongs to.
		backIntent.putExtra("edit_title_tag", titleTag);
		this.setResult(RESULT_OK, backIntent);
		this.finish();
		this.overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
	}
}
