package cn.garmevio.photo.ui.school.bean.event;

/**
 * Asks the course or article list of a category to reload; fromTag 0 = course, 1 = article.
 */
public class NotifySchoolRefresh {
    private int categoryId;
    private int fromTag;

    public NotifySchoolRefresh(int categoryId, int fromTag) {
        this.categoryId = categoryId;
        this.fromTag = fromTag;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getFromTag() {
        return fromTag;
    }
}
