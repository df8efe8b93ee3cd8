/*
 * Opens the app's pages. Each method gets an Intent for the target activity from AppUiRouter.page,
 * adds its extras and passes it to start. start picks how to launch: from an Activity with a
 * push-left transition, or from any other Context as a new task.
 */
package cn.garmevio.photo.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.message.ChatActivity;
import cn.garmevio.photo.ui.reply.ReplyActivity;
import cn.garmevio.photo.ui.school.activity.PrivateSchoolActivity;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;

import org.json.JSONObject;

/**
 * Opens the app's pages with the extras they read.
 */
public class ActivityUtil {
    /* The keys are the pages' own extra names. */
    private static final Class<?> BLOG_DETAIL = BlogDetailActivity.class;
    private static final Class<?> OTHER_SPACE = OtherSpaceActivity.class;
    private static final Class<?> PRIVATE_SCHOOL = PrivateSchoolActivity.class;
    private static final Class<?> CHAT = ChatActivity.class;
    private static final Class<?> REPLY = ReplyActivity.class;
    /**
     * Some keys are shared across pages. IN_SCHOOL_ID goes to both blog detail and private school,
     * and IN_MEMBER_ID to both a user's space and chat.
     */
    private static final String IN_WORK_ID = "in_work_id";
    private static final String IN_SCHOOL_ID = "in_school_id";
    private static final String PARAMS_COMMENT_STATUS = "params_comment_status";
    private static final String PARAMS_IS_TUTOR_RECMMEND = "params_is_tutor_recmmend";
    private static final String IS_CHECK_SCHOOL_CERTIFY = "is_check_school_certify";
    private static final String IN_MEMBER_ID = "in_member_id";
    private static final String IN_NICKNAME = "in_nickname";
    private static final String IN_CHAT_ID = "in_chat_id";

    /** A user's space. */
    public static void toPersonalCenterActivity(Context context, String userId) {
        // The member id goes in as a String extra.
        Intent intent = AppUiRouter.page(context, OTHER_SPACE);
        intent.putExtra(IN_MEMBER_ID, userId);
        start(context, intent);
    }

    public static void toBlogDetail(Context context, int worksId) {
        Intent intent = AppUiRouter.page(context, BLOG_DETAIL);
        // The work id goes in as an int extra, so the receiving page must read it as an int.
        intent.putExtra(IN_WORK_ID, worksId);
        start(context, intent);
    }

    /** A work seen from a private school, with the comment status and tutor-recommend filters. */
    public static void toBlogDetail(Context context, int worksId, int schoolId, int commentStatus, int isTutorRecommend) {
        // Same page as the plain overload, plus the school id and the two filter values, all put
        // as int extras.
        Intent intent = AppUiRouter.page(context, BLOG_DETAIL);
        intent.putExtra(IN_WORK_ID, worksId);
        intent.putExtra(IN_SCHOOL_ID, schoolId);
        intent.putExtra(PARAMS_COMMENT_STATUS, commentStatus);
        intent.putExtra(PARAMS_IS_TUTOR_RECMMEND, isTutorRecommend);
        start(context, intent);
    }

    public static void goToPrivateSchool(Context context, int schoolId) {
        // The certification check defaults to off.
        goToPrivateSchool(context, schoolId, false);
    }

    /**
     * @param checkCertify whether the school page checks the user's school certification
     */
    public static void goToPrivateSchool(Context context, int schoolId, boolean checkCertify) {
        Intent intent = AppUiRouter.page(context, PRIVATE_SCHOOL);
        intent.putExtra(IN_SCHOOL_ID, schoolId);
        intent.putExtra(IS_CHECK_SCHOOL_CERTIFY, checkCertify);
        start(context, intent);
    }

    public static void toChatActivity(Context context, String chatId, String memberId, String nickName) {
        // All three extras are Strings, and any may be null.
        Intent intent = AppUiRouter.page(context, CHAT);
        intent.putExtra(IN_CHAT_ID, chatId);
        intent.putExtra(IN_MEMBER_ID, memberId);
        intent.putExtra(IN_NICKNAME, nickName);
        start(context, intent);
    }

    /**
     * All replies of an article's comment, from the page's click data.
     */
    public static void goToCommentsActivity(Activity activity, JSONObject data, boolean isArticle, String author) {
        Intent intent = AppUiRouter.page(activity, REPLY);
        // An Intent cannot carry a JSONObject, so the data is sent as its JSON text. Null data
        // puts a null String. The keys here are literals, not the constants above.
        intent.putExtra("in_data", data == null ? null : data.toString());
        intent.putExtra("in_is_article", isArticle);
        intent.putExtra("in_author", author);
        start(activity, intent);
    }

    private static void start(Context context, Intent intent) {
        // overridePendingTransition comes right after startActivity so the transition applies to
        // that launch.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity Context, and can throw without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
