/*
 * A full-screen popup for grading a work: star rating, tutor-recommend box, quick short-comment
 * tags and a comment text, sent through CommentViewModel. The constructor fills the views from a
 * SchoolWorksCommentListBean, defaulting to 3 stars. Text is not typed here: taps on the text or
 * emoji button ask the host through IOnLongCommentListener to open an editor, and the host pushes
 * the result back with onCommentContentInput. Tags are edited in CommentTagActivity, whose result
 * the host must forward to onActivityResutl. After commit, message 10016 arrives on StaticHandler,
 * and sendSuccess copies the sent values into the list bean, posts NotifyCommentChange and
 * dismisses.
 */
package cn.garmevio.photo.ui.school.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.activity.CommentTagActivity;
import cn.garmevio.photo.ui.school.adapter.CommentTagAdapater;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.bean.ShortCommentBean;
import cn.garmevio.photo.ui.school.bean.WorkCommentBean;
import cn.garmevio.photo.ui.school.bean.event.NotifyCommentChange;
import cn.garmevio.photo.ui.school.view.ratingbar.BaseRatingBar;
import cn.garmevio.photo.ui.school.viewmodel.CommentViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论窗口
 */
public class CommentDialog extends PopupWindow implements View.OnClickListener {

    /**
     * isVoice is true when the emoji button was tapped and false when the text view was tapped.
     */
    public interface IOnLongCommentListener {
        void onLongComment(boolean isVoice);
    }

    /**
     * Intent extra key used both for the tag list sent to CommentTagActivity and for the list read
     * back from its result.
     */
    public static final String PICK_COMMENT_LIST = "pick_comment_list";
    private static final String TAG = "CommentDialog";
    /**
     * Request code for the tag page; onActivityResutl ignores results carrying any other code.
     */
    public static final int REQ_COMMENT_TAG = 100;
    /**
     * Initialised before the constructor body runs, so it already exists when handed to
     * CommentViewModel; it replies on the thread that created the dialog.
     */
    public StaticHandler mHandler = new StaticHandler(this);
    private View mRootView;
    private StringEscapeTextView mTvContent;
    private ImageView mIvEmotionBtn;
    private View mVToFast;
    private CheckBox mCbIsRecomment;
    private CheckBox mCbCommentWay;
    private Button mBtnCommit;
    private Context mContext;
    private BaseRatingBar mRbRating;
    /**
     * Updated in place by sendSuccess, so the caller's own object reflects the sent comment.
     */
    private SchoolWorksCommentListBean mSchoolWorksCommentListBean;
    private CommentViewModel mCommentViewModel;
    private int mWorkId;
    /**
     * Currently chosen tags. Starts as an empty list in initTagFlow, is replaced by parsed tags in
     * initData, and is replaced wholesale (possibly with null) by a tag-page result.
     */
    private List<ShortCommentBean> mHasPicComments;
    private CommentTagAdapater mAdapter;
    private IOnLongCommentListener mListener;

