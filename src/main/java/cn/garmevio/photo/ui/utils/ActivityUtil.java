package cn.garmevio.photo.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.message.ChatActivity;
import cn.garmevio.photo.ui.school.activity.PrivateSchoolActivity;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;

import org.json.JSONObject;

/**
 * Opens the app's pages with the extras they read.
 */
public class ActivityUtil {

    /** A user's space. */
    public static void toPersonalCenterActivity(Context context, String userId) {
        Intent intent = new Intent(context, OtherSpaceActivity.class);
        intent.putExtra(OtherSpaceActivity.IN_MEMBER_ID, userId);
        start(context, intent);
    }

    public static void toBlogDetail(Context context, int worksId) {
        Intent intent = new Intent(context, BlogDetailActivity.class);
        intent.putExtra(BlogDetailActivity.IN_WORK_ID, worksId);
        start(context, intent);
    }

    /** A work seen from a private school, with the comment status and tutor-recommend filters. */
    public static void toBlogDetail(Context context, int worksId, int schoolId, int commentStatus, int isTutorRecommend) {
        Intent intent = new Intent(context, BlogDetailActivity.class);
        intent.putExtra(BlogDetailActivity.IN_WORK_ID, worksId);
        intent.putExtra(BlogDetailActivity.IN_SCHOOL_ID, schoolId);
        intent.putExtra(BlogDetailActivity.PARAMS_COMMENT_STATUS, commentStatus);
        intent.putExtra(BlogDetailActivity.PARAMS_IS_TUTOR_RECMMEND, isTutorRecommend);
        start(context, intent);
    }

    public static void goToPrivateSchool(Context context, int schoolId) {
        goToPrivateSchool(context, schoolId, false);
    }

    /**
     * @param checkCertify whether the school page checks the user's school certification
     */
    public static void goToPrivateSchool(Context context, int schoolId, boolean checkCertify) {
        Intent intent = new Intent(context, PrivateSchoolActivity.class);
        intent.putExtra(PrivateSchoolActivity.IN_SCHOOL_ID, schoolId);
        intent.putExtra(PrivateSchoolActivity.IS_CHECK_SCHOOL_CERTIFY, checkCertify);
        start(context, intent);
    }

    public static void toChatActivity(Context context, String chatId, String memberId, String nickName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.IN_CHAT_ID, chatId);
        intent.putExtra(ChatActivity.IN_MEMBER_ID, memberId);
        intent.putExtra(ChatActivity.IN_NICKNAME, nickName);
        start(context, intent);
    }

    /**
     * All replies of an article's comment, from the page's click data.
     */
    public static void goToCommentsActivity(Activity activity, JSONObject data, boolean isArticle, String author) {
        Intent intent = new Intent();
        intent.setClassName(activity, "cn.garmevio.photo.ui.reply.ReplyActivity");
        intent.putExtra("in_data", data == null ? null : data.toString());
        intent.putExtra("in_is_article", isArticle);
        intent.putExtra("in_author", author);
        start(activity, intent);
    }

    private static void start(Context context, Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
