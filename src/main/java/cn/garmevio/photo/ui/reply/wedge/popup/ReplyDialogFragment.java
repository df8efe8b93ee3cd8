/*
 * Shows a dialog at the bottom of the screen that either posts a new comment on a topic or replies
 * to an existing comment; the is_reply_other argument, read in onCreate, picks which. onCreateView
 * wires the send button and the quick-message view, then asks FastMsgViewModel for cached quick
 * messages. send checks the text and the login, then passes the content to AddReplyViewModel or
 * AddCommentViewModel. All three view models get the same main-looper StaticHandler, whose cases
 * fill the quick messages, finish a successful send or toast a failure. On success the text is
 * cleared, NotifyCommentChange goes out on the default EventBus and the dialog closes; onDestroy
 * drops any pending messages.
 */
package cn.garmevio.photo.ui.reply.wedge.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.blog.viewmodel.FastMsgViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.reply.viewmodel.AddCommentViewModel;
import cn.garmevio.photo.ui.reply.viewmodel.AddReplyViewModel;
import cn.garmevio.photo.ui.reply.wedge.FastMsgView;
import cn.garmevio.photo.ui.school.bean.event.NotifyCommentChange;
import cn.garmevio.photo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 底部评论输入框：评论作品，或回复某条评论（参数 is_reply_other）。
 * 参数：topic_id, topic_type, author_nickname, author_id, edit_hint, reply_to_nickname,
 * reply_to_user_id, comment_id, is_reply_other。发送成功后发出 NotifyCommentChange。
 */
public class ReplyDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView. setKeyBoardState checks it for null, but send and sendSuccess read it
     * directly, so they rely on onCreateView having run.
     */
    private EditText mEditText;
    private FastMsgView mFastMsgView;

    /**
     * Copied from the arguments in onCreate. getInt returns 0 for a missing key, so an absent
     * topic_id, author_id, comment_id or reply_to_user_id becomes 0, and mTopicType falls back to
     * "works".
     */
    private int mTopicId;
    private String mTopicType;
    private int mAuthorId;
    /**
     * When true, send goes through AddReplyViewModel and uses mCommentId, mReplyToUserId and
     * mReplyToNickname; otherwise AddCommentViewModel is used and those three are ignored.
     */
    private boolean mIsReplyOther;
    private int mCommentId;
    private int mReplyToUserId;
    private String mReplyToNickname;

    /**
     * Each view model is created on the first send of its kind and reused on later sends, so
     * tapping send again creates no new view model.
     */
    private AddCommentViewModel mAddCommentViewModel;
    private AddReplyViewModel mAddReplyViewModel;
    /**
     * A single handler serves this fragment and all three view models; it is created with the
     * fragment, so it exists before onCreateView passes it to FastMsgViewModel.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    /**
     * Being static, the handler holds no implicit reference to the fragment; the WeakReference
     * lets the fragment be collected while messages are still queued.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<ReplyDialogFragment> mRef;

        StaticHandler(ReplyDialogFragment fragment) {
            // Bound to the main looper, so handling and the view updates it makes run on the UI
            // thread, whichever thread sends the message.
            super(Looper.getMainLooper());
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ReplyDialogFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:       // 常用评论语
                    // The list arrives as msg.obj; the unchecked cast assumes the sender put a
                    // List of String there.
                    fragment.mFastMsgView.setMsg((List<String>) msg.obj);
                    break;
                case 1004:      // 发表成功
                    fragment.sendSuccess();
                    break;
                case 1005:      // 发表失败
                    // Shows the server's text when msg.obj is a non-empty String; a null, empty or
                    // non-String obj shows the default network-failure text instead.
                    ToastUtil.getInstance().showShort(msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)
                            ? (String) msg.obj : "评论失败，请检查网络");
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Missing arguments are treated as an empty Bundle, so every field takes its default and
        // nothing throws.
        Bundle bd = getArguments() == null ? new Bundle() : getArguments();
        mTopicId = bd.getInt("topic_id");
        mTopicType = bd.getString("topic_type", "works");
        mAuthorId = bd.getInt("author_id");
        mIsReplyOther = bd.getBoolean("is_reply_other", false);
        mCommentId = bd.getInt("comment_id");
        mReplyToUserId = bd.getInt("reply_to_user_id");
        mReplyToNickname = bd.getString("reply_to_nickname");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reply_comment, container, false);
        mEditText = view.findViewById(R.id.et_reply_content);
        mFastMsgView = view.findViewById(R.id.fmv_reply_fast_msg);
        view.findViewById(R.id.tv_reply_send).setOnClickListener(this);
        mFastMsgView.setEditText(mEditText);

        // The arguments are read again because edit_hint is not kept in a field.
        Bundle bd = getArguments() == null ? new Bundle() : getArguments();
        String hint = bd.getString("edit_hint");
        // In reply mode with a known nickname, the built hint replaces edit_hint; for example, the
        // nickname abc gives "回复 abc：".
        if (mIsReplyOther && !TextUtils.isEmpty(mReplyToNickname)) {
            hint = "回复 " + mReplyToNickname + "：";
        }
        // An empty hint leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }

        // The view model is not kept; the handler's MSG_REQUEST_DATA_SUCCESS case puts the
        // returned list into mFastMsgView.
        new FastMsgViewModel(mHandler).fetchComments(BaseCommonViewModel.FROM_CACHE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart because the dialog window exists by then. Bottom gravity with full
        // width and wrapped height makes a bottom sheet, and ADJUST_RESIZE shrinks the window
        // above the keyboard so the input stays visible.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * 弹出键盘
     */
    public void setKeyBoardState() {
        // Returns quietly before onCreateView or after detaching; otherwise it focuses the text
        // box first, because showSoftInput acts on the focused view.
        if (mEditText == null || getContext() == null) {
            return;
        }
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reply_send) {
            send();
        }
    }

    private void send() {
        // The text is trimmed, so input made only of whitespace counts as empty and is refused
        // with a toast.
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showShort("评论内容不能为空");
            return;
        }
        LoginManager login = LoginManager.sharedManager();
        // A guest is sent to visitor login, the typed text stays in the box, and nothing is
        // posted.
        if (!login.isLogin()) {
            LoginManager.visitorLogin(getContext());
            return;
        }
        if (mIsReplyOther) {
            if (mAddReplyViewModel == null) {
                mAddReplyViewModel = new AddReplyViewModel(mHandler);
            }
            mAddReplyViewModel.setAuthorId(mAuthorId);
            mAddReplyViewModel.setReplyToUserId(mReplyToUserId);
            mAddReplyViewModel.setReplyToNickname(mReplyToNickname);
            // Reply mode always marks the reply as second-layer.
            mAddReplyViewModel.setIsReplySecondLayer(true);
            mAddReplyViewModel.addComment(mTopicId, login.loginUid(), mCommentId, content, login.getAccessToken(), mTopicType);
        } else {
            if (mAddCommentViewModel == null) {
                mAddCommentViewModel = new AddCommentViewModel(mHandler);
            }
            mAddCommentViewModel.setAuthorId(mAuthorId);
            mAddCommentViewModel.addComment(mTopicId, login.loginUid(), content, login.getAccessToken(), mTopicType);
        }
    }

    private void sendSuccess() {
        ToastUtil.getInstance().showShort("评论成功");
        // Clears the box, then tells other screens through NotifyCommentChange that the comments
        // changed.
        mEditText.setText("");
        EventBus.getDefault().post(new NotifyCommentChange());
        // isAdded skips the dismiss when a success message arrives after the fragment has been
        // detached; dismissAllowingStateLoss does not throw when state has already been saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages so none is handled after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
