/*
 * Bottom popup menu of actions on a post: four recommendation items (editor, moderator, region,
 * essence), report, pin, edit and delete. Every item click except cancel goes to the caller's
 * listener, so the popup only decides which items are visible, what they say and whether they are
 * clickable. initView hides items based on the constructor flags, then setAttr refines text,
 * clickability and visibility from the post's recommendation state. Showing dims the screen
 * through WindowUtils; both dismissPopupWindow and the dismiss callback restore it.
 */
package cn.garmevio.photo.view.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.WindowUtils;

public class BlogDetailSettingPopup extends PopupWindow implements PopupWindow.OnDismissListener
{
    private TextView                mEditor;// 编辑推荐
    private TextView                mModerator;// 版主推荐
    private TextView                mRegion;// 站长推荐
    private TextView                mEssence;// 精华作品
    private TextView mReport;// 举报
    private TextView mToTop;// 加入置顶
    private TextView mEdit;// 编辑
    private TextView mDelete;// 删除

    /**
     * Dividers that go with the four recommendation items; each one is hidden together with its
     * item.
     */
    private View editorLine;
    private View moderatorLine;
    private View regionLine;
    private View essenceLine;

    private boolean                 isSelf;// 是否为自己的帖子
    private boolean                 isVIP;// 是否为精英用户
    private boolean isCertify;// 是否为认证用户
    private boolean isToTopShow;// 是否显示置顶

    /**
     * Background view handed to WindowUtils; onDismiss restores this one, so showPopupWindow
     * should be given the same view.
     */
    private View mVPopBg;
    private View                    mRootView;
    private Activity activity;
    private View.OnClickListener    listener;

    public BlogDetailSettingPopup(Activity activity, View vPopBg,
                                  View.OnClickListener listener, boolean isSelf, boolean isVIP, boolean isCertify, boolean isToTopShow)
    {
        super();
        this.isSelf = isSelf;
        this.isVIP = isVIP;
        this.activity = activity;
        this.isCertify = isCertify;
        this.listener = listener;
        this.isToTopShow = isToTopShow;
        mVPopBg = vPopBg;
        initView();
    }

