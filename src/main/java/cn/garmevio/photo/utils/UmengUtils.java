/*
 * Wraps Umeng's MobclickAgent.onEvent behind one static method per analytics event. Each public
 * method passes a fixed id string, equal to its own name, to one of three private event overloads.
 * Those overloads send no extra data, one label, or a map of attributes. All three return at once
 * on a null context and log any Throwable from the SDK through QLog, so a failing tracking call
 * does not propagate to the screen that makes it.
 */
package cn.garmevio.photo.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng analytics events. Each method sends the event named after it, with the label or the
 * attributes its callers give.
 */
public class UmengUtils {

    /**
     * Sends only the event id. Catching Throwable rather than Exception also keeps Errors raised
     * inside the SDK call in this method, logged under the tag UmengUtils.
     */
    private static void event(Context context, String id) {
        if (context == null) {
            return;
        }
        try {
            MobclickAgent.onEvent(context, id);
        } catch (Throwable e) {
            QLog.e("UmengUtils", String.valueOf(e));
        }
    }

    /**
     * Same null guard and logging, with one label string attached. It is reached from
     * publishPhotos(Context, int) and from the labelled methods at the end of the class.
     */
    private static void event(Context context, String id, String label) {
        if (context == null) {
            return;
        }
        try {
            MobclickAgent.onEvent(context, id, label);
        } catch (Throwable e) {
            QLog.e("UmengUtils", String.valueOf(e));
        }
    }

    /**
     * Same null guard and logging, with attribute names mapped to values. Its callers errUpload,
     * userShare and userLike build a fresh HashMap on every call, so no map is shared between
     * events.
     */
    private static void event(Context context, String id, Map<String, String> attrs) {
        if (context == null) {
            return;
        }
        try {
            MobclickAgent.onEvent(context, id, attrs);
        } catch (Throwable e) {
            QLog.e("UmengUtils", String.valueOf(e));
        }
    }

