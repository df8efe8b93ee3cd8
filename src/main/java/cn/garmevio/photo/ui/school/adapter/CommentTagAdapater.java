/*
 * Supplies tag views for a flow layout of short comments and handles taps on them. The flag given
 * at construction picks both the item layout and the click behaviour. In the comment dialog only
 * the add button reacts, by opening CommentTagActivity for a result. On the comment-tag page a tap
 * toggles a tag's pick state, or in edit mode asks the listener to add a tag, and a delete icon
 * removes tags. The bean's own pick flag holds the state, and each listener call says whether the
 * tag belongs to the good list.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.activity.CommentTagActivity;
import cn.garmevio.photo.ui.school.bean.ShortCommentBean;
import cn.garmevio.photo.ui.school.view.CommentDialog;
import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentTagAdapater extends TagAdapter<ShortCommentBean> {

    private static final String TAG = "CommentTagAdapater";
    private Context mContext;
    /**
     * Read at tap time, but the delete icon's visibility is fixed when a view is built, so tags
     * must be rebuilt before a change shows.
     */
    private boolean isEditable = false;//是否可编辑
    private OnCommentPickListener mListener;
    /**
     * Passed back in every listener call so the listener can tell which list a tag came from.
     */
    private boolean isGoodList;//是否是好评列表

    public static final int FROM_COMMENT_DIALOG = 0; //从发表作品评论的评语页过来
    public static final int FROM_COMMENT_TAG_ACTIVITY = 1; //从快捷评语页过来

    private int mFromFlag;


    public CommentTagAdapater(Context context, boolean isGoodList, List<ShortCommentBean> list, int fromFlag, OnCommentPickListener listener) {
        super(list);
        mContext = context;
        this.isGoodList = isGoodList;
        this.mFromFlag = fromFlag;
        this.mListener = listener;
    }

    /**
     * Leaves mListener null and isGoodList false, so every listener callback below is skipped.
     */
    public CommentTagAdapater(Context context, List<ShortCommentBean> list, int fromFlag) {
        super(list);
        mContext = context;
        this.mFromFlag = fromFlag;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }


    @Override
    public View getView(FlowLayout parent, final int position, ShortCommentBean shortCommentBean) {
        View inflate = null;
        // FROM_COMMENT_DIALOG uses item_fast_comment; any other flag falls back to
        // item_comment_tag.
        if (mFromFlag == FROM_COMMENT_DIALOG)
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_comment, parent, false);
        else
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_tag, parent, false);
        upDateView(inflate, shortCommentBean);
        return inflate;
    }

    /**
     * 刷新view
     */
    private void upDateView(View view, final ShortCommentBean shortCommentBean) {
        final TextView tvTag = view.findViewById(R.id.tv_tag);
        ImageView ivDelete = view.findViewById(R.id.iv_delete);
        tvTag.setText(shortCommentBean.getComment());
        setIsPick(tvTag, shortCommentBean.isPick());
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFromFlag == FROM_COMMENT_DIALOG) { //来自发表作品，点击快捷评语
                    // In the dialog, ordinary tags ignore taps. The add button starts
                    // CommentTagActivity with an empty picked list, and the cast needs mContext to
                    // be an Activity.
                    if (shortCommentBean.isAddBtn()) {
                        Intent intent = new Intent(mContext, CommentTagActivity.class);
                        intent.putExtra("pick_comment_list", new ArrayList<ShortCommentBean>());
                        ((Activity) mContext).startActivityForResult(intent, CommentDialog.REQ_COMMENT_TAG);
                    }
                } else { //来自评语标签页
                    if (!isEditable) { //不可编辑状态下
                        // The bean's flag is flipped first, and the look and the listener follow
                        // the new value: an unpicked tag turns picked and onCommentPick receives
                        // true.
                        boolean pick = shortCommentBean.isPick();
                        shortCommentBean.setPick(!pick);
                        setIsPick(tvTag, !pick);
                        if (mListener != null)
                            mListener.onCommentPick(shortCommentBean, isGoodList, !pick);
                    } else { //编辑状态下
                        // Edit mode only redraws a tag as unpicked; the bean's pick flag keeps its
                        // value.
                        if (!shortCommentBean.isAddBtn()) //不是添加按钮，显示为未选中
                            setIsPick(tvTag, false);
                        if (shortCommentBean.isAddBtn()) {
                            if (mListener != null) {
                                mListener.onCommentAdd(isGoodList);
                            }
                        }
                    }
                }
            }
        });
        // Layouts without iv_delete get no delete control.
        if (ivDelete != null) {
            // The add button never shows a delete icon, and outside edit mode no tag shows one.
            if (isEditable && !shortCommentBean.isAddBtn()) {
                ivDelete.setVisibility(View.VISIBLE);
                ivDelete.setEnabled(true);
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
                ivDelete.setEnabled(false);
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears about a deletion only for picked tags, before the bean is
                    // removed, and notifyDataChanged then redraws the remaining tags.
                    if (shortCommentBean.isPick()) //如果被选中，还需要在发表页取消选中
                        if (mListener != null)
                            mListener.onPickCommentDelete(shortCommentBean, isGoodList);
                    mTagDatas.remove(shortCommentBean);
                    notifyDataChanged();
                }
            });
        }

    }


    private void setIsPick(TextView tvTag, boolean isPick) {
        if (isPick) {
            tvTag.setTextColor(tvTag.getContext().getResources().getColor(R.color.green_3BCF08));
            tvTag.setBackgroundResource(R.drawable.shape_module_fast_comment_pick);
        } else {
            tvTag.setTextColor(tvTag.getContext().getResources().getColor(R.color.gray_999999));
            tvTag.setBackgroundResource(R.drawable.shape_module_fast_comment_no_pick);
        }
    }

    /**
     * 评语标签的接口
     */
    public interface OnCommentPickListener {
        void onCommentPick(ShortCommentBean shortCommentBean, boolean isGoodList, boolean isPick);

        void onPickCommentDelete(ShortCommentBean shortCommentBean, boolean isGoodList);

        void onCommentAdd(boolean isGoodList);
    }


}
