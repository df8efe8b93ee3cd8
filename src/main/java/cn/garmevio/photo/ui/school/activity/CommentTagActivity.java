/*
 * Screen where a user picks up to five short-comment tags from a good list and a bad list, and can
 * edit either list. Tags already picked arrive in the "pick_comment_list" extra, and the lists
 * load through FastCommentViewModel. The results come back as Handler messages that rebuild both
 * lists with earlier picks marked. Editing one list puts a placeholder tag at its head, dims the
 * other list and hides the finish button; finishing removes the placeholder and sends that list as
 * one comma-joined string through CommentViewModel. The finish button returns the picked list as
 * the activity result.
 */
package cn.garmevio.photo.ui.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.school.adapter.CommentTagAdapater;
import cn.garmevio.photo.ui.school.bean.FastCommentBean;
import cn.garmevio.photo.ui.school.bean.ShortCommentBean;
import cn.garmevio.photo.ui.school.viewmodel.CommentViewModel;
import cn.garmevio.photo.ui.school.viewmodel.FastCommentViewModel;
import cn.garmevio.photo.utils.KeyBoradStateBugUtil;
import cn.garmevio.photo.utils.KeyboardUtil;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.KeyBordEditText;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件描述：短评标签界面
 */
public class CommentTagActivity extends BaseActivity implements View.OnClickListener, CommentTagAdapater.OnCommentPickListener {
    private View mVGoodContainer;
    private View mVBadContainer;
    private TextView mTvPickFinish;
    private ImageView mIvGoodEdit;
    private ImageView mIvBadEdit;
    private TextView mTvGoodEditFinish;
    private TextView mTvBadEditFinish;
    private CommentTagAdapater mGoodTagAdapter;
    private CommentTagAdapater mBadTagAdapter;
    /**
     * Backing lists handed to the two adapters. Editing code changes them in place and then calls
     * notifyDataChanged.
     */
    private List<ShortCommentBean> mGoodTagList;
    private List<ShortCommentBean> mBadTagList;
    private boolean isGoodListEdit;
    private FastCommentViewModel mFastCommentViewModel;
    /**
     * One pick list is shared by both tag lists, so the five-tag cap counts good and bad picks
     * together.
     */
    private List<ShortCommentBean> hasPickCommentList;
    private CommentViewModel mCommentViewModel;
    private RelativeLayout mInputLayout;
    private KeyBordEditText mEtInput;
    private ImageView mIvSendBtn;
    /**
     * Set when a list gains or loses a tag, and cleared by the update-success message for that
     * list.
     */
    private boolean isGoodModify,isBadModify;
    /**
     * Created at field initialisation, before onCreate runs, because initViewModel hands it to
     * both view models.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_comment_tag);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        // The pick list is read before the load starts because getFastCommentSuccess matches
        // loaded tags against it. The views and adapters are built before the load because its
        // result handler fills the adapters' lists.
        getLastIntent();
        initView();

        initViewModel();

        initEvent();
    }

    private void getLastIntent() {
        // Unchecked cast. onFinishPick later casts this same list to ArrayList to send it back.
        hasPickCommentList = (List<ShortCommentBean>) getIntent().getSerializableExtra("pick_comment_list");
    }

    private void initViewModel() {
        mFastCommentViewModel = new FastCommentViewModel(mHandler);
        mFastCommentViewModel.getFastComment();
        mCommentViewModel = new CommentViewModel(mHandler);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mVGoodContainer = findViewById(R.id.rlt_good_container);
        mVBadContainer = findViewById(R.id.rlt_bad_container);
        mTvPickFinish = findViewById(R.id.tv_pick_finish);
        mTvPickFinish.setOnClickListener(this);
        mIvGoodEdit = findViewById(R.id.iv_good_edit);
        mIvBadEdit = findViewById(R.id.iv_bad_edit);
        mIvGoodEdit.setOnClickListener(this);
        mIvBadEdit.setOnClickListener(this);
        mTvGoodEditFinish = findViewById(R.id.tv_good_edit_finish);
        mTvBadEditFinish = findViewById(R.id.tv_bad_edit_finish);
        mTvGoodEditFinish.setOnClickListener(this);
        mTvBadEditFinish.setOnClickListener(this);

        TagFlowLayout flGoodTag = findViewById(R.id.tfl_good_tag);
        mGoodTagList = new ArrayList<>();
        // Both adapters get the activity as their listener, so taps in either list arrive in
        // onCommentPick, onCommentAdd and onPickCommentDelete, with a flag telling which list.
        mGoodTagAdapter = new CommentTagAdapater(this, true, mGoodTagList, 1,this);
        flGoodTag.setAdapter(mGoodTagAdapter);

        TagFlowLayout flBadTag = findViewById(R.id.tfl_bad_tag);
        mBadTagList = new ArrayList<>();
        mBadTagAdapter = new CommentTagAdapater(this, false, mBadTagList, 1,this);
        flBadTag.setAdapter(mBadTagAdapter);

        mInputLayout = findViewById(R.id.send_blog_edit_layout);
        mIvSendBtn = findViewById(R.id.send_blog_letter_send_btn);
        mIvSendBtn.setOnClickListener(this);

        mEtInput = findViewById(R.id.send_blog_letter_editor);
    }
    private void initEvent() {
        //监听返回键盘
        mEtInput.setOnImeCallBackListenter(new KeyBordEditText.OnImeCallBackListenter(){
            @Override
            public void onImeBack() {
                dismissEdit();
            }
        });
        //监听健盘
        KeyBoradStateBugUtil.assistActivity(this).setKeyBoradStateListener(new KeyBoradStateBugUtil.KeyBoradStateListener(){
            @Override
            public void stateChange(boolean isShowing) {
                if (!isShowing) {
                    dismissEdit();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_good_edit:
                editSwitch(true);
                break;
            case R.id.iv_bad_edit:
                editSwitch(false);
                break;
            case R.id.tv_good_edit_finish:
                finishEdit(true);
                break;
            case R.id.tv_bad_edit_finish:
                finishEdit(false);
                break;
            case R.id.tv_pick_finish:
                onFinishPick();
                break;
            case R.id.send_blog_letter_send_btn:
                commentAdd();
                break;
            default:
                break;
        }
    }

    private void onFinishPick() {
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra. The list goes back under the
        // same key it came in with.
        intent.putExtra("pick_comment_list", (ArrayList<ShortCommentBean>) hasPickCommentList);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /***
     * 切换到编辑状态
     * @param isGoodEdit
     */
    private void editSwitch(boolean isGoodEdit) {
        // The finish button stays hidden for the whole edit, and finishEdit shows it again.
        mTvPickFinish.setVisibility(View.GONE);
        mGoodTagAdapter.setEditable(true);
        mBadTagAdapter.setEditable(true);
        if (isGoodEdit) {
            mVGoodContainer.setAlpha(1.0f);
            mVBadContainer.setAlpha(0.5f);
            mIvGoodEdit.setVisibility(View.GONE);
            mTvGoodEditFinish.setVisibility(View.VISIBLE);
            // Disabling the other list's edit icon keeps only one list in edit mode through these
            // buttons, so at most one list holds a placeholder at index 0.
            mIvBadEdit.setEnabled(false);
            // The placeholder at index 0 is the add entry. finishEdit removes index 0, and
            // commentAdd inserts new tags at index 1, right after it.
            mGoodTagList.add(0, new ShortCommentBean("添加短评", true,true));
            mGoodTagAdapter.notifyDataChanged();
        } else {
            mVGoodContainer.setAlpha(0.5f);
            mVBadContainer.setAlpha(1.0f);
            mIvBadEdit.setVisibility(View.GONE);
            mTvBadEditFinish.setVisibility(View.VISIBLE);
            mIvGoodEdit.setEnabled(false);
            mBadTagList.add(0, new ShortCommentBean("添加短评", true,true));
            mBadTagAdapter.notifyDataChanged();
        }

    }

