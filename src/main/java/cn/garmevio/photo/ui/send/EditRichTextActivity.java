/*
 * Hosts a rich-text editing screen. It loads HTML, a link URL and a link intro from the launching
 * intent, lets the user format text in a RichEditor through four toolbar popups, and returns the
 * edited HTML with the link data as a RESULT_OK intent. Popup callbacks apply formatting to the
 * editor and mirror the chosen state back into the popups. The editor's decoration callback
 * recomputes bold, italic, underline and alignment, so the popups track the editor. Keyboard
 * visibility arrives through a listener and drives both the keyboard icon and the back-key
 * behaviour, while link editing is handed to EditRichLinkActivity, whose result replaces the
 * stored link fields.
 */
package cn.garmevio.photo.ui.send;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.view.RichAlignPopup;
import cn.garmevio.photo.ui.send.view.RichColorPopup;
import cn.garmevio.photo.ui.send.view.RichSizePopup;
import cn.garmevio.photo.ui.send.view.RichStylePopup;
import cn.garmevio.photo.utils.KeyBoradStateBugUtil;
import cn.garmevio.photo.utils.KeyboardUtil;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 富文本编辑
 */
public class EditRichTextActivity extends BaseActivity implements View.OnClickListener
        , KeyBoradStateBugUtil.KeyBoradStateListener
        , RichAlignPopup.OnClickBack
        , RichStylePopup.OnClickBack
        , RichSizePopup.OnClickBack
        , RichColorPopup.OnClickBack,
        BaseToolBar.OnMoreListener, BaseToolBar.OnBackListener, RichEditor.OnDecorationStateListener {
    public static final String TAG = "EditRichTextActivity";
    /**
     * Input keys are read in getLastIntent and output keys are written by onMoreClick. The
     * exchange with EditRichLinkActivity uses the literal keys "out_link" and "out_link_intro"
     * instead.
     */
    public static final String IN_LINK_URL = "in_link_url";
    public static final String IN_LINK_INTRO = "in_link_intro";
    public static final String IN_HTML = "in_html";
    public static final String OUT_LINK_URL = "out_link_url";
    public static final String OUT_LINK_INTRO = "out_link_intro";
    public static final String OUT_HTML = "out_html";
    public static final String OUT_TEXT_CONTENT = "out_text_content";


    /**
     * Request code that onActivityResult matches to route the link screen's reply into
     * resultAddLink.
     */
    private static final int REQ_ADD_LINK = 0;

    /**
     * The link fields start from the intent and are replaced by resultAddLink. mHtml is read only
     * once, in onCreate, to seed the editor.
     */
    private String mLinkUrl, mLinkIntro, mHtml;
    private TextView linkText;
    private RichEditor mRichEditor;
    private RichAlignPopup mRichAlignPopup;
    private RichStylePopup mRichStylePopup;
    private RichSizePopup mRichSizePopup;
    private RichColorPopup mRichColorPopup;

    /**
     * isPopShow is one flag for all four popups. Each toolbar tap flips it, so after any popup is
     * shown, the next tap on any of the four buttons takes the hide branch of the popup tapped.
     * The style flags mirror the editor's decoration state.
     */
    private boolean isPopShow, mKeyBoradShowing, isBold, isItalic, isUnderline;

    /**
     * Alignment code shared with RichAlignPopup: 1 is left, 2 is center and 3 is right, matching
     * the mapping in onStateChangeListener.
     */
    private int alignment = 1;
    private ImageView keyboardView;
    private RelativeLayout toolLayout;
    /**
     * Value of the "type" extra. "image" or "video" lets onMoreClick save empty content.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_aich_text);
        // Must run before the end of onCreate, which reads mHtml and mLinkIntro to fill the editor
        // and the link label.
        getLastIntent();
        BaseToolBar baseToolBar = (BaseToolBar) findViewById(R.id.toolbar);
        baseToolBar.setTitle(getString(R.string.rich_title));
        baseToolBar.setMoreText(getString(R.string.rich_save));
        baseToolBar.setCancelText(getString(R.string.rich_cancel));
        baseToolBar.setOnMoreListener(this);
        baseToolBar.setOnBackListener(this);

        findViewById(R.id.alignView).setOnClickListener(this);
        findViewById(R.id.colorView).setOnClickListener(this);
        findViewById(R.id.sizeView).setOnClickListener(this);
        findViewById(R.id.styleView).setOnClickListener(this);
        keyboardView = (ImageView) findViewById(R.id.keyboardView);
        keyboardView.setOnClickListener(this);
        linkText = (TextView) findViewById(R.id.linkText);
        linkText.setOnClickListener(this);
        toolLayout = (RelativeLayout) findViewById(R.id.toolLayout);

        mRichEditor = (RichEditor) findViewById(R.id.richEditor);
        // 获得焦点
        mRichEditor.focusEditor();
        mRichEditor.setEditorFontColor(Color.parseColor("#777777"));
        // Size 3 is the same normal step that clickNormal applies; the small and big buttons use 1
        // and 5.
        mRichEditor.setFontSize(3);
        mRichEditor.setPadding(10, 10, 10, 10);
        mRichEditor.setOnDecorationChangeListener(this);

        mRichAlignPopup = new RichAlignPopup(this);
        mRichAlignPopup.setOnClickBack(this);
        // Starts the popup at left alignment before any decoration callback arrives.
        mRichAlignPopup.setAlign(alignment);
        mRichStylePopup = new RichStylePopup(this);
        mRichStylePopup.setOnClickBack(this);
        mRichSizePopup = new RichSizePopup(this);
        mRichSizePopup.setOnClickBack(this);
        mRichColorPopup = new RichColorPopup(this);
        mRichColorPopup.setOnClickBack(this);

        // Keyboard visibility changes are reported back through stateChange.
        KeyBoradStateBugUtil.assistActivity(this).setKeyBoradStateListener(this);

        // Absent or empty HTML leaves the editor blank.
        if (!TextUtils.isEmpty(mHtml)) {
            mRichEditor.setHtml(mHtml);
        }
        if (!TextUtils.isEmpty(mLinkIntro)) {
            linkText.setText(mLinkIntro);
        }
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra(IN_LINK_URL);
        mLinkIntro = intent.getStringExtra(IN_LINK_INTRO);
        mHtml = intent.getStringExtra(IN_HTML);
        mType = intent.getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alignView:
                clickAlign(toolLayout);
                break;
            case R.id.colorView:
                clickColor(toolLayout);
                break;
            case R.id.sizeView:
                clickSize(toolLayout);
                break;
            case R.id.styleView:
                clickStyle(toolLayout);
                break;
            case R.id.linkText:
                clickLink();
                break;
            case R.id.keyboardView:
                clickKeyboard();
                break;
        }
    }

    private void clickLink() {
        // Focus is cleared and the keyboard hidden before the link screen opens. The current link
        // values go along so that screen can show them, and its reply comes back through
        // onActivityResult under REQ_ADD_LINK.
        mRichEditor.clearFocusEditor();
        KeyboardUtil.hideKeyboard(mRichEditor);
        Intent intent = new Intent();
        intent.setClass(this, EditRichLinkActivity.class);
        intent.setAction("action_poco");

        intent.putExtra("out_link", mLinkUrl);
        intent.putExtra("out_link_intro", mLinkIntro);

        startActivityForResult(intent, REQ_ADD_LINK);
        overridePendingTransition(R.anim.pop_right_in, 0);

    }

    /**
     * 点击对齐
     */
    private void clickAlign(View v) {
        // Toggle first, then act on the new value: false means a popup was open, so this one is
        // hidden.
        isPopShow = !isPopShow;
        if (!isPopShow) {
            mRichAlignPopup.hide();
        } else {
            mRichAlignPopup.show(v);
        }
    }

    /**
     * 点击颜色
     */
    private void clickColor(View v) {
        isPopShow = !isPopShow;
        if (!isPopShow) {
            mRichColorPopup.hide();
        } else {
            mRichColorPopup.show(v);
        }
    }

    /**
     * 点击字体大小
     */
    private void clickSize(View v) {
        isPopShow = !isPopShow;
        if (!isPopShow) {
            mRichSizePopup.hide();
        } else {
            mRichSizePopup.show(v);
        }
    }


    /**
     * 点击字体样式
     */
    private void clickStyle(View v) {

        isPopShow = !isPopShow;
        if (!isPopShow) {
            mRichStylePopup.hide();
        } else {
            mRichStylePopup.show(v);
        }
    }

    /**
     * 点击键盘
     */
    private void clickKeyboard() {
        // Only hides the keyboard and never opens it. The icon changes later, when stateChange
        // reports the new state.
        if (mKeyBoradShowing) {
            KeyboardUtil.hideKeyboard(mRichEditor);
        }
    }

    @Override
    public void stateChange(boolean state) {
        mKeyBoradShowing = state;
        // The icon reflects the reported state, and mKeyBoradShowing decides whether back presses
        // and the keyboard button hide the keyboard.
        if (state) {
            keyboardView.setImageResource(R.drawable.keyboard_show);
        } else {
            keyboardView.setImageResource(R.drawable.keyboard_hide);
        }
    }

    /**
     * 左对齐
     */
    @Override
    public void clickAlignLeft() {
        mRichEditor.setAlignLeft();
    }

    /**
     * 中间对齐
     */
    @Override
    public void clickAlignCenter() {
        mRichEditor.setAlignCenter();
    }

    /**
     * 右对齐
     */
    @Override
    public void clickAlignRight() {
        mRichEditor.setAlignRight();
    }

    /**
     * 粗体
     */
    @Override
    public void clickBlod() {
        // Flips the local flag so the popup updates at once. A later decoration callback
        // overwrites it from the editor's state.
        isBold = !isBold;
        mRichStylePopup.setBold(isBold);
        mRichEditor.setBold();
    }

    /**
     * 倾斜
     */
    @Override
    public void clickItalic() {
        isItalic = !isItalic;
        mRichStylePopup.setItalic(isItalic);
        mRichEditor.setItalic();
    }

    /**
     * 下划线
     */
    @Override
    public void clickUnderline() {
        isUnderline = !isUnderline;
        mRichStylePopup.setUnderline(isUnderline);
        mRichEditor.setUnderline();
    }

    /**
     * 小号
     */
    @Override
    public void clickSamll() {
        // Popup and editor use the same size scale, so the highlighted choice matches the size
        // applied.
        mRichSizePopup.setSize(1);
        mRichEditor.setFontSize(1);
    }

    /**
     * 大号
     */
    @Override
    public void clickBigSize() {
        mRichSizePopup.setSize(5);
        mRichEditor.setFontSize(5);

    }

    /**
     * 正常
     */
    @Override
    public void clickNormal() {
        mRichSizePopup.setSize(3);
        mRichEditor.setFontSize(3);
    }

    @Override
    public void clickColorItem(Integer color) {
        mRichEditor.setTextColor(color);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default handling does not run; onKeyBack
        // decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onKeyBack() {
        View view = getWindow().peekDecorView();
        // With the keyboard showing, the first press only hides it and the next one finishes. If
        // peekDecorView returns null, the screen finishes directly.
        if (view != null && mKeyBoradShowing) {
            mKeyBoradShowing = false;
            KeyboardUtil.hideKeyboard(view);
        } else {
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
        }
    }

    @Override
    public void onMoreClick() {
        KeyboardUtil.hideKeyboard(mRichEditor);
        // The trimmed HTML is used for both the length check and the result, so the 5000-character
        // limit counts markup too. For example, 4,990 characters of bold text plus their tags
        // exceed it.
        String content = mRichEditor.getHtml();
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        }

        // Image and video posts may save empty content. Other types need either content or a link
        // URL.
        if ("image".equals(mType) || "video".equals(mType)) {
            if (!TextUtils.isEmpty(content) && content.length() > 5000) {
                ToastUtil.getInstance().showShort(getString(R.string.can_not_over_5000));
                return;
            }
        } else {
            if (TextUtils.isEmpty(mLinkUrl) && TextUtils.isEmpty(content)) {
                ToastUtil.getInstance().showShort(getString(R.string.rich_cant_empty));
                return;
            }

            if (!TextUtils.isEmpty(content) && content.length() > 5000) {
                ToastUtil.getInstance().showShort(getString(R.string.can_not_over_5000));
                return;
            }
        }

        Intent intent = new Intent();
        // When getHtml gives null, OUT_TEXT_CONTENT receives an empty string but OUT_HTML still
        // receives null.
        if (TextUtils.isEmpty(content)) {
            intent.putExtra(OUT_TEXT_CONTENT, "");
        } else {
            intent.putExtra(OUT_TEXT_CONTENT, content.toString());
        }
        intent.putExtra(OUT_HTML, content);
        intent.putExtra(OUT_LINK_URL, mLinkUrl);
        intent.putExtra(OUT_LINK_INTRO, mLinkIntro);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        // Unlike the hardware back key, the toolbar back always finishes, hiding the keyboard
        // first if it is showing. No result is set, so the caller gets Android's default canceled
        // result.
        View view = getWindow().peekDecorView();
        if (view != null && mKeyBoradShowing) {
            mKeyBoradShowing = false;
            KeyboardUtil.hideKeyboard(view);
        }
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_ADD_LINK is handled; other request codes fall through with no effect.
        switch (requestCode) {
            case REQ_ADD_LINK:
                resultAddLink(resultCode, data);
                break;
        }
    }

    private void resultAddLink(int resultCode, Intent data) {
        // Canceled or data-less replies leave the current link untouched. Otherwise both fields
        // are replaced, so an empty intro clears the label even if a URL remains.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        mLinkIntro = data.getStringExtra("out_link_intro");
        mLinkUrl = data.getStringExtra("out_link");
        if (TextUtils.isEmpty(mLinkIntro)) {
            linkText.setText("");
        } else {
            linkText.setText(mLinkIntro);
        }
    }

    @Override
    public void onStateChangeListener(String text, List<RichEditor.Type> types) {
        QLog.i(TAG, "onStateChangeListener  text:" + text);

        // State is rebuilt from scratch on each callback. Anything missing from the list resets to
        // off, and alignment defaults to left. With several justify types, the last one in list
        // order wins; for example, [BOLD, JUSTIFYCENTER] gives bold on and alignment 2.
        boolean isBold = false;
        boolean isItalic = false;
        boolean isUnderline = false;
        int temAlign = 1;
        if (types != null && types.size() != 0) {
            for (RichEditor.Type type : types) {
                // Types are compared by enum name, so each if checks one decoration independently
                // and a type can match only one branch.
                if (type.name().equals("BOLD")) {
                    isBold = true;
                }
                if (type.name().equals("ITALIC")) {
                    isItalic = true;
                }
                if (type.name().equals("UNDERLINE")) {
                    isUnderline = true;
                }

                if (type.name().equals("JUSTIFYLEFT")) {
                    temAlign = 1;
                }
                if (type.name().equals("JUSTIFYCENTER")) {
                    temAlign = 2;
                }
                if (type.name().equals("JUSTIFYRIGHT")) {
                    temAlign = 3;
                }

                QLog.i(TAG, "type.name:" + type.name());
            }
        }
        // Written back to the fields, so the next clickBlod, clickItalic or clickUnderline toggles
        // from the editor's reported state and not a stale local one.
        this.isBold = isBold;
        this.isItalic = isItalic;
        this.isUnderline = isUnderline;
        this.alignment = temAlign;
        mRichStylePopup.setBold(isBold);
        mRichStylePopup.setItalic(this.isItalic);
        mRichStylePopup.setUnderline(this.isUnderline);
        mRichAlignPopup.setAlign(alignment);
    }
}
