/*
 * Groups three result lists for one collection view: collected works, articles and albums, each
 * held in a BaseDataListData wrapper typed by its item class. The fields have no @SerializedName
 * and start as null until the setters fill them, so callers must check each list before use.
 */
package cn.garmevio.photo.data.model.collect.space;

import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.data.model.collect.space.article.ArticleListItem;

public class CollectSet {
    private BaseDataListData<WorksInfo> workListData;
    private BaseDataListData<ArticleListItem> articleData;
    private BaseDataListData<UserAlbumBean> albumData;

    public BaseDataListData<WorksInfo> getWorkListData() {
        return workListData;
    }

    public void setWorkListData(BaseDataListData<WorksInfo> workListData) {
        this.workListData = workListData;
    }

    public BaseDataListData<ArticleListItem> getArticleData() {
        return articleData;
    }

    public void setArticleData(BaseDataListData<ArticleListItem> articleData) {
        this.articleData = articleData;
    }

    public BaseDataListData<UserAlbumBean> getAlbumData() {
        return albumData;
    }

    public void setAlbumData(BaseDataListData<UserAlbumBean> albumData) {
        this.albumData = albumData;
    }
}