    /** An upload step failed: which step, the error's key and code, and its message. */
    public static void errUpload(Context context, String step, String key, String code, String msg) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("step", step);
        // A null key falls back to the attribute name "err" and a null code to "". The puts run in
        // order, so a key of "step" replaces the step, and a key of "msg" is then overwritten by
        // the message. For example, errUpload(ctx, "cover", "http", "404", null) sends
        // {step=cover, http=404, msg=""}.
        attrs.put(key == null ? "err" : key, code == null ? "" : code);
        attrs.put("msg", msg == null ? "" : msg);
        event(context, "errUpload", attrs);
    }

    /** A share: where it was shared to, from which place, and what. */
    public static void userShare(Context context, String platform, String from, String type) {
        // Unlike errUpload, the values go into the map exactly as given, nulls included.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("platform", platform);
        attrs.put("from", from);
        attrs.put("type", type);
        event(context, "userShare", attrs);
    }

    public static void userLike(Context context, String from, String type) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("from", from);
        attrs.put("type", type);
        event(context, "userLike", attrs);
    }

    /**
     * The zone number becomes the label of the registeredAccount event through the String
     * overload, so both overloads report under one id.
     */
    public static void registeredAccount(Context context, int zone) {
        registeredAccount(context, String.valueOf(zone));
    }

    /**
     * The count is sent as the label, e.g. 9 becomes "9". publishPhotos(Context) sends the same id
     * with no label.
     */
    public static void publishPhotos(Context context, int count) {
        event(context, "publishPhotos", String.valueOf(count));
    }

    /**
     * From here to openAreaAll, each method sends only its id. The id comes from the string
     * literal, not the method name, so renaming a method keeps the event, while editing the string
     * reports under a different id.
     */
    public static void meMoreInformation(Context context) {
        event(context, "meMoreInformation");
    }

    public static void meSet(Context context) {
        event(context, "meSet");
    }

    public static void meFocus(Context context) {
        event(context, "meFocus");
    }

    public static void meFans(Context context) {
        event(context, "meFans");
    }

    public static void interestCancel(Context context) {
        event(context, "interestCancel");
    }

    public static void interestStart(Context context) {
        event(context, "interestStart");
    }

    public static void interestMiss(Context context) {
        event(context, "interestMiss");
    }

    public static void commentsExpression(Context context) {
        event(context, "commentsExpression");
    }

    public static void photodetailsPicture(Context context) {
        event(context, "photodetailsPicture");
    }

    public static void photodetailsHead(Context context) {
        event(context, "photodetailsHead");
    }

    public static void photodetailsFocus(Context context) {
        event(context, "photodetailsFocus");
    }

    public static void photodetailsNext(Context context) {
        event(context, "photodetailsNext");
    }

    public static void photodetailsMore(Context context) {
        event(context, "photodetailsMore");
    }

    public static void photodetailsTag(Context context) {
        event(context, "photodetailsTag");
    }

    public static void photodetailsFavorite(Context context) {
        event(context, "photodetailsFavorite");
    }

    public static void photodetailsBack(Context context) {
        event(context, "photodetailsBack");
    }

    public static void photodetailsComments(Context context) {
        event(context, "photodetailsComments");
    }

    public static void photodetailsAllcomments(Context context) {
        event(context, "photodetailsAllcomments");
    }

    public static void openSearchInput(Context context) {
        event(context, "openSearchInput");
    }

    public static void setFeedback(Context context) {
        event(context, "setFeedback");
    }

    public static void setClosecard(Context context) {
        event(context, "setClosecard");
    }

    public static void setQuality(Context context) {
        event(context, "setQuality");
    }

    public static void setAboutpoco(Context context) {
        event(context, "setAboutpoco");
    }

    public static void setPrivacy(Context context) {
        event(context, "setPrivacy");
    }

    public static void setAboutUser(Context context) {
        event(context, "setAboutUser");
    }

    public static void setAccountMoubile(Context context) {
        event(context, "setAccountMoubile");
    }

    public static void setClean(Context context) {
        event(context, "setClean");
    }

    public static void setLogout(Context context) {
        event(context, "setLogout");
    }

    public static void photodetailsPictureFavorite(Context context) {
        event(context, "photodetailsPictureFavorite");
    }

    public static void registeredAccountCode(Context context) {
        event(context, "registeredAccountCode");
    }

    public static void loginAccountForget(Context context) {
        event(context, "loginAccountForget");
    }

    public static void loginAccountHelp(Context context) {
        event(context, "loginAccountHelp");
    }

    public static void loginAccountConfirm(Context context) {
        event(context, "loginAccountConfirm");
    }

    public static void registeredInformationHead(Context context) {
        event(context, "registeredInformationHead");
    }

    public static void registeredInformationMiss(Context context) {
        event(context, "registeredInformationMiss");
    }

    public static void setAccountPassword(Context context) {
        event(context, "setAccountPassword");
    }

    public static void pocoRefresh(Context context) {
        event(context, "pocoRefresh");
    }

    public static void pocoActivity(Context context) {
        event(context, "pocoActivity");
    }

    public static void listHero(Context context) {
        event(context, "listHero");
    }

    /**
     * Shares the publishPhotos id with the count overload, so these calls land in the same event
     * without a label value.
     */
    public static void publishPhotos(Context context) {
        event(context, "publishPhotos");
    }

    public static void publishArticle(Context context) {
        event(context, "publishArticle");
    }

    /**
     * The string is sent exactly as written: this id has a lower-case v, while the next three
     * start with largerVersion. Changing the case changes the id that is sent.
     */
    public static void largerversionPhoto(Context context) {
        event(context, "largerversionPhoto");
    }

    public static void largerVersionHead(Context context) {
        event(context, "largerVersionHead");
    }

    public static void largerVersionComment(Context context) {
        event(context, "largerVersionComment");
    }

    public static void largerVersionTag(Context context) {
        event(context, "largerVersionTag");
    }

    public static void focusPhotograph(Context context) {
        event(context, "focusPhotograph");
    }

    public static void photosUserdefined(Context context) {
        event(context, "photosUserdefined");
    }

    public static void photosDescription(Context context) {
        event(context, "photosDescription");
    }

    public static void photosPublish(Context context) {
        event(context, "photosPublish");
    }

    public static void photosBack(Context context) {
        event(context, "photosBack");
    }

    public static void articleSet(Context context) {
        event(context, "articleSet");
    }

    public static void articleCover(Context context) {
        event(context, "articleCover");
    }

    public static void openAreaAll(Context context) {
        event(context, "openAreaAll");
    }

    /**
     * From here to the end, each method sends its id with the caller's label, passed through
     * unchanged.
     */
    public static void meTab(Context context, String label) {
        event(context, "meTab", label);
    }

    public static void interestSelect(Context context, String label) {
        event(context, "interestSelect", label);
    }

    public static void openSearchTab(Context context, String label) {
        event(context, "openSearchTab", label);
    }

    public static void userFind(Context context, String label) {
        event(context, "userFind", label);
    }

    /**
     * Also reached from registeredAccount(Context, int), with the zone number as text.
     */
    public static void registeredAccount(Context context, String label) {
        event(context, "registeredAccount", label);
    }

    public static void thirdLogin(Context context, String label) {
        event(context, "thirdLogin", label);
    }

    public static void clickHometab(Context context, String label) {
        event(context, "clickHometab", label);
    }

    public static void openArticle(Context context, String label) {
        event(context, "openArticle", label);
    }

    public static void pocoCategory(Context context, String label) {
        event(context, "pocoCategory", label);
    }

    public static void pocoRecommend(Context context, String label) {
        event(context, "pocoRecommend", label);
    }

    public static void pocoPast(Context context, String label) {
        event(context, "pocoPast", label);
    }

    public static void userFocus(Context context, String label) {
        event(context, "userFocus", label);
    }

    public static void photosTags(Context context, String label) {
        event(context, "photosTags", label);
    }
}