    /**
     * 完成短评标签编辑
     * @param isGoodEdit 是否好的列表
     */
    private void finishEdit(boolean isGoodEdit) {
        mTvPickFinish.setVisibility(View.VISIBLE);
        mGoodTagAdapter.setEditable(false);
        mBadTagAdapter.setEditable(false);
        if (isGoodEdit) {
            mVBadContainer.setAlpha(1.0f);
            mIvGoodEdit.setVisibility(View.VISIBLE);
            mTvGoodEditFinish.setVisibility(View.GONE);
            mIvBadEdit.setEnabled(true);
            // Removes the placeholder added by editSwitch, which relies on it still being first in
            // the list.
            mGoodTagList.remove(0);
            mGoodTagAdapter.notifyDataChanged();
        } else {
            mVGoodContainer.setAlpha(1.0f);
            mIvBadEdit.setVisibility(View.VISIBLE);
            mTvBadEditFinish.setVisibility(View.GONE);
            mIvGoodEdit.setEnabled(true);
            mBadTagList.remove(0);
            mBadTagAdapter.notifyDataChanged();
        }
        //网络编辑短评标签
        mCommentViewModel.updateComment(isGoodEdit,appenCommentString(isGoodEdit), 1);

    }

    private String appenCommentString(boolean isGoodEdit) {
        StringBuilder commentString = new StringBuilder();
        List<ShortCommentBean> commentBeanList;
        if(isGoodEdit){
            commentBeanList = mGoodTagAdapter.getDatas();
        }else{
            commentBeanList = mBadTagAdapter.getDatas();
        }
        // Joins the tags with a comma between each pair and none after the last. Tags "a", "b",
        // "c" give "a,b,c", and an empty list gives an empty string.
        for (int i = 0; i < commentBeanList.size();i ++){
            commentString.append(commentBeanList.get(i).getComment());
            if(i == commentBeanList.size()-1){
                continue;
            }
            commentString.append(",");

        }
        return commentString.toString();
    }