    public CommentDialog(Context context, SchoolWorksCommentListBean schoolWorksCommentListBean, int workId, IOnLongCommentListener listener) {
        super(context);
        mContext = context;
        mSchoolWorksCommentListBean = schoolWorksCommentListBean;
        mWorkId = workId;
        mListener = listener;
        mCommentViewModel = new CommentViewModel(mHandler);
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.dialog_module_comment_works, null);
        this.setContentView(mRootView);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.black_50));
        this.setBackgroundDrawable(dw);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.comment_popup);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first: initData writes to the views and to mAdapter, which initView
        // and initTagFlow create.
        initView();
        initData();
    }

    /**
     * Expects msg.obj to be the WorkCommentBean that was sent; the list bean takes the values
     * echoed back in it rather than reading the views again.
     */
    private void sendSuccess(Message msg) {
        WorkCommentBean workCommentBean = (WorkCommentBean) msg.obj;
        mSchoolWorksCommentListBean.setComment_stars(workCommentBean.getCommetRating());
        mSchoolWorksCommentListBean.setIs_tutor_recommend(workCommentBean.getIsRecommend());
        mSchoolWorksCommentListBean.setShort_comment(workCommentBean.getShortComment());

        mSchoolWorksCommentListBean.setComment_content(workCommentBean.getCommentContent());
        mSchoolWorksCommentListBean.setComment_status(2);

        //通知界面更新
        EventBus.getDefault().post(new NotifyCommentChange());
        ToastUtil.getInstance().showShort("发送成功");
        dismiss();
    }


    private void initView() {
        // Tapping the backdrop view closes the popup.
        mRootView.findViewById(R.id.rlt_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mTvContent.setOnClickListener(this);
        // The button depends only on the rating, so a text change simply re-checks it.
        mTvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mIvEmotionBtn = (ImageView) mRootView.findViewById(R.id.iv_emotion_btn);
        mIvEmotionBtn.setOnClickListener(this);
        mVToFast = mRootView.findViewById(R.id.tv_to_fast);
        mVToFast.setOnClickListener(this);

        mRbRating = mRootView.findViewById(R.id.rb_rating);
        // Reaching the full star count, e.g. 5 of 5, ticks the recommend box; lowering the rating
        // never unticks it. mCbIsRecomment is assigned below, which works because no rating is set
        // until initData runs after initView.
        mRbRating.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float fraction, boolean fromUser) {
                if (fraction == ratingBar.getNumStars()) {
                    mCbIsRecomment.setChecked(true);
                }
                checkBtnEnable();
            }

        });

        mCbIsRecomment = mRootView.findViewById(R.id.cb_check);
        mCbIsRecomment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBtnEnable();
            }
        });

        // Checked means voice mode for commitComment; its change listener does nothing.
        mCbCommentWay = mRootView.findViewById(R.id.cb_way_switch);
        mCbCommentWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        mBtnCommit = mRootView.findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);

        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);

        initTagFlow();
    }

    private void switchView(boolean isChecked) {
        if (isChecked) {
            mCbCommentWay.setText("语音点评");
        } else {
            mCbCommentWay.setText("文字点评");
        }
    }

    private void initTagFlow() {
        TagFlowLayout tfl = mRootView.findViewById(R.id.tfl_tag_list);
        mHasPicComments = new ArrayList<>();
        // The adapter starts empty; initShortComments then fills it from the empty
        // mHasPicComments.
        mAdapter = new CommentTagAdapater(mContext, new ArrayList<ShortCommentBean>(), 0);
        tfl.setAdapter(mAdapter);
        initShortComments();
    }

    /**
     * Null and empty lists are handled alike: the adapter shows one "add" placeholder bean and the
     * tag-page link is hidden. The placeholder goes only to the adapter, never into
     * mHasPicComments.
     */
    private void initShortComments() {
        if (mHasPicComments == null) {
            List<ShortCommentBean> list = new ArrayList<>();
            list.add(new ShortCommentBean("添加快捷短评", false, true));
            mAdapter.notifyDataChanged(list);
            mVToFast.setVisibility(View.GONE);
        } else if (mHasPicComments.size() == 0) {
            List<ShortCommentBean> list = new ArrayList<>();
            list.add(new ShortCommentBean("添加快捷短评", false, true));
            mAdapter.notifyDataChanged(list);
            mVToFast.setVisibility(View.GONE);
        } else {
            mVToFast.setVisibility(View.VISIBLE);
            mAdapter.notifyDataChanged(mHasPicComments);
        }
    }


    private void initData() {
        // With no bean or a school_id of 0 only the 3-star default is set; recommend, tags and
        // text keep their initial state. A stored rating of 0 also falls back to 3.
        if (mSchoolWorksCommentListBean == null || mSchoolWorksCommentListBean.getSchool_id() == 0) {
            mRbRating.setRating(3F);
            return;
        }
        SchoolWorksCommentListBean comment = mSchoolWorksCommentListBean;
        int commentStars = comment.getComment_stars();
        if (commentStars == 0) {
            mRbRating.setRating(3F);
        } else {
            mRbRating.setRating(commentStars);
        }

        //0=没有推荐 1=推荐
        int isTutorRecommend = comment.getIs_tutor_recommend();
        mCbIsRecomment.setChecked(isTutorRecommend == 1);

        String shortComment = comment.getShort_comment();
        if (!TextUtils.isEmpty(shortComment)) {
            // Tags are stored comma-joined, e.g. "a,b" becomes two tags; commitComment joins them
            // back the same way, which is why CommentTagActivity takes no tag containing a comma.
            String[] comments = shortComment.split(",");
            List<ShortCommentBean> list = new ArrayList<>();
            for (int i = 0; i < comments.length; i++) {
                // split drops trailing empty strings but keeps inner ones, so "a,b," gives two
                // tags while "a,,b" gives three, the middle one empty.
                ShortCommentBean bean = new ShortCommentBean(comments[i], true, false);
                list.add(bean);
            }
            mHasPicComments = list;
            mAdapter.notifyDataChanged(list);
            mVToFast.setVisibility(View.VISIBLE);
        } else {
            mVToFast.setVisibility(View.GONE);
        }

        String commentContent = comment.getComment_content();
        if (!TextUtils.isEmpty(commentContent)) {
            // Like onCommentContentInput, this goes through setEmojiContent and fires the text
            // watcher.
            mTvContent.setEmojiContent(commentContent);
        }
    }

    /**
     * 提交评论
     */
    private void commitComment() {
        // Fractional ratings are truncated, e.g. 3.5 stars is sent as 3.
        int commentRating = (int) mRbRating.getRating();
        int isTutorRecommend = mCbIsRecomment.isChecked() ? 1 : 0;
        // In voice mode no text content is set; in text mode the trimmed text is sent.
        boolean isVoice = mCbCommentWay.isChecked();
        String commentContent = mTvContent.getText().toString().trim();
        //上传
        WorkCommentBean bean = new WorkCommentBean();
        bean.setWorksId(mWorkId);
        bean.setCommetRating(commentRating);
        // 0=没有推荐 1=推荐
        bean.setIsRecommend(isTutorRecommend);
        //1=文字 2=语音
        if (isVoice) {
            bean.setCommentType(2);
        } else {
            bean.setCommentContent(commentContent);
            bean.setCommentType(1);
        }

        // Tags are joined with commas, e.g. ["a","b"] gives "a,b"; an empty list sends "", a null
        // list leaves the short comment unset.
        if (mHasPicComments != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mHasPicComments.size(); i++) {
                builder.append(mHasPicComments.get(i).getComment());
                if (i != mHasPicComments.size() - 1) {
                    builder.append(",");
                }
            }
            bean.setShortComment(builder.toString());
        }
        // The result comes back asynchronously through mHandler; the dialog stays open until
        // sendSuccess runs.
        mCommentViewModel.createComment(bean, 2);
    }

    /**
     * Entry point for the host after its editor returns; the new text replaces what is shown.
     */
    public void onCommentContentInput(String content) {
        mTvContent.setEmojiContent(content);
    }

    /**
     * 检测按钮是否可用
     */
    private void checkBtnEnable() {
        // Enabled for any non-zero rating; text and tags play no part.
        float rating = mRbRating.getRating();
        if (rating == 0) {
            mBtnCommit.setEnabled(false);
            mBtnCommit.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        } else {
            mBtnCommit.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
            mBtnCommit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The emoji button and the text view both go to the host, differing only in the isVoice
        // flag.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_emotion_btn:
                if (mListener != null) {
                    mListener.onLongComment(true);
                }
                break;
            case R.id.tv_content:
                if (mListener != null) {
                    mListener.onLongComment(false);
                }
                break;
            case R.id.btn_commit:
                commitComment();
                break;
            case R.id.tv_to_fast:
                toCommentTagPage();
                break;
        }
    }

    private void toCommentTagPage() {
        List<ShortCommentBean> tmp = new ArrayList<>();
        // A leading add-button entry is stripped only when other entries follow; a single entry is
        // sent as it is.
        if (mHasPicComments.size() > 1 && mHasPicComments.get(0).isAddBtn()) {
            tmp.addAll(mHasPicComments.subList(1, mHasPicComments.size()));
        } else {
            tmp = mHasPicComments;
        }
        Intent intent = new Intent(mContext, CommentTagActivity.class);
        // The cast requires an ArrayList; the lists built in initData and in this method are
        // ArrayLists. startActivityForResult requires mContext to be an Activity.
        intent.putExtra(PICK_COMMENT_LIST, (ArrayList) tmp);
        ((Activity) mContext).startActivityForResult(intent, REQ_COMMENT_TAG);
    }

    public void onActivityResutl(int requestCode, Intent data) {
        // The host activity must forward its onActivityResult here; the returned list replaces the
        // current tags, then the tag view and button are refreshed.
        if (requestCode == REQ_COMMENT_TAG && data != null) {
            mHasPicComments = (List<ShortCommentBean>) data.getSerializableExtra(PICK_COMMENT_LIST);
            initShortComments();
            checkBtnEnable();
        }
    }

    /**
     * Static, so it keeps no implicit reference to the dialog; the weak reference lets the dialog
     * be collected, and messages arriving after that are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<CommentDialog> reference;

        public StaticHandler(CommentDialog activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentDialog activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Only what 10016 is handled; any other message is ignored.
                case 10016:
                    //发送成功
                    activity.sendSuccess(msg);
                    break;
            }
        }
    }


}
