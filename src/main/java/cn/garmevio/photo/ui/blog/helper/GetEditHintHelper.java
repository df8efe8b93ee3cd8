/*
 * Gives one of two fixed hint strings, chosen by whether any comment exists, from a single shared
 * instance.
 */
package cn.garmevio.photo.ui.blog.helper;

/**
 * 评论输入框的提示语：有评论与没有评论时不同
 */
public class GetEditHintHelper {

    private static final GetEditHintHelper INSTANCE = new GetEditHintHelper();

    private GetEditHintHelper() {
    }

    public static GetEditHintHelper getInstance() {
        return INSTANCE;
    }

    public String getEditHint(boolean isHasComment) {
        return isHasComment ? "说点什么吧..." : "还没有评论，快来抢沙发吧";
    }
}
