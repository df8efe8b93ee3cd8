package cn.garmevio.photo.ui.article;

import android.os.Handler;

/**
 * Article pages of one type for the older list screens, through ArticleListViewModel: the first
 * page shows from the cache (103 when none is kept) and then from the network (100, or 101 on
 * failure); later pages come from the network.
 */
public class ArticlePresenter {

    private static final int FIRST_PAGE_LENGTH = 10;

    private final ArticleListViewModel mViewModel;

    public ArticlePresenter(Handler handler) {
        mViewModel = new ArticleListViewModel(handler);
    }

    public void loadFirstPage(String typeId) {
        mViewModel.loadFromCache(typeId);
        mViewModel.loadFromHttp(typeId, 0, FIRST_PAGE_LENGTH);
    }

    public void loadList(String typeId, int start, int length) {
        mViewModel.loadFromHttp(typeId, start, length);
    }

    /** Start of the page asked last. */
    public int getOffset() {
        return mViewModel.getStart();
    }
}
