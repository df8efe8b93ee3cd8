/*
 * Shows an article page in an X5 WebView, served through a Sonic session when one can be created,
 * with a native bar for collecting, commenting and sharing. The page reaches the app through the
 * JavaScript bridge, whose calls land in onCallHandler; these set the collect state and store the
 * tapped reply item (jsonObject, cmtId, mActId), which later reply, report and delete actions
 * read. Each network action goes through a view model given mHandler, and StaticHandler routes the
 * result codes back to the activity. On success the activity calls page JavaScript (updateComment,
 * deleteComment) to change the page without reloading it. getLastIntent must run before
 * initVasSonic and initView, since both read mCurrentUrl.
 */
package cn.garmevio.photo.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.garmevio.photo.JavascriptWebViewBridge;
import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.workinform.WorkInform;
import cn.garmevio.photo.data.model.reply.add.Info;
import cn.garmevio.photo.data.model.send.ChatEmoji;
import cn.garmevio.photo.share.web.WebShareMnanger;
import cn.garmevio.photo.ui.article.viewmodel.ArticleCancelCollectViewModel;
import cn.garmevio.photo.ui.article.viewmodel.ArticleCollectViewModel;
import cn.garmevio.photo.ui.blog.view.FastMsgPopup;
import cn.garmevio.photo.ui.blog.viewmodel.ReportCommentViewModel;
import cn.garmevio.photo.ui.login.LoginActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.reply.viewmodel.AddCommentViewModel;
import cn.garmevio.photo.ui.reply.viewmodel.AddReplyViewModel;
import cn.garmevio.photo.ui.reply.viewmodel.DeleteCommentViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.ui.web.sonic.SonicRuntimeImpl;
import cn.garmevio.photo.ui.web.sonic.SonicSessionClientImpl;
import cn.garmevio.photo.ui.web.utils.WebViewUtils;
import cn.garmevio.photo.ui.web.utils.X5CookieUtil;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.face.FaceConversionUtil;
import cn.garmevio.photo.view.face.FaceLinearLayout;
import cn.garmevio.photo.view.popup.ReplyCommentPopup;
import cn.garmevio.photo.view.popup.ReportPopup;
import cn.sharesdk.framework.ShareSDK;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情webview
 */
