/*
 * Exposes three article streams to the UI, and each is driven by a one-string trigger: a nav name
 * loads the tab list, a type id loads the first page of articles, and a type id asks the
 * repository for the next page. Each trigger is a MutableLiveData passed through
 * Transformations.switchMap. A repository query therefore runs only while its output has an active
 * observer, and a new trigger value drops the previous query's LiveData.
 */
package cn.garmevio.photo.ui.article.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.repository.ArticleRepository;

import java.util.List;

import javax.inject.Inject;

public class ArticleViewModel extends ViewModel {

    private ArticleRepository mArticleRepo;
    //文章分类列表
    private LiveData<List<ArticleTab>> mArticleTabs;
    //当前显示的文章内容
    private LiveData<Resource<List<ArticleInfo>>> mArticles;
    //加载更多的状态
    private LiveData<Resource<Boolean>> mLoadMoreState;
    //当前是否是无缓存刷新
    private boolean forceRefresh;

    @Inject
    public ArticleViewModel(ArticleRepository articleRepo) {
        mArticleRepo = articleRepo;

        // The trigger fields are declared further down, but their initializers run before this
        // constructor body, so they are already non-null here.
        mArticleTabs = Transformations.switchMap(mNavName, new Function<String, LiveData<List<ArticleTab>>>() {
            @Override
            public LiveData<List<ArticleTab>> apply(String input) {
                return mArticleRepo.queryArticleTabs(input);
            }
        });

        mArticles = Transformations.switchMap(mRefreshParams, new Function<String, LiveData<Resource<List<ArticleInfo>>>>() {
            @Override
            public LiveData<Resource<List<ArticleInfo>>> apply(String typeId) {
                // forceRefresh is read when this function actually runs, not at the moment the
                // trigger was set.
                return mArticleRepo.queryArticleInfos(forceRefresh, PAGE_LENGTH, typeId);
            }
        });

        mLoadMoreState = Transformations.switchMap(mLoadMoreParams, new Function<String, LiveData<Resource<Boolean>>>() {
            @Override
            public LiveData<Resource<Boolean>> apply(String typeId) {
                return mArticleRepo.nextPageArticleInfos(PAGE_LENGTH, typeId);
            }
        });
    }

    public LiveData<List<ArticleTab>> getArticleTabs() {
        return mArticleTabs;
    }

    /**
     * Page size passed to both the refresh query and the next-page query.
     */
    private final int PAGE_LENGTH = 15;
    private final MutableLiveData<String> mNavName = new MutableLiveData<>();
    /**
     * Only the first name takes effect: once a value is stored, each call re-emits that stored
     * value, which re-runs the tab query, and the argument is ignored.
     */
    public void queryArticleTabs(String navName) {
        if (mNavName.getValue() != null) {
            mNavName.setValue(mNavName.getValue());
        } else {
            mNavName.setValue(navName);
        }
    }

    public LiveData<Resource<List<ArticleInfo>>> getArticles() {
        return mArticles;
    }

    private final MutableLiveData<String> mRefreshParams = new MutableLiveData<>();
    public void refreshArticleInfos(String typeId) {
        // Set before setValue so the switchMap function that reads it sees true.
        forceRefresh = true;
        mRefreshParams.setValue(typeId);
    }

    public LiveData<Resource<Boolean>> getLoadMoreState() {
        return mLoadMoreState;
    }

    private final MutableLiveData<String> mLoadMoreParams = new MutableLiveData<>();
    public void nextPageArticleInfos(String typeId) {
        mLoadMoreParams.setValue(typeId);
    }
}