    @Override
    public void onCommentPick(ShortCommentBean commentBean, boolean isGoodListClick, boolean isPick) {
        if(isPick){
            // With five picks already held, a sixth tap is refused. The bean's flag is reset and
            // the adapter refreshed so the tag shows as unpicked again.
            if(hasPickCommentList.size()>=5){
                ToastUtil.getInstance().showShort("短评标签最多选择5个");
                commentBean.setPick(false);
                if(isGoodListClick){
                    mGoodTagAdapter.notifyDataChanged();
                }else{
                    mBadTagAdapter.notifyDataChanged();
                }
            }else {
                hasPickCommentList.add(commentBean);
            }
        }else{
            // List.remove(Object) drops the first element equal to the bean.
            hasPickCommentList.remove(commentBean);
        }
    }

    @Override
    public void onCommentAdd(boolean isGoodListAdd) {
        // The flag stored here decides which list commentAdd writes to when send is tapped.
        this.isGoodListEdit = isGoodListAdd;
        mInputLayout.setVisibility(View.VISIBLE);
        mEtInput.setFocusable(true);
        KeyboardUtil.showKeyboard(mEtInput);
    }

    /**
     * 添加短评
     */
    private void commentAdd() {
        String content = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showShort("短评不能为空");
            return;
        }
        // Commas are refused because each list is stored as one comma-joined string, so "a,b"
        // would come back as two tags.
        if (content.contains(",")) {
            ToastUtil.getInstance().showShort("短评不能包含逗号");
            return;
        }
        if (isGoodListEdit) {
            isGoodModify = true;
            // Index 1 places the new tag just after the placeholder at index 0, which exists only
            // while that list is in edit mode.
            mGoodTagList.add(1,new ShortCommentBean(content,false,false));
            mGoodTagAdapter.notifyDataChanged();
        } else {
            isBadModify = true;
            mBadTagList.add(1,new ShortCommentBean(content,false,false));
            mBadTagAdapter.notifyDataChanged();
        }
        dismissEdit();
    }

    @Override
    public void onPickCommentDelete(ShortCommentBean commentBean, boolean isGoodList) {
        // A deleted tag is also dropped from the picks, and its list is flagged as changed.
        hasPickCommentList.remove(commentBean);
        if (isGoodList) {
            isGoodModify = true;
        } else {
            isBadModify = true;
        }
    }

    /**
     * 隐藏编辑框
     */
    private void dismissEdit() {
        // Clearing the text discards any unsent draft, both after a send and when the keyboard
        // closes.
        mEtInput.setText("");
        KeyboardUtil.hideKeyboard(mEtInput);
        mInputLayout.setVisibility(View.GONE);
    }

    /**
     * The server sends each list as one comma-separated string: "a,b" becomes two tags. An
     * empty string gives no tags, and String.split drops trailing empty parts. A
     * tag is marked picked when its text equals a comment in hasPickCommentList, which carries
     * earlier picks over into the rebuilt lists.
     */
    private void getFastCommentSuccess(Message msg) {
        // The handler passes the message here when its what is 10014, with obj holding the
        // FastCommentBean.
        FastCommentBean fastCommentBean = (FastCommentBean) msg.obj;
        String goodComments = fastCommentBean.getGood_comment();
        String badComments = fastCommentBean.getBad_comment();
        List<String> goodList = TextUtils.isEmpty(goodComments) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(goodComments.split(",")));
        List<String> badList = TextUtils.isEmpty(badComments) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(badComments.split(",")));
        // The edit icons and the finish button become visible only after a load succeeds. On
        // failure they keep the state the layout gave them.
        mIvGoodEdit.setVisibility(View.VISIBLE);
        for (int i = 0; i < goodList.size(); i++) {
            boolean isPick = false;
            //判断此短评标签是否已选择
            for (int j = 0; j < hasPickCommentList.size(); j++) {
                String hasPickComment = hasPickCommentList.get(j).getComment();
                if (goodList.get(i).equals(hasPickComment)) {
                    isPick = true;
                    break;
                }
            }
            ShortCommentBean commentTag = new ShortCommentBean(goodList.get(i),isPick,false);
            mGoodTagList.add(commentTag);
        }
        mGoodTagAdapter.notifyDataChanged(mGoodTagList);

        mIvBadEdit.setVisibility(View.VISIBLE);
        for (int i = 0; i < badList.size(); i++) {
            boolean isPick = false;
            //判断此短评标签是否已选择
            for (int j = 0; j < hasPickCommentList.size(); j++) {
                String hasPickComment = hasPickCommentList.get(j).getComment();
                if (badList.get(i).equals(hasPickComment)) {
                    isPick = true;
                    break;
                }
            }
            ShortCommentBean commentTag = new ShortCommentBean(badList.get(i),isPick,false);
            mBadTagList.add(commentTag);
        }
        mBadTagAdapter.notifyDataChanged(mBadTagList);
        mTvPickFinish.setVisibility(View.VISIBLE);
    }

    private void getFastCommentFail() {
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    /**
     * The handler is static and holds the activity through a weak reference, so pending messages
     * do not keep a finished activity alive. Messages that arrive after the activity has been
     * collected are dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<CommentTagActivity> reference;

        public StaticHandler(CommentTagActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentTagActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 10014:
                    activity.getFastCommentSuccess(msg);
                    break;
                case 10015:
                    activity.getFastCommentFail();
                    break;
                case 10016:
                    // 短评标签更新成功
                    if ((Boolean) msg.obj) {
                        activity.isGoodModify = false;
                    } else {
                        activity.isBadModify = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }



}