public class X5WebViewArticleActivity extends Activity implements View.OnClickListener, WebShareMnanger.RefreshWebListener,
        JavascriptWebViewBridge.JavascriptWebViewBridgeListener, FaceLinearLayout.OnCorpusSelectedListener,ReportPopup.OnReportItemOnClickListener {


    private static final String TAG = "X5WebViewArticleActivity";
    /**
     * Request code for the login screen opened from a page login request; onActivityResult handles
     * it the same way as LoginManager.REQ_LOGIN.
     */
    private static final int REQ_CODE_LOGIN = 1;

    /**
     * Intent extra key for the page URL, read in getLastIntent and also set when a link is handed
     * to X5WebViewActivity.
     */
    public static final String IN_WAP_URL = "in_wap_url";
    /**
     * Non-null only when createSession returned a session; in initView this chooses between the
     * Sonic load path and a plain loadUrl.
     */
    private SonicSessionClientImpl sonicSessionClient = null;
    private SonicSession sonicSession;
    private FrameLayout mWebContainer;//包含webview布局
    private X5WebView webView;//网页
    private JavascriptWebViewBridge mBridge;
    private TextView textView;//评论
    private TextView shareTv;//分享
    private ImageView closeBtn;//x关闭
    private ImageView moreBtn;//更多 -- 刷新

    private RelativeLayout relativeLayout;
    private ProgressBar loadProgress;
    private RadioButton rbBlogVote;//赞
    private RadioButton rbBlogCollect;//收藏
    /**
     * The extra URL with "&app_article=1" appended; login results reload the page through
     * refreshWebView(mInitUrl).
     */
    private String mInitUrl;


    private WebShareMnanger mShareManager;//分享框
    private View mVPopBg;
    /**
     * Payload of the last reply item the page reported; clickReply returns early while it is still
     * null.
     */
    private JSONObject jsonObject;

    private ReplyCommentPopup replyCommentPopup;

    /**
     * Target comment id. A value of 0 or less makes addComment post a top-level comment, and any
     * other value a reply to that comment; delete, report and the JavaScript calls also use it.
     */
    private int cmtId;


    /**
     * Article id, parsed from the URL in getLastIntent and onPageFinished, and replaced by
     * works_id whenever a reply item payload arrives.
     */
    private int mActId;

    private AddReplyViewModel mAddReplyViewModel;
    private AddCommentViewModel mAddCommentViewModel;
    private ReportCommentViewModel reportCommentViewModel;
    private ReportPopup reportCommentPopup;
    private ArticleCollectViewModel articleCollectViewModel;
    private ArticleCancelCollectViewModel articleCancelCollectViewModel;

    /**
     * 1 means collected and 0 means not, as loaded from is_collected; clickCollect sends nothing
     * for any other value.
     */
    private int isCollect;

    /**
     * Cleared by the first keyboard/emoji panel switch, so fixFirstSwitch syncs the icon only
     * once.
     */
    private boolean isFirstSwitch = true;
    private DeleteCommentViewModel mDeleteCommentViewModel;
    /**
     * The raw extra without the added query parameter; while it is empty, showSharePopup does
     * nothing.
     */
    private String shareUrl;

    @Override
    public void onReportConfirm(WorkInform workInform, int threeCommentInfoType) {
        // The report uses cmtId and mActId as the last reply item tap left them; the result comes
        // back as 1319 or 1320.
        reportCommentPopup.dismiss();
        String uid = LoginManager.sharedManager().loginUid();
        reportCommentViewModel.report(MyApplication.getQueue(),cmtId,uid,"article",mActId,workInform.getTypeId(),workInform.getRemark());
    }

    @Override
    public void onReportCancel(int twoCommentInfoType, int threeCommentInfoType) {
        // The popup's first argument decides: 1 keeps the popup open and asks for a reason, 2
        // closes it, and other values do nothing.
        switch (twoCommentInfoType){
            case 1:
                ToastUtil.getInstance().showShort("请选择举报原因");
                break;
            case 2:
                reportCommentPopup.dismiss();
                break;
        }
    }

    /**
     * 删除评论成功
     * @param msg
     */
    private void delCommentOK(Message msg) {
        ToastUtil.getInstance().showShort("删除成功");
        dismissLoadingDialog();
        // The page's deleteComment function gets the deleted id and removes the comment in place;
        // the call is posted to the WebView's queue, so it runs after the toast and the dialog
        // dismissal.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:deleteComment('" + cmtId  + "')");
            }
        });

    }

    /**
     * 删除评论失败
     * @param msg
     */
    private void delCommentFail(Message msg) {
        dismissLoadingDialog();
        // On failure msg.obj carries the server's message as a String.
        ServerMsgToast.show((String) msg.obj);
    }
    /**
     * Runs on result 836, keeping the button and isCollect in step with the server.
     */
    private void cancelCollect() {
        rbBlogCollect.setSelected(false);
        isCollect = 0;

    }

    /**
     * Runs on result 834; from then on, clickCollect sends a cancel request.
     */
    private void collectSuccess() {
        isCollect = 1;
        rbBlogCollect.setSelected(true);

    }


    private String commentDraft;//草稿
    private String nickName;//要回复的人
    private String commentText;
    private String newCommentId;

    private void addCommentOk(Message msg) {

        // A null Info is treated as a failed send, even though the success code arrived.
        Info addCommentResponseInfo = (Info) msg.obj;

        if (addCommentResponseInfo == null) {

            dismissLoadingDialog();

            ToastUtil.getInstance().showShort("发送失败");

            return;
        }

        // Kept as a String because it is placed inside a JavaScript string literal below.
        newCommentId = addCommentResponseInfo.getCmtId()+"";

        dismissLoadingDialog();

        ToastUtil.getInstance().showShort("评论成功!");


        // Clearing the draft and nickName means the next call to initEditAndFacePanel shows the
        // plain hint and resets cmtId to 0.
        mEditText.setText("");
        commentDraft = "";
        nickName = "";

        // commentText was saved by addComment before the request, so the page gets the sent text,
        // the new id and the parent cmtId (0 for a top-level comment).
        webView.post(new Runnable() {
            @Override
            public void run() {
                 // 评论内容转义后再拼入js字符串
                 String escapedText = commentText.replace("\\", "\\\\").replace("'", "\\'")
                         .replace("\n", "\\n").replace("\r", "\\r");
                 // Example: the text He said 'hi' arrives as He said \'hi\', so the quote cannot
                 // end the literal. Backslashes are doubled first, so the backslashes that the
                 // later replacements add are not doubled again.
                 webView.loadUrl("javascript:updateComment('"+escapedText+"','" + newCommentId + "','" + cmtId + "')");
            }
        });


    }

    private void addCommentFail(Message msg) {

        dismissLoadingDialog();

        String msgText = (String) msg.obj;

        // A null or empty server message falls back to the generic failure toast.
        if (TextUtils.isEmpty(msgText)) {
            ToastUtil.getInstance().showShort("发送失败!");
            return;
        }

        ToastUtil.getInstance().showShort(msgText);
    }

    private ImageButton mEmodition;
    private LinearLayout editPanelLayout;
    private EditText mEditText;
    /**
     * Row holding the input field and quick reply. The layout shows it while the user writes and
     * hides it again when the bar comes back.
     */
    private LinearLayout mKeyBoardLl;// 快捷回复和回复框

    //表情
    private FaceLinearLayout mFacePanelLayout;
    /**
     * Handed to every view model in initView; results come back as Messages whose what codes
     * StaticHandler dispatches.
     */
    public StaticHandler mHandler = new StaticHandler(this);


    /**
     * Topic type sent with both new comments and replies.
     */
    private static final String topicType = "article";
    /**
     * Starts as mInitUrl and is replaced by each finished page's URL, then used to parse mActId.
     */
    private String mCurrentUrl;
    /**
     * Full-screen button shown while the input panel is open; tapping it closes the panel.
     */
    private Button coverView;//覆盖布局


    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive;
     * a message that arrives after the activity was collected is dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<Context> reference;

        public StaticHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            X5WebViewArticleActivity activity = (X5WebViewArticleActivity) reference.get();
            if (activity == null) {
                return;
            }

            // Codes 835 and 837 only show a toast and leave isCollect unchanged, so the next tap
            // sends the same request again.
            switch (msg.what) {
                case 1004://评论成功
                    activity.addCommentOk(msg);
                    break;
                case 1005://评论失败
                    activity.addCommentFail(msg);
                    break;
                case 834://收藏成功
                    activity.collectSuccess();
                    break;
                case 835://收藏失败
                    ToastUtil.getInstance().showShort("请求失败");
                    break;
                case 836://取消收藏成功
                    activity.cancelCollect();
                    break;
                case 837://取消收藏失败
                    ToastUtil.getInstance().showShort("请求失败");
                    break;
                case 1002://删除评论成功
                    activity.delCommentOK(msg);
                    break;
                case 1003://删除评论失败
                    activity.delCommentFail(msg);
                    break;
                case 1319://举报成功
                    ToastUtil.getInstance().showShort("举报成功");
                    break;
                case 1320://举报失败
                    ServerMsgToast.show((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Replaced on every showLoadingDialog call and cleared when dismissed.
     */
    private Dialog mLoadingDialog;

    /**
     * 初始化sonic
     */
    private void initVasSonic() {
        //在使用SonicEngine前，必须先调用SonicEngine.createInstance进行初始化。
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();

        sessionConfigBuilder.setSupportLocalServer(true);

        // create sonic session and run sonic flow
        sessionConfigBuilder.build();
        // The engine is created only when getInstance is not yet allowed, so later activities
        // reuse the same engine.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }

        SonicSessionConfig sessionConfig = new SonicSessionConfig.Builder().build();
        // The session is keyed by mCurrentUrl, so getLastIntent must have run first; a null
        // session leaves sonicSessionClient null and initView falls back to loadUrl.
        sonicSession = SonicEngine.getInstance().createSession(mCurrentUrl, sessionConfig);

        if (null != sonicSession) {
            // The client is stored in the field here, and initView later binds it to the WebView.
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
        } else {
            Log.i(TAG, "sonic init fail ");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_article_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Reads the URL first, because Sonic setup and initView both depend on mCurrentUrl and
        // mActId.
        getLastIntent();

        initVasSonic();

        initView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the X5 WebView's own pause/resume state matched to the activity lifecycle.
        webView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The Sonic session is destroyed before the WebView it feeds.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }

        WebViewUtils.destroyX5WebView(webView);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Created before the WebView is found, because addJavascriptInterface below registers this
        // object under its interface name.
        mBridge = new JavascriptWebViewBridge(this);
        mBridge.setBridgeListner(this);
        // 授权时不移除cookie
        ShareSDK.removeCookieOnAuthorize(false);


        mVPopBg = findViewById(R.id.v_pop_bg);
        findViewById(R.id.backBtn).setOnClickListener(this);
        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        moreBtn = (ImageView) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);
        // Stays disabled until onPageFinished enables it, so sharing with refresh is only offered
        // for a loaded page.
        moreBtn.setEnabled(false);
        loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
        // Matches the 0–100 range that onProgressChanged reports.
        loadProgress.setMax(100);
        mWebContainer = (FrameLayout) findViewById(R.id.fl_web_container);


        webView = (X5WebView) findViewById(R.id.x5_webview);
        webView.addJavascriptInterface(mBridge, mBridge.getInterfaceName());

        mShareManager = new WebShareMnanger(this, webView);
        mShareManager.setRefreshListener(this);

        // Writes cookies for the start URL before the first load, so the first request carries
        // them.
        X5CookieUtil.update(this, mCurrentUrl);

        // With a session, clientReady lets Sonic deliver the page into the bound WebView; without
        // one, the URL is loaded directly.
        if (sonicSessionClient != null) {
            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
            Log.i(TAG, "Sonic init success");
        } else { //默认模式
            webView.loadUrl(mCurrentUrl);
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());


        rbBlogCollect = (RadioButton) findViewById(R.id.blog_text_collect);
        DrawableUtis.setLeftDrawable(rbBlogCollect,getResources(),R.drawable.blog_collect_sel);
        rbBlogCollect.setOnClickListener(this);

        rbBlogVote = (RadioButton) findViewById(R.id.blog_text_ok);
        // The vote button is hidden in this screen.
        rbBlogVote.setVisibility(View.GONE);

        textView = (TextView) findViewById(R.id.blog_text_appriase);
        textView.setOnClickListener(this);
        relativeLayout = (RelativeLayout)findViewById(R.id.blog_bottom_layout);

        // Looked up again in initEditAndFacePanel, which replaces this reference with the same
        // view.
        mEditText = (EditText)findViewById(R.id.poco_discuss_editview);
        mKeyBoardLl = (LinearLayout)findViewById(R.id.ll_reply_keyboard_panel);
        

        //回复评论接口
        mAddReplyViewModel = new AddReplyViewModel(mHandler);
        //添加文章评论
        mAddCommentViewModel = new AddCommentViewModel(mHandler);
        //收藏
        articleCollectViewModel = new ArticleCollectViewModel(mHandler);
        //取消收藏
        articleCancelCollectViewModel = new ArticleCancelCollectViewModel(mHandler);
        mDeleteCommentViewModel = new DeleteCommentViewModel(mHandler);
        reportCommentViewModel = new ReportCommentViewModel(mHandler);
        shareTv = (TextView) findViewById(R.id.blog_share);
        shareTv.setOnClickListener(this);

        coverView = (Button)findViewById(R.id.cover_view);
        coverView.setOnClickListener(this);
        reportCommentPopup = new ReportPopup(this,1);
        reportCommentPopup.setReportItemOnClickListener(this);

        // 快捷回复
        fastMsgPopup = new FastMsgPopup(this,mEditText);
        // Keeps the reply hint visible whenever the field is emptied while a reply target is set.
        mEditText.addTextChangedListener(new TextWatch());
        findViewById(R.id.poco_fast_message).setOnClickListener(this);

    }

    private FastMsgPopup fastMsgPopup;
    private class TextWatch implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an empty field changes the hint; typing does not.
            int size = s.length();
            if(size == 0){
                if(!TextUtils.isEmpty(nickName)){
                    mEditText.setHint("回复： " + nickName);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 获取传过来的界面带过来的参数:wap的url
     */
    protected void getLastIntent() {

        Intent intent = getIntent();

        if (intent == null) {
            return;
        }
        try {
            shareUrl = intent.getStringExtra(IN_WAP_URL);
            mInitUrl = intent.getStringExtra(IN_WAP_URL) + "&app_article=1";
        } catch (Exception e) {
            mInitUrl = "";
        }
        mCurrentUrl = mInitUrl;
        // The id is parsed from the URL by StringUtils.getArticleId and parsed again after each
        // page finishes.
        mActId = StringUtils.getArticleId(mCurrentUrl);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                goBack();
                break;
            case R.id.closeBtn:
                closeWeb();
                break;
            case R.id.moreBtn:
                showSharePopup(true);
                break;
            case R.id.blog_text_collect://收藏
                clickCollect();
                break;
            case R.id.blog_text_appriase://评论
                clickComment();
                break;
            case R.id.blog_share: //分享
                showSharePopup(false);
                break;

            // The four cases below come from ReplyCommentPopup, which is built with this activity
            // as its click listener.
            case R.id.tv_cancel:
                replyCommentPopup.dismissPopupWindow();
                break;
            case R.id.tv_reply:
                clickReply();
                break;
            case R.id.tv_report:
                clickReport();
                break;
            case R.id.tv_delete:
                clickDelete();
                break;
            case R.id.poco_fast_message:
                fastMsgPopup.showPopup(mKeyBoardLl);
                break;
            case R.id.cover_view:
                coverView.setVisibility(View.GONE);

                // The panel exists only after a comment or reply input has been opened once.
                if(mFacePanelLayout == null){
                    return;
                }

                // The reply target is dropped only when nothing was typed, so text already entered
                // keeps its reply target.
                if(TextUtils.isEmpty(mEditText.getText().toString())){
                    mEditText.setHint("写评论");
                    nickName = "";
                }
                KPSwitchConflictUtil.hidePanelAndKeyboard(mFacePanelLayout);

                relativeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void clickDelete() {
        replyCommentPopup.dismissPopupWindow();
        showDeleteCommentDialog();
    }

    /**
     * The reply popup is closed before the login check, so it closes even when login is required.
     */
    private void clickReport() {
        replyCommentPopup.dismissPopupWindow();

        if (!LoginManager.checkIsLogin(this)) {
            return;
        }
        reportCommentPopup.show(mWebContainer);

    }

    private void clickReply() {
        replyCommentPopup.dismissPopupWindow();

        if(!LoginManager.checkIsLogin(this)){
            return;
        }
        if(jsonObject == null){
            return;
        }

        // Compares the tapped nickname with the previous target before overwriting it; replying to
        // the same person keeps the text already typed.
        boolean isReplySameOne = false;
        try {
            // The fields are read in order, so a missing key leaves the later fields at their old
            // values.
            mActId = jsonObject.getInt("works_id");
            isReplySameOne = jsonObject.getString("nickname").equals(nickName);
            nickName = jsonObject.getString("nickname");
            cmtId = jsonObject.getInt("comment_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initEditAndFacePanel(true,isReplySameOne);

    }

    private void clickCollect(){
        if (!LoginManager.checkIsLogin(this)) {
            return;
        }
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        // Chooses cancel or collect from the current state; the handler updates the state only
        // after the server answers.
        if(isCollect == 1){
            articleCancelCollectViewModel.fetch(mActId,uid,accessToken);
        }else if(isCollect == 0){
            articleCollectViewModel.fetch(mActId,uid,accessToken);

        }
    }

    private void clickComment() {
        // Opened with no reply flag, so the hint depends only on whether nickName is still set.
        initEditAndFacePanel(false,false);
    }


    private void showDeleteCommentDialog() {
        // A missing uid means no dialog and no request.
        String uid = LoginManager.sharedManager().loginUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        Dialog deleteCommentDialog = DialogUtils.confirmDialog(this, R.string.send_delete_confirm, R.string.confirm, R.string.cancel, new DialogUtils.ConfirmDialog() {
            @Override
            public void onOKClick(Dialog dialog) {
                // The request is sent first and the wait dialog shown after; result 1002 or 1003
                // dismisses it.
                deleteComment();
                showLoadingDialog("正在删除...");
            }

            @Override
            public void onCancleClick(Dialog dialog) {

            }

            @Override
            public void onDialogDissmiss() {

            }
        });
        deleteCommentDialog.show();

    }

    private void deleteComment() {
        String uid = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        // Deletes the comment the last reply item tap stored in cmtId, under the article in
        // mActId.
        mDeleteCommentViewModel.deleteComment(mActId,uid,cmtId,accessToken,"article");

    }

    private void initEditAndFacePanel(boolean isReply,boolean isReplySameOne){
        coverView.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.INVISIBLE);
        mKeyBoardLl.setVisibility(View.VISIBLE);
        mEditText = (EditText)findViewById(R.id.poco_discuss_editview);
        // An empty nickName means a top-level comment, so cmtId is set to 0, and addComment then
        // uses the add comment view model.
        if(!TextUtils.isEmpty(nickName)){
            mEditText.setHint("回复： " + nickName);
        }else{
            mEditText.setHint("写评论");
            cmtId = 0;
        }
        if(isReply){
            if(!isReplySameOne){

                mEditText.setText("");
            }
        }
        // A saved draft wins over the clearing above; addComment stores one only when its login
        // check fails.
        if (!TextUtils.isEmpty(commentDraft)) {
            mEditText.setText(commentDraft);
            mEditText.setSelection(commentDraft.length());
        }

        // The keyboard's send action submits the comment.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        onClickDone();
                        return true;
                }

                return false;
            }
        });

        mEmodition = (ImageButton)findViewById(R.id.poco_dicuss_emotion);
        editPanelLayout = (LinearLayout)findViewById(R.id.edit_panel_layout);

        mFacePanelLayout = (FaceLinearLayout)findViewById(R.id.face_panel_root);
        mFacePanelLayout.setOnCorpusSelectedListener(this);

        // The keyboard and panel listeners are attached on each call.
        configEdit();
    }

    private void configEdit(){

        KeyboardUtil.attach(this, mFacePanelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                QLog.d("SIMON", String.format("Keyboard is %s", isShowing? "showing" : "hiding"));
                // With the keyboard hidden and the emoji panel not showing, input is closed, so
                // the bar returns and the input row and quick reply popup are hidden.
                if(!isShowing && mFacePanelLayout.getVisibility() != View.VISIBLE){
                    relativeLayout.setVisibility(View.VISIBLE);
                    mKeyBoardLl.setVisibility(View.INVISIBLE);
                    fastMsgPopup.dissmissPopup();
                }
                setEmoditionImg(isShowing);

            }
        });

        KPSwitchConflictUtil.attach(mFacePanelLayout, mEmodition, mEditText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Moving to the emoji panel drops the field's focus; going back to the keyboard
                // restores it.
                if (switchToPanel) {
                    mEditText.clearFocus();
                } else {
                    mEditText.requestFocus();
                }
                fixFirstSwitch();
            }
        });

        // Opening the panel always ends by raising the keyboard.
        initKeyboardState();
    }

    private void fixFirstSwitch() {
        // Runs once, on the first switch, setting the icon from the field's focus state.
        if (isFirstSwitch) {
            if (null != mEditText) {
                isFirstSwitch = false;
                setEmoditionImg(mEditText.isFocused());
            }

        }
    }

    private void setEmoditionImg(boolean isShowing){
        // Shows the emotion drawable while the keyboard is up and the keyboard drawable otherwise.
        if(isShowing){
            mEmodition.setImageResource(R.drawable.send_photo_emotion_selector);
        }else{
            mEmodition.setImageResource(R.drawable.send_keyboard_selector);
        }
    }

    private void initKeyboardState() {
        // Posted, so the keyboard is requested after the visibility changes made while opening the
        // panel have been applied.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(mEditText);
            }
        });
    }

    private void onClickDone(){
        if (!LoginManager.checkIsLogin(this)) {
            return;
        }
        // Trimmed, so "  hi " is sent as "hi" and text made only of spaces is rejected below.
        String strText = mEditText.getText().toString().trim();

        if (TextUtils.isEmpty(strText)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog("发送中...");
        addComment(strText);

    }

    private void addComment(String strText) {

        // Saved before the login check so addCommentOk can send the exact text to the page.
        commentText = strText;

        // If login is missing here, the text is kept as a draft and restored the next time the
        // panel opens.
        if (!LoginManager.checkIsLogin(this)) {
            commentDraft = strText;
            return;
        }

        String uid = LoginManager.sharedManager().loginUid();

        String accessToken = LoginManager.sharedManager().getAccessToken();

        // Example: after a top-level comment opens the panel, cmtId is 0 and a new comment is
        // posted; after a reply to comment 42, the text is sent as a reply to 42.
        if (cmtId <= 0) {
            mAddCommentViewModel.addComment(mActId, uid, strText, accessToken, topicType);
            return;
        }

        mAddReplyViewModel.addComment(mActId, uid, cmtId, strText, accessToken, topicType);
    }

    private void showLoadingDialog(String text) {
        mLoadingDialog = DialogUtils.getWaitDialog(this, text);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Clears the reference only when the dialog is showing; otherwise the field is left
        // unchanged.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            System.gc();
        }
    }


    private void showSharePopup(boolean isRefresh) {

        // Nothing is shared until the intent supplied a URL.
        if(TextUtils.isEmpty(shareUrl)){
            return;
        }

        // The page title, or a fixed fallback when it is empty, becomes the share title, and the
        // launcher icon becomes the thumbnail.
        String title = webView.getTitle();
        if(TextUtils.isEmpty(title)){
            title = "分享网页";

        }
        Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // True when opened from the more button, which is the path that offers a refresh; a
        // refresh comes back through refreshWeb.
        mShareManager.setRefreshView(isRefresh);
        mShareManager.updateData(title, "", shareUrl, bmp).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press counts, so holding the key does not go back through several
        // pages.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the emoji panel shows, the press is swallowed here; dispatchKeyEvent closes
            // the panel on key release.
            if (mFacePanelLayout != null && mFacePanelLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回按钮时,分两种情况：
     * 1.如果可以后退，则后退
     * 2.如果不可以则退出webview所在的Activity
     */
    private void goBack() {

        // Steps back through WebView history first, and closes the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWeb();
        }
    }

    /**
     * 关闭
     */
    private void closeWeb() {

        finish();
        // Runs right after finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);

    }
    /**
     * 判断webview是否有反回
     */
    private void firstPageShowCloseBtn() {

        // The close button appears only when there is history, because without history the back
        // button already closes the screen.
        if (webView.canGoBack()) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }
    /**
     * webView加载完成
     */
    private void webPageFinsh() {
        // Called from both onPageFinished and progress 100, so it can run twice per load; both
        // steps give the same result when repeated.
        WebSettings settings = webView.getSettings();
        if (settings != null && settings.getBlockNetworkImage()) {
            settings.setBlockNetworkImage(false);
        }

        firstPageShowCloseBtn();


    }
    /**
     * 点击刷新按钮,重新加载url
     */
    @Override
    public void refreshWeb(String url) {
        // The share manager calls this when the user picks refresh.
        refreshWebView(url);
    }

    /**
     * 更新webView
     *
     * @param url
     */
    private void refreshWebView(String url) {
        // Closes any open input row. The WebView reloads its current page after clearing the cache
        // and history, and the url argument is used only for the cookie update.
        relativeLayout.setVisibility(View.VISIBLE);
        mKeyBoardLl.setVisibility(View.INVISIBLE);
        webView.clearCache(true);
        webView.clearHistory();
        webView.reload();
        webView.setVisibility(View.VISIBLE);
        X5CookieUtil.update(this, url);
    }


    /**
     * Both shouldOverrideUrlLoading overloads apply the same order: bridge signal, apk download,
     * navigation during a load, then http/https/ftp links.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (view != null && !TextUtils.isEmpty(url)) {
                if (jsPullUpBridge(view, url)) {
                    return true;
                }

                if (downPocoApk(url)) {
                    return true;
                }

                WebView.HitTestResult hitTestResult = view.getHitTestResult();

                // While a page is loading, a URL change such as a redirect stays in this WebView;
                // once loading has finished, a tapped link opens a new X5WebViewActivity.
                if (!TextUtils.isEmpty(url) && hitTestResult != null && isLoading) {
                    webView.loadUrl(url);
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    Intent intent = new Intent();
                    intent.setClass(X5WebViewArticleActivity.this, X5WebViewActivity.class);
                    intent.putExtra(IN_WAP_URL, url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    return true;
                }
                // Schemes not matched above are left to the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request overload converts the URL to a String and runs the same checks.
            String url = request.getUrl().toString();
            if (view != null && !TextUtils.isEmpty(url)) {
                if (jsPullUpBridge(view, url)) {
                    return true;
                }

                if (downPocoApk(url)) {
                    return true;
                }

                WebView.HitTestResult hitTestResult = view.getHitTestResult();

                if (!TextUtils.isEmpty(url) && hitTestResult != null && isLoading) {
                    webView.loadUrl(url);
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    Intent intent = new Intent();
                    intent.setClass(X5WebViewArticleActivity.this, X5WebViewActivity.class);
                    intent.putExtra(IN_WAP_URL, url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Sends the request overload through the String overload, so both paths use the Sonic
            // session.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The Sonic client is asked for the resource; returning null, as happens without a
            // session, lets the WebView load it itself.
            if (sonicSession != null) {
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            // From now on, link taps open new screens instead of loading in place.
            isLoading = false;

            mCurrentUrl = url;
            // Following a link within the WebView changes which article id the later actions use.
            mActId = StringUtils.getArticleId(mCurrentUrl);

            if (sonicSession != null) {

                sonicSession.getSessionClient().pageFinish(url);
            }

            WebSettings settings = view.getSettings();
            if (settings != null && settings.getBlockNetworkImage()) {
                settings.setBlockNetworkImage(false);
            }

            // Sharing with refresh becomes available once a page has finished.
            moreBtn.setEnabled(true);

            webPageFinsh();
        }

        /**
         * Set in onPageStarted and cleared in onPageFinished; shouldOverrideUrlLoading reads it.
         */
        private boolean isLoading;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isLoading = true;

            Log.i("SIMON", "onPageStarted: " + url);

            // Disabled again for every new load until it finishes.
            moreBtn.setEnabled(false);

            // reload cookie
            String host = Uri.parse(url).getHost();
            // Cookies are refreshed before each page load, but only for garmevio.cn and its
            // subdomains.
            if (host != null && (host.equals("garmevio.cn") || host.endsWith(".garmevio.cn"))) {
                X5CookieUtil.update(view.getContext(), url);
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {

            super.onReceivedError(webView, request, error);
        }
    }

    /**
     * The page signals queued bridge messages by navigating to this URL; the app cancels that
     * navigation and calls the page's queue fetch function instead.
     */
    private boolean jsPullUpBridge(WebView view, String url) {
        if (url.startsWith("wvjbscheme://__WVJB_QUEUE_MESSAGE__")) {
            view.loadUrl("javascript: PocoWebViewJavascriptBridge._fetchQueue();");
            return true;
        }
        return false;
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A full-screen custom view, such as a video, fills the container while the WebView is
            // hidden.
            mWebContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setVisibility(View.GONE);
            mWebContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Removes the custom view and shows the WebView again.
            mWebContainer.removeAllViews();
            mWebContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {

            super.onProgressChanged(webView, i);
            // Once any load reaches 100, isFinish stays true, so the progress bar is shown only
            // during the first load.
            if (i == 100) {

                isFinish = true;

                loadProgress.setVisibility(View.GONE);

                webPageFinsh();
            } else {

                if (!isFinish) {

                    if (loadProgress.getVisibility() == View.GONE) {
                        loadProgress.setVisibility(View.VISIBLE);
                    }
                    loadProgress.setProgress(i);
                }
            }
        }



    }

    /**
     * Set by the first load to reach 100 percent and not reset in this code.
     */
    private boolean isFinish = false;

    /**
     * Each handler name is tested separately, and unknown names are ignored.
     */
    @Override
    public void onCallHandler(String handlerName, JSONObject data, String callbackId) {

        String author = "";

        if (TextUtils.isEmpty(handlerName)) {
            return;
        }
        Log.i(TAG, "onCallHandler: " + data.toString());

        if ("PocoWorld.login".equals(handlerName)) {

            jsRequestAppLogin();
        }

        // The page reports its collect state here, which sets isCollect and the button.
        if ("PocoWorld.appMsgSet".equals(handlerName)) {
            initData(data);
        }
        // Opens the comments screen with the payload and the author field; a missing author skips
        // the call.
        if ("PocoWorld.onClickAllReply".equals(handlerName)) {
            try {
                ActivityUtil.goToCommentsActivity(this, data, true, data.getString("author"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if ("PocoWorld.onClickUser".equals(handlerName)) {
            goToPersonCenter(data);
        }

        if ("PocoWorld.onClickReplyItem".equals(handlerName)) {
            // Stored for clickReply; cmtId and mActId set here are also used by report and delete.
            jsonObject = data;
            String from_user_id = "";
            try {
                mActId = data.getInt("works_id");//当前作品的id

                cmtId = jsonObject.getInt("comment_id");//评论的id  comment_id

                from_user_id = data.getString("from_user_id");

                author = data.getString("author");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String uid = LoginManager.sharedManager().loginUid();
            // The popup's last argument is true when the current user wrote the comment or is the
            // author, which decides which popup variant opens.
            if(uid.equals(from_user_id) || uid.equals(author)){
                replyCommentPopup = new ReplyCommentPopup(this,mVPopBg,this,true);

            }else{
                replyCommentPopup = new ReplyCommentPopup(this,mVPopBg,this,false);

            }
            // Bridge callbacks are not guaranteed to run on the UI thread, so the popup is shown
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    replyCommentPopup.showPopupWindow(mWebContainer);

                }
            });


        }
    }

    private void goToPersonCenter(JSONObject data) {
        String uid = null;
        try {
            // A missing user_id leaves uid null, and null is passed on as is.
            uid = data.getString("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityUtil.toPersonalCenterActivity(this,uid);
    }

    private void initData(JSONObject data) {
        try {
            isCollect = data.getInt("is_collected");//0:未收藏，1：已收藏
            if(isCollect == 1){
                rbBlogCollect.setSelected(true);
            }else if(isCollect == 0){
                // Any other value leaves the button state unchanged.
                rbBlogCollect.setSelected(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Debounce flag for page login requests, cleared 1000 ms after each accepted request.
     */
    private boolean startingActivity;

    private void jsRequestAppLogin() {
        // Example: requests at 0 ms and 400 ms open one login screen; a request at 1200 ms opens
        // another.
        if (startingActivity) {
            return;
        }
        startingActivity = true;
        webView.postDelayed(new Runnable() {
            public void run() {
                startingActivity = false;
            }
        }, 1000);

        toLoginActivity();
    }
    private void toLoginActivity() {
        Intent intent = new Intent();
        // Opens the login screen with the visitor login flag set.
        intent.putExtra("isVisitorLogin", true);
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, REQ_CODE_LOGIN);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_LOGIN:
                // Both login request codes share one handler.
                requestLogin(resultCode);
                break;
            case LoginManager.REQ_LOGIN:
                requestLogin(resultCode);
                break;
        }
    }

    private void requestLogin(int resultCode) {
        // Only a successful login reloads the page, so it picks up the new login cookies.
        if (resultCode != RESULT_OK) {
            return;
        }
        refreshWebView(mInitUrl);
    }

    private boolean downPocoApk(String url) {
        if (!url.endsWith(".apk")) {
            return false;
        }

        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onCorpusSelected(ChatEmoji emoji) {
        // The converted emoji is always added at the end of the text, wherever the cursor is, and
        // the cursor then moves to the end.
        mEditText.setText(mEditText.getText().append(FaceConversionUtil.getInstace().getExpressionString(this, emoji.getCharacter())));
        mEditText.setSelection(mEditText.getText().length());
    }

    @Override
    public void onCorpusDeleted() {

        int selection = mEditText.getSelectionStart();
        String text = mEditText.getText().toString();

        // Nothing is deleted when the cursor is at the start. A positive deleteLength removes that
        // many characters before the cursor at once; otherwise one character is removed.
        // deleteLength is measured on the text before the cursor.
        if (selection > 0) {

            int stringLength = StringUtils.deleteLength(text.substring(0, selection));

            if (stringLength > 0) {

                // Example: with the cursor at 10 and a deleteLength of 4, characters 6 to 10 are
                // removed.
                mEditText.getText().delete(selection - stringLength, selection);
            } else {

                // Example: with the cursor at 3, only the character between 2 and 3 is removed.
                mEditText.getText().delete(selection - 1, selection);
            }
        }
    }

    @Override
    public void onCorpusSend() {
        // The emoji panel's send closes the input first and then goes through the same checks as
        // the keyboard's send action.
        coverView.setVisibility(View.GONE);
        dissFacePanel();
        onClickDone();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key release: an open panel is closed and the event is consumed;
        // otherwise normal dispatch continues.
        if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && dissFacePanel()){

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when the panel was visible and has been closed, restoring the bar and
     * hiding the input row, quick reply popup and cover.
     */
    private boolean dissFacePanel() {
        if(mFacePanelLayout == null){
            return false;
        }
        if(mFacePanelLayout.getVisibility() == View.VISIBLE){
            relativeLayout.setVisibility(View.VISIBLE);
            mKeyBoardLl.setVisibility(View.INVISIBLE);
            fastMsgPopup.dissmissPopup();
            coverView.setVisibility(View.GONE);
            KPSwitchConflictUtil.hidePanelAndKeyboard(mFacePanelLayout);
            return true;
        }
        return false;
    }
}
