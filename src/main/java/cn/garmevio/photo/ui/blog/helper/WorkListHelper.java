/*
 * Builds the rows for a type-1 works detail page and hands them to a BlogDetailAdapter on the
 * RecyclerView. Each row is a BlogDetailTypeBean that pairs a layout type with its data object.
 * Rows go in a fixed order: the three works rows, an optional tutor comment card, an optional ad,
 * the type-5 row, hot replies and then layer replies. The list ends with either the empty
 * placeholder (type 10) or type 7. initMusicWebView is separate and only shows or hides the music
 * view and loads its URL.
 */
package cn.garmevio.photo.ui.blog.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailTypeBean;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.ui.ad.model.blog.BlogAdsItem;
import cn.garmevio.photo.ui.blog.adapter.BlogDetailAdapter;
import cn.garmevio.photo.ui.blog.adapter.GreedoAdapter;
import cn.garmevio.photo.ui.school.bean.CommentListBean;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文作品（类型 1）的内容列表：图片、文字、标签、导师点评、广告、评论数、热门与最新评论（无评论时占位）、查看全部评论
 */
public class WorkListHelper {

    /** 有背景音乐时在隐藏的 WebView 里播放 */
    public void initMusicWebView(WebView webView, String bgMusic) {
        // A null or empty URL hides the WebView and loads nothing.
        if (TextUtils.isEmpty(bgMusic)) {
            webView.setVisibility(View.GONE);
            return;
        }
        webView.setVisibility(View.VISIBLE);
        // JavaScript is switched on before loadUrl, so the setting is already in effect for this
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(bgMusic);
    }

    public void initWorkList(Context context, RecyclerView recyclerView, BlogAdsItem adData, WrapDetail wrapDetail,
                             WorksInfo worksInfo, String hint, View.OnClickListener clickListener,
                             GreedoAdapter.OnItemClickListener picClickListener, BlogDetailAdapter.CallBack callBack) {
        ArrayList<BlogDetailTypeBean> rows = new ArrayList<>();
        add(rows, BlogDetailAdapter.LAYOUT_TYPE_2, worksInfo);
        add(rows, BlogDetailAdapter.LAYOUT_TYPE_3, worksInfo);
        add(rows, BlogDetailAdapter.LAYOUT_TYPE_4, worksInfo);
        // 导师点评卡片：访客可见的点评（comment_status 2 为已点评）
        CommentListBean comments = wrapDetail.getCommentListBean();
        // Either the list bean or its visitor comment can be null, and in both cases the card is
        // skipped, as it is for any status other than 2.
        SchoolWorksCommentListBean comment = comments == null ? null : comments.getVisitor_school_works_comment_info();
        if (comment != null && comment.getComment_status() == 2) {
            add(rows, BlogDetailAdapter.LAYOUT_TYPE_11, comment);
        }
        if (adData != null) {
            add(rows, BlogDetailAdapter.LAYOUT_TYPE_8, adData);
        }
        add(rows, BlogDetailAdapter.LAYOUT_TYPE_5, worksInfo);
        // Both calls append their rows first, hot replies before layer replies, and their sum
        // decides the closing row. For example, 2 hot replies and a null layer list give 2, so
        // type 7 is added. When both lists are null or empty the sum is 0 and the placeholder type
        // 10 goes in instead.
        int replies = addReplies(rows, wrapDetail.getHotReplyItem()) + addReplies(rows, wrapDetail.getLayerReplyItem());
        if (replies == 0) {
            add(rows, BlogDetailAdapter.LAYOUT_TYPE_10, worksInfo);
        } else {
            add(rows, BlogDetailAdapter.LAYOUT_TYPE_7, worksInfo);
        }

        // The context is cast to Activity, so passing any other kind of context throws
        // ClassCastException here.
        BlogDetailAdapter adapter = new BlogDetailAdapter((Activity) context, worksInfo, rows, hint, clickListener, picClickListener);
        adapter.setCallBack(callBack);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends one type-6 row per reply in list order and returns how many were added. A null list
     * adds nothing and returns 0.
     */
    private static int addReplies(List<BlogDetailTypeBean> rows, List<FirstLayerReplyList> replies) {
        if (replies == null) {
            return 0;
        }
        for (FirstLayerReplyList reply : replies) {
            add(rows, BlogDetailAdapter.LAYOUT_TYPE_6, reply);
        }
        return replies.size();
    }

    /**
     * A new bean is made for each row, so rows never share a bean even when several carry the same
     * worksInfo.
     */
    private static void add(List<BlogDetailTypeBean> rows, int type, Object object) {
        BlogDetailTypeBean bean = new BlogDetailTypeBean();
        bean.layoutType = type;
        bean.mObject = object;
        rows.add(bean);
    }
}