    private void initView()
    {
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // With this listener, every dismissal, including one not made through dismissPopupWindow,
        // calls onDismiss and restores the window.
        this.setOnDismissListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the layout root's own size is not applied; the popup's
        // width and height come from the setters above.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.popup_blog_detail_setting, null);
        setContentView(mRootView);
        mEditor = (TextView)mRootView.findViewById(R.id.tv_editor);
        mEditor.setOnClickListener(listener);
        mModerator = (TextView)mRootView.findViewById(R.id.tv_moderator);
        mModerator.setOnClickListener(listener);
        mRegion = (TextView)mRootView.findViewById(R.id.tv_region);
        mRegion.setOnClickListener(listener);
        mEssence = (TextView)mRootView.findViewById(R.id.tv_essence);
        mEssence.setOnClickListener(listener);
        mReport = (TextView)mRootView.findViewById(R.id.tv_setting_report);
        mReport.setOnClickListener(listener);
        mToTop = (TextView) mRootView.findViewById(R.id.tv_to_top);
        mToTop.setOnClickListener(listener);
        mEdit = (TextView) mRootView.findViewById(R.id.tv_edit);
        mEdit.setOnClickListener(listener);
        mDelete = (TextView) mRootView.findViewById(R.id.tv_setting_delete);
        mDelete.setOnClickListener(listener);

        moderatorLine = mRootView.findViewById(R.id.moderator_line);
        editorLine = mRootView.findViewById(R.id.editor_line);
        essenceLine = mRootView.findViewById(R.id.essence_line);
        regionLine = mRootView.findViewById(R.id.region_line);

        TextView cancel = (TextView)mRootView.findViewById(R.id.tv_setting_cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissPopupWindow(mVPopBg);
            }
        });

        // Pin is shown only when the user is certified, the post is their own and the caller
        // allows it; if any one is false it is hidden, e.g. a certified user viewing someone
        // else's post sees no pin item.
        if (!isCertify || !isSelf || !isToTopShow) {
            mToTop.setVisibility(View.GONE);
            mRootView.findViewById(R.id.to_top_line).setVisibility(View.GONE);
        }

        // On an own post, report is hidden; on someone else's post, edit and delete are hidden.
        if(isSelf){
            mReport.setVisibility(View.GONE);
            mRootView.findViewById(R.id.report_line).setVisibility(View.GONE);
        }else{
            mEdit.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            mRootView.findViewById(R.id.edit_line).setVisibility(View.GONE);
            mRootView.findViewById(R.id.delete_line).setVisibility(View.GONE);
        }

        // Non-VIP users lose all four recommendation items. setAttr never makes a view visible, so
        // they stay hidden whatever flags it is given.
        if (!isVIP)
        {

            mEditor.setVisibility(View.GONE);
            mModerator.setVisibility(View.GONE);
            mRegion.setVisibility(View.GONE);
            mEssence.setVisibility(View.GONE);
            editorLine.setVisibility(View.GONE);
            moderatorLine.setVisibility(View.GONE);
            regionLine.setVisibility(View.GONE);
            essenceLine.setVisibility(View.GONE);
        }
    }

    /**
     * Adjusts the menu to the post's state by hiding items or changing their text and
     * clickability; it never shows a hidden item. uid is compared with the numeric ids as text,
     * e.g. moderator_uid 42 matches uid "42", so uid must be non-null wherever such a comparison
     * is reached. isTop 1 gives the unpin label; any other value gives the pin label.
     */
    public void setAttr(boolean is_moderator, boolean is_editor, boolean is_region, int rec_moderator, int user_region_id,
                        int rec_user_id, int region_id, boolean is_rec_moderator, boolean is_region_rec, boolean is_editor_rec, boolean is_essence,
                        int moderator_uid, int region_uid, int essence_uid, int editor_uid, String uid, int isTop)
    {
        if(isTop == 1){
            mToTop.setText("取消置顶");
        }else {
            mToTop.setText("置顶");
        }
        if (is_moderator)
        {
            // A moderator keeps the moderator item only when nobody else holds that
            // recommendation, that is when rec_moderator is 0 or equals rec_user_id.
            if (rec_moderator != rec_user_id && rec_moderator != 0)
            {
                mModerator.setVisibility(View.GONE);
                moderatorLine.setVisibility(View.GONE);
            }
        }
        // This test needs !is_moderator, so for a moderator hidden just above (e.g. is_moderator
        // true, rec_moderator 5, rec_user_id 7) control still reaches the branches below, which
        // only set text on an item that stays gone. A non-moderator is hidden here only if also
        // not an editor.
        if (!is_moderator && rec_moderator != rec_user_id && rec_moderator != 0 && !is_editor)
        {
            mModerator.setVisibility(View.GONE);
            moderatorLine.setVisibility(View.GONE);
        } else if (is_rec_moderator)
        {
            // Already recommended: a non-editor who did not make the recommendation gets a fixed,
            // unclickable label; the recommender or any editor gets the cancel label.
            if (!is_editor && !uid.equals("" + moderator_uid))
            {
                mModerator.setText("已设为版主推荐");
                mModerator.setClickable(false);
            } else
            {
                mModerator.setText("取消版主推荐");
            }
        } else
        {
            mModerator.setText("设为版主推荐");
        }

        // Editors see the region item for any post with a nonzero region_id; other users see it
        // only as a region user whose region matches the post's.
        if (is_editor)
        {
            if (region_id == 0)
            {
                mRegion.setVisibility(View.GONE);
                regionLine.setVisibility(View.GONE);
            } else if (is_region_rec)
            {
                mRegion.setText("取消站长推荐");
            }
            else
            {
                mRegion.setText("设为站长推荐");
            }
        }else{
            if (is_region && region_id == user_region_id)
            {
                if (is_region_rec)
                {
                    // Only the user who made the region recommendation gets the cancel label;
                    // anyone else gets an unclickable label.
                    if (uid.equals("" + region_uid))
                    {
                        mRegion.setText("取消站长推荐");
                    } else
                    {
                        mRegion.setText("已设为站长推荐");
                        mRegion.setClickable(false);
                    }
                } else {
                    mRegion.setText("设为站长推荐");
                }
            }else{
                mRegion.setVisibility(View.GONE);
                regionLine.setVisibility(View.GONE);
            }
        }

        // The editor item appears only for editors; when it is already recommended, only the user
        // who made that recommendation gets the cancel label.
        if (!is_editor)
        {
            mEditor.setVisibility(View.GONE);
            editorLine.setVisibility(View.GONE);
        } else
        {
            if (is_editor_rec)
            {
                if (uid.equals("" + editor_uid))
                {
                    mEditor.setText("取消编辑推荐");
                } else
                {
                    mEditor.setText("已设为编辑推荐");
                    mEditor.setClickable(false);
                }
            } else
            {
                mEditor.setText("设为编辑推荐");
            }
        }

        // The essence item also appears only for editors, and any editor can switch it either way.
        if (!is_editor)
        {
            mEssence.setVisibility(View.GONE);
            essenceLine.setVisibility(View.GONE);
        } else
        {
            if (is_essence)
            {
                mEssence.setText("取消精华作品");
            } else
            {
                mEssence.setText("设为精华作品");
            }
        }
    }

    public void showPopupWindow(View parent, View vPopBg)
    {
        // Anchored to the bottom of parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        WindowUtils.dimWindow(activity, vPopBg);
    }

    public void dismissPopupWindow(View vPopBg)
    {
        // dismiss() also calls onDismiss through the listener registered in initView, so
        // recoverWindow runs on both paths.
        dismiss();
        WindowUtils.recoverWindow(activity, vPopBg);
    }

    @Override
    public void onDismiss()
    {
        WindowUtils.recoverWindow(activity, mVPopBg);
    }
    /**
     * true hides the pin item and its divider and false shows them, overriding the rule applied in
     * initView.
     */
    public void dissmissSetTop(boolean b) {
        if(b){
            mToTop.setVisibility(View.GONE);
            mRootView.findViewById(R.id.to_top_line).setVisibility(View.GONE);
        }else{
            mToTop.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.to_top_line).setVisibility(View.VISIBLE);
        }

    }
}
