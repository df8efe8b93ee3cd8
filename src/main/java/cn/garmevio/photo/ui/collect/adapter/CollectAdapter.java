/*
 * Builds the collection page's mixed list. update() clears every row and rebuilds them in a fixed
 * order: the works header and one WorksItem, then the articles header and one row per article,
 * then the albums header and one row per album. Each BaseItem creates and binds its own view
 * holder. AdapterTypeManager maps each item to an integer view type and maps a type back to an
 * item able to create that holder. Section headers are always added, but a section's content rows
 * are added only when its list is non-null and non-empty.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.data.model.collect.space.CollectSet;
import cn.garmevio.photo.data.model.collect.space.PointData;
import cn.garmevio.photo.data.model.collect.space.article.ArticleListItem;
import cn.garmevio.photo.ui.utils.AdapterTypeManager;

import java.util.LinkedList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These match the type set on each section header's PointData: articles 0, works 1, albums 2.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_WORK = 1;
    public static final int TYPE_ALBUM = 2;

    /**
     * The flattened rows in display order; adapter positions index straight into this list.
     */
    private List<BaseItem> mItems = new LinkedList<>();
    private AdapterTypeManager<BaseItem> typeManager = new AdapterTypeManager<>();
    private Context mContext;
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public CollectAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        BaseItem item = mItems.get(position);
        return typeManager.toType(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder comes from the item that typeManager returns for this viewType, not from the
        // item being bound. Every item of one type must therefore build the same kind of holder.
        BaseItem item = typeManager.toItemView(viewType);
        return item.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding uses the item at this position, which writes its own data into the shared
        // holder.
        BaseItem item = mItems.get(position);
        item.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * collectSet and its three section objects must be non-null, because getTotal() is called on
     * each one before the null checks in the add methods. With totals 3, 0 and 2 and matching
     * lists, this gives 6 rows: works header "作品(3)", one WorksItem, articles header "文章", albums
     * header "专辑(2)" and two AlbumItems.
     */
    public void update(CollectSet collectSet) {
        mItems.clear();
        addWorkPointItem(collectSet.getWorkListData().getTotal());
        addWorksItem(collectSet.getWorkListData());
        addArticlePointItem(collectSet.getArticleData().getTotal());
        addArticleItem(collectSet.getArticleData());
        addAlbumPointItem(collectSet.getAlbumData().getTotal());
        addAlbumItem(collectSet.getAlbumData());
        notifyDataSetChanged();
    }

    private void addAlbumItem(BaseDataListData<UserAlbumBean> albumData) {
        if (albumData == null || albumData.getList() == null || albumData.getList().isEmpty()) {
            return;
        }
        List<UserAlbumBean> list = albumData.getList();
        for (UserAlbumBean bean : list) {
            mItems.add(new AlbumItem(mContext, bean));
        }
    }

    private void addWorksItem(BaseDataListData<WorksInfo> beanBaseDataListData) {
        if (beanBaseDataListData == null || beanBaseDataListData.getList() == null || beanBaseDataListData.getList().isEmpty()) {
            return;
        }
        // All the works share one WorksItem row, unlike articles and albums, which get one row
        // each.
        WorksItem worksItem = new WorksItem(beanBaseDataListData);
        mItems.add(worksItem);
    }

    private void addArticleItem(BaseDataListData<ArticleListItem> articleData) {
        if (articleData == null || articleData.getList() == null || articleData.getList().isEmpty()) {
            return;
        }
        List<ArticleListItem> list = articleData.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ArticleListItem item : list) {
            // Each article row captures the callback set at this moment.
            ArticleItem articleItem = new ArticleItem(item, mCallBack);
            mItems.add(articleItem);
        }
    }

    /**
     * 收藏的文章
     */
    private void addArticlePointItem(int total) {
        PointData pointData = new PointData();
        pointData.setType(0);
        // The count is shown only when the total is positive. For example, 5 gives "文章(5)", while
        // 0 gives plain "文章".
        if (total > 0) {
            pointData.setLeftTitle("文章(" + total + ")");
        } else {
            pointData.setLeftTitle("文章");
        }
        pointData.setRightTitle("更多");
        PointItem pointItem = new PointItem(pointData);
        mItems.add(pointItem);
    }

    /**
     * 收藏的作品
     */
    private void addWorkPointItem(int total) {
        PointData pointData = new PointData();
        pointData.setType(1);
        if (total > 0) {
            pointData.setLeftTitle("作品(" + total + ")");
        } else {
            pointData.setLeftTitle("作品");
        }
        // Every header's right title is the same "更多" (more) label.
        pointData.setRightTitle("更多");
        PointItem pointItem = new PointItem(pointData);
        mItems.add(pointItem);
    }

    /**
     * 收藏的专辑
     */
    private void addAlbumPointItem(int total) {
        PointData pointData = new PointData();
        // Type 2 here lines up with TYPE_ALBUM.
        pointData.setType(2);
        if (total > 0) {
            pointData.setLeftTitle("专辑(" + total + ")");
        } else {
            pointData.setLeftTitle("专辑");
        }
        pointData.setRightTitle("更多");
        PointItem pointItem = new PointItem(pointData);
        mItems.add(pointItem);
    }

    /**
     * Receives the URL of the article row that was tapped.
     */
    public interface CallBack {
        void clickArticle(String url);
    }
}
