/*
 * A full-screen comment-input popup whose emoji panel takes turns with the soft keyboard, handing
 * the typed text back through IOnCommentContentInputListener. The constructor inflates the layout
 * and runs initView, which hooks a TextWatcher so every edit refreshes mCommentContent and the
 * commit button, and builds a PanelSwitchHelper on the host activity's window. Callers prefill the
 * editor with initData and choose keyboard or emoji panel with setKeyBoardState. The commit button
 * and the emoji panel's send action both end in commitComment, which passes mCommentContent to the
 * listener and dismisses.
 */
package cn.garmevio.photo.ui.school.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.ChatEmoji;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.view.face.FaceLinearLayout;

import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.PanelHeightMeasurer;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.IPanelView;
import com.effective.android.panel.view.panel.PanelView;

/**
 * 评论输入框的弹窗
 */
public class CommentContentDialog extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "CommentContentDialog";

    /**
     * Receives the editor's text exactly as held in mCommentContent, without trimming or escaping.
     */
    public interface IOnCommentContentInputListener {
        void onCommentContentInput(String content);
    }

    /**
     * Bound to the looper of the thread that builds the dialog; used only to delay the
     * panel-change reactions by 300 ms.
     */
    private Handler mHandler = new Handler();
    private View mRootView;

    private PanelSwitchHelper mHelper;
    private EditText mEtContent;
    /**
     * Holds the string given to initData until the first edit, after which checkBtnEnable replaces
     * it with the editor's text; this is the value commitComment delivers.
     */
    private String mCommentContent;
    private Button mBtnCommit;
    private IOnCommentContentInputListener mListener;
    private Context mContext;
    private ImageView mIvEmotionBtn;

    /**
     * context must be an Activity, because initView casts it to get the window for the panel
     * helper.
     */
    public CommentContentDialog(Context context, IOnCommentContentInputListener listener) {
        super(context);
        mListener = listener;
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.dialog_module_comment_content, null);
        this.setContentView(mRootView);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        // Fills the area outside the content with a half-transparent black backdrop.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.black_50));
        this.setBackgroundDrawable(dw);

        // Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE so the editor can take input and
        // the keyboard resizes the layout instead of covering the input row.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.comment_popup);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
    }

    private void initView() {
        // Tapping the backdrop view closes the popup.
        mRootView.findViewById(R.id.rlt_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mEtContent = mRootView.findViewById(R.id.edit_text);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-reads the text and re-evaluates the commit button.
                checkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mIvEmotionBtn = mRootView.findViewById(R.id.iv_emotion_btn);

        // Always true here, since initView runs only once, from the constructor.
        if (mHelper == null) {

            mHelper = new PanelSwitchHelper.Builder(((Activity) mContext).getWindow(), mRootView)
                    .addPanelChangeListener(new OnPanelChangeListener() {
                        @Override
                        public void onKeyboard() {
                            Log.i(TAG, "唤起系统输入法");
                            // Clears the emoji button's selected state 300 ms after the keyboard
                            // appears, so its icon no longer shows the panel as open.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mIvEmotionBtn.setSelected(false);
                                }
                            }, 300);
                        }

                        @Override
                        public void onNone() {
                            Log.i(TAG, "隐藏所有面板");
                            // When neither keyboard nor any panel is showing, for example after
                            // hiding the keyboard, the whole popup closes after 300 ms.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mIvEmotionBtn.setSelected(false);
                                    dismiss();
                                }
                            }, 300);
                        }

                        @Override
                        public void onPanel(IPanelView view) {
                            Log.i(TAG, "唤起面板 : " + view);
                            if (view instanceof PanelView) {
                                // Selected only when the opened panel is panel_emotion; any other
                                // panel clears it.
                                mIvEmotionBtn.setSelected(((PanelView) view).getId() == R.id.panel_emotion);
                            }
                        }

                        @Override
                        public void onPanelSizeChange(final IPanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                            Log.i(TAG, "oldHeight: " + oldHeight);
                            Log.i(TAG, "height: " + height);
                            if (panelView instanceof PanelView) {

                                // Runs on each size change of the emoji panel, so the analytics
                                // call, setEditText and the corpus listener are repeated every
                                // time rather than once.
                                switch (((PanelView) panelView).getId()) {
                                    case R.id.panel_emotion:
                                        UmengUtils.commentsExpression(mContext);
                                        final FaceLinearLayout faceRelativeLayout = (FaceLinearLayout) mRootView.findViewById(R.id.FaceRelativeLayout);
                                        faceRelativeLayout.setEditText(mEtContent);
                                        faceRelativeLayout.setOnCorpusSelectedListener(new FaceLinearLayout.OnCorpusSelectedListener() {

                                            @Override
                                            public void onCorpusSelected(ChatEmoji emoji) {
                                            }

                                            @Override
                                            public void onCorpusSend() {
                                                // Takes the same path as the commit button, and only
                                                // when checkBtnEnable would enable mBtnCommit.
                                                if (!TextUtils.isEmpty(mCommentContent)) {
                                                    commitComment();
                                                }
                                            }

                                            @Override
                                            public void onCorpusDeleted() {
                                            }
                                        });

                                        break;
                                }

                            }
                        }
                    })
                    .addPanelHeightMeasurer(new PanelHeightMeasurer() {
                        @Override
                        public int getTargetPanelDefaultHeight() {
                            // Height of the panel before any keyboard height is known: 215 dp,
                            // converted to pixels for this screen.
                            return Screen.dip2px(mContext, 215);
                        }

                        @Override
                        public boolean synchronizeKeyboardHeight() {
                            return false;
                        }

                        @Override
                        public int getPanelTriggerId() {
                            // The emoji button is the view whose taps the helper treats as
                            // toggling this panel.
                            return R.id.iv_emotion_btn;
                        }
                    })
                    //开启面板切换日志
                    .logTrack(true)
                    //构建
                    .build();
        }
        mBtnCommit = mRootView.findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mRootView.findViewById(R.id.rlt_container).setOnClickListener(this);
    }

    /**
     * 设置键盘状态
     */
    public void setKeyBoardState(boolean isShow) {
        // Does nothing before the helper exists; true opens the panel triggered by iv_emotion_btn
        // (the emoji panel), false switches to the keyboard.
        if (mHelper != null) {
            if (isShow) {
                mHelper.toPanelState(R.id.iv_emotion_btn);
            } else {
                mHelper.toKeyboardState();
            }
        }

    }

    /**
     * 初始化
     */
    public void initData(String commentContent) {
        // Stored raw first; when content is non-empty, setText below fires the TextWatcher, which
        // overwrites mCommentContent with the unescaped text shown. With null or "" the editor is
        // left untouched and mCommentContent keeps that argument.
        mCommentContent = commentContent;
        String content = "";
        if (!TextUtils.isEmpty(commentContent)) {
            // HTML entities are unescaped before emoji codes are turned into image spans, so the
            // editor shows readable text.
            content = StringEscapeUtil.unescapeHtml(commentContent);
        }
        if (!TextUtils.isEmpty(content)) {
            SpannableString string = FaceConversionUtil.getInstace()
                    .getExpressionString(mContext, content);
            mEtContent.setText(string);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the commit button acts; a tap on rlt_container reaches here too but matches no
        // case, so the container consumes it without any effect.
        switch (v.getId()) {
            case R.id.btn_commit:
                commitComment();
                break;
        }
    }

    /**
     * 提交评论
     */
    private void commitComment() {
        // The popup closes whether or not a listener was supplied.
        if (mListener != null) {
            mListener.onCommentContentInput(mCommentContent);
        }
        dismiss();
    }

    /**
     * 检测按钮是否可用
     */
    private void checkBtnEnable() {
        // TextUtils.isEmpty checks length only, so whitespace such as "  " still enables the
        // button.
        mCommentContent = mEtContent.getText().toString();
        if (TextUtils.isEmpty(mCommentContent)) {
            mBtnCommit.setEnabled(false);
            mBtnCommit.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        } else {
            mBtnCommit.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
            mBtnCommit.setEnabled(true);
        }
    }

    @Override
    public void dismiss() {
        // Every close path, including the backdrop tap, onNone and commitComment, goes through
        // here, so the helper is always called before the popup closes.
        if (mHelper != null) {
            mHelper.hookSystemBackByPanelSwitcher();
        }
        super.dismiss();
    }
}
