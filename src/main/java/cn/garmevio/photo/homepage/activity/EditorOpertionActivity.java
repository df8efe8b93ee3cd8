/*
 * Edits one text value, either a nickname or a profile text, and returns it to the caller.
 * getLastIntent reads an EditorModelTag from the "editor_modle" extra and, depending on whether
 * its key contains 昵称 or 简介, sets the title and the starting text. initView then shapes the
 * EditText to match. The confirm button returns the trimmed text as "edit_value" with RESULT_OK,
 * and back closes the screen without a result.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.EditorModelTag;
import cn.garmevio.photo.ui.BaseActivity;

/**
 * 编辑操作(编辑昵称,编辑简介)
 */
public class EditorOpertionActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    private EditText mEditText;

    private ImageButton back;

    private TextView sureBtn;
    private TextView title;

    private String titleName;
    private String editText;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.poco_editor_opration_layout);
        getLastIntent();
        initView();
    }

    /**
     * 获取上一个界面的信息
     *
     */
    private void getLastIntent(){
        Intent lastIntent = getIntent();
        String modle = null;
        String value = null;
        if (null != lastIntent){
            // The extra "editor_modle", if any, holds an EditorModelTag. Its key picks the mode and its
            // value is the starting text.
            EditorModelTag tag = (EditorModelTag) lastIntent.getSerializableExtra("editor_modle");
            if (null != tag) {
                modle = tag.getKey(); //修改的类型
                value = tag.getValue(); //原始数据
            }
        }
        // The nickname word is checked first, so a key containing both words counts as a nickname;
        // for example "修改昵称" gives the title 编辑昵称. A key with neither word leaves titleName and
        // editText null.
        if (null != modle){
            if (modle.contains("昵称")){ //编辑昵称
               titleName = "编辑昵称";
                editText = value;
            }else if (modle.contains("简介")){//编辑简介
                titleName = "编辑简介";
                editText = value;
            }
        }
    }


    /**
     * 初始化view
     */
    private void initView(){
        back = (ImageButton) findViewById(R.id.left_btn);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        sureBtn = (TextView) findViewById(R.id.right_btn);
        sureBtn.setOnClickListener(this);
        sureBtn.setText(R.string.confirm);
        title = (TextView) findViewById(R.id.title_tv);

        //EditText初始化
        mEditText = (EditText) findViewById(R.id.poco_text_edit);
        // Puts the cursor at the end of whatever text is present before the real value is loaded;
        // initEditLayout repeats this after setText.
        mEditText.requestFocus();
        CharSequence text = mEditText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 0);

        // Called even when titleName is null; then the title is set to null while the confirm
        // button still shows.
        initTopLayout(titleName);
         // Only a recognised mode fills and shapes the field.
         if (null != titleName && (titleName.contains("昵称") || titleName.contains("简介"))) {//编辑昵称
            initEditLayout(titleName);
        }
    }

    /**
     * 顶部标题设置
     */
    private void initTopLayout(String titleName){
        sureBtn.setVisibility(View.VISIBLE);
        title.setText(titleName);
    }

    /**
     * 编辑数据展示
     */
    private void initEditLayout(String titleName){
        if (titleName.contains("昵称")){
            // A nickname is one line; the profile text gets a ten-line box.
            mEditText.setSingleLine(true);
        }else if (titleName.contains("简介")){
            mEditText.setLines(10);
        }
        mEditText.setText(editText);
        // Places the cursor after the loaded text.
        mEditText.setSelection(editText.length());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_btn://确定
                Intent backIntent = new Intent();
                if (null != mEditText) {
                    String value =  mEditText.getText().toString().trim();
                    // Only an empty nickname is refused, and because of trimming a nickname of
                    // only spaces counts as empty; an empty profile text is returned as "".
                    if ( TextUtils.isEmpty(value)&&null != titleName&&titleName.contains("昵称")){
                        Toast.makeText(mContext,"昵称不能为空",100).show();
                        break;
                    }
                    backIntent.putExtra("edit_value", value);
                    setResult(RESULT_OK, backIntent);
                    finish();
                    ((Activity)mContext).overridePendingTransition(R.anim.pop_right_in,R.anim.pop_right_out);
                }
                break;
            case R.id.left_btn: //返回
                finish();
                ((Activity)mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
        }
    }
}
