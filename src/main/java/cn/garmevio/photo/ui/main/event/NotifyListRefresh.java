/*
 * Event object that carries a list-refresh request together with a tag for the page it came from.
 * Its two constructors fill different subsets of the fields.
 */
package cn.garmevio.photo.ui.main.event;

public class NotifyListRefresh {

    private String type;
    private String category;
    private boolean needReload;
    // 用于匹配当前通知来自哪个页面
    private String pageTag;
    private int siteId;

    /**
     * Leaves category null and needReload false, so receivers of this form should rely on type,
     * siteId and pageTag.
     */
    public NotifyListRefresh(String type, int siteId, String tag) {
        this.type = type;
        this.pageTag = tag;
        this.siteId = siteId;
    }

    /**
     * Leaves siteId at 0, so receivers of this form cannot tell an unset site from a site numbered
     * 0.
     */
    public NotifyListRefresh(String category, String type, boolean needReload, String tag) {
        this.category = category;
        this.type = type;
        this.needReload = needReload;
        this.pageTag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
