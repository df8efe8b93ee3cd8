/*
 * Supplies article tabs and paged article lists to observers as LiveData. Tabs are read on an IO
 * thread from config file 1 and parsed by AllGenusParse. Article lists go through
 * NetworkBoundResource, which stores each response in ArticleDao as an ArticleResult (ordered ids,
 * next offset, total, hasMore) plus the article rows, then reads the rows back in that id order.
 * nextPageArticleInfos reads and extends the ArticleResult that queryArticleInfos stored for the
 * same type id, so the first page must be saved before a next page is asked for.
 */
package cn.garmevio.photo.data.repository;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;
import cn.garmevio.photo.base.net.ApiResponse;
import cn.garmevio.photo.base.net.HttpManager;
import cn.garmevio.photo.base.net.NetworkBoundResource;
import cn.garmevio.photo.base.net.NextNetBoundResource;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.db.article.ArticleDao;
import cn.garmevio.photo.data.model.article.ArticleData;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.data.model.article.ArticleResponse;
import cn.garmevio.photo.data.model.article.ArticleResult;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.schedulers.AppExecutors;
import cn.garmevio.photo.ui.utils.AbsentLiveData;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.reactivestreams.Publisher;

@Singleton
public class ArticleRepository {

    private AppExecutors scheduler;
    private ArticleDao articleDao;

    @Inject
    ArticleRepository(AppExecutors scheduler, ArticleDao articleDao) {
        this.scheduler = scheduler;
        this.articleDao = articleDao;
    }

    /**
     * Returns the LiveData at once and fills it later from the IO thread. Any error in the
     * pipeline posts an empty list, so observers still get a value.
     */
    public LiveData<List<ArticleTab>> queryArticleTabs(final String navName) {

        MutableLiveData<List<ArticleTab>> articleTabs = new MutableLiveData<>();

        Flowable.just(navName)
                .observeOn(scheduler.io())
                .subscribeOn(scheduler.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        readTabsFromConfig(s, articleTabs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        articleTabs.postValue(new ArrayList<ArticleTab>());
                    }
                });
        return articleTabs;
    }

    /**
     * Both the read and the listener callback may run off the main thread, which is why the tabs
     * are sent with postValue rather than setValue.
     */
    private void readTabsFromConfig(String navName, final MutableLiveData<List<ArticleTab>> articleTabs) {
        ConfigFileFactory fileFactory = new ConfigFileFactory.Builder(MyApplication.getAppContext())
                .setWhichConfigFile(1)
                .setResponseListener(new IConfigResponseListener() {
                    @Override
                    public void onCallback(String json) {
                        List<ArticleTab> datas = AllGenusParse.parseBaseArticleTab(navName, json);
                        articleTabs.postValue(datas);
                    }
                }).build();
        fileFactory.readConfigFile();
    }

    /**
     * Loads the first page for typeId, pageLength items long. Cached rows are shown first, and the
     * network is used only when shouldFetch allows.
     */
    public LiveData<Resource<List<ArticleInfo>>> queryArticleInfos(final boolean forceRefresh, final int pageLength, final String typeId) {
        return new NetworkBoundResource<List<ArticleInfo>, ArticleResponse>(scheduler) {

            @Override
            protected void saveCallResult(@NonNull ArticleResponse item) {
                ArticleData data = item.getData();
                // The third argument is the offset of the next page, so it is pageLength. For
                // example, with pageLength 20 this page asks for start 0 and stores 20, and the
                // next-page request then uses start 20.
                ArticleResult result = new ArticleResult(typeId, data.getArticleIds(), pageLength, data.getTotal(), data.isHasMore());
                articleDao.insertArticleResult(result);
                articleDao.insertArticleInfos(data.getArticleInfoList());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<ArticleInfo> data) {
                // Fetches when there is no cached result, when it has no rows, or when
                // forceRefresh is set; otherwise the cached list is kept.
                return data == null || data.isEmpty() || forceRefresh;
            }

            @NonNull
            @Override
            protected LiveData<List<ArticleInfo>> loadFromDb() {
                // switchMap reloads the article rows each time the stored ArticleResult for typeId
                // changes, so a saved page shows up without a new call. If no result is stored,
                // AbsentLiveData.create() is used instead of a query.
                return Transformations.switchMap(articleDao.searchArticleResult(typeId), new Function<ArticleResult, LiveData<List<ArticleInfo>>>() {
                    @Override
                    public LiveData<List<ArticleInfo>> apply(ArticleResult input) {
                        if (input == null) {
                            return AbsentLiveData.create();
                        } else {
                            return articleDao.loadOrdered(input.articleIds);
                        }
                    }
                });
            }

            @NonNull
            @Override
            protected Flowable<ApiResponse<ArticleResponse>> loadFromHttp() {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("type_id", typeId);
                // The first page always starts at offset 0, whatever was cached before.
                paramsMap.put("start", 0);
                paramsMap.put("length", pageLength);
                return HttpManager.rxGet(ArticleResponse.class, ApiURL.ARTICLE_GET_ARTICLE_LIST, paramsMap);
            }
        }.asLiveData();
    }

    /**
     * Fetches the page after the cached one and adds it to the stored ArticleResult. The
     * resource's value is the response's hasMore flag.
     */
    public LiveData<Resource<Boolean>> nextPageArticleInfos(final int pageLength, final String typeId) {

        return new NextNetBoundResource<ArticleResponse>(scheduler) {

            @Override
            protected Boolean hasMore(@NonNull ArticleResponse item) {
                return item.getData().isHasMore();
            }

            @Override
            protected void saveCallResult(@NonNull ArticleResponse item) {
                // Assumes the ArticleResult for typeId is still stored, because its ids and start
                // are read with no check.
                ArticleResult articleResult = articleDao.findArticleResult(typeId);
                // Old ids come first and new ids follow, and the offset moves on by pageLength.
                // For example, stored ids [1,2] with start 2 and pageLength 2, plus response ids
                // [3,4], gives [1,2,3,4] with start 4. Total and hasMore are taken from the new
                // response.
                int start = articleResult.start + pageLength;
                List<Integer> ids = new ArrayList<>();
                ids.addAll(articleResult.articleIds);
                ids.addAll(item.getData().getArticleIds());
                ArticleResult mArticleResult = new ArticleResult(typeId, ids, start, item.getData().getTotal(), item.getData().isHasMore());
                articleDao.insertArticleResult(mArticleResult);
                articleDao.insertArticleInfos(item.getData().getArticleInfoList());
            }

            @NonNull
            @Override
            protected Flowable<ApiResponse<ArticleResponse>> loadFromHttp() {

                // The DAO lookup runs inside the Flowable on the IO scheduler, so the database is
                // not read on the caller's thread. concatMap then sends the one request using the
                // stored offset.
                return Flowable.just(typeId)
                        .subscribeOn(scheduler.io())
                        .observeOn(scheduler.io())
                        .map(new io.reactivex.functions.Function<String, ArticleResult>() {
                            @Override
                            public ArticleResult apply(String s) throws Exception {
                                return articleDao.findArticleResult(typeId);
                            }
                        }).concatMap(new io.reactivex.functions.Function<ArticleResult, Publisher<? extends ApiResponse<ArticleResponse>>>() {
                            @Override
                            public Publisher<? extends ApiResponse<ArticleResponse>> apply(ArticleResult articleResult) throws Exception {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("type_id", typeId);
                                paramsMap.put("start", articleResult.start);
                                paramsMap.put("length", pageLength);
                                return HttpManager.rxGet(ArticleResponse.class, ApiURL.ARTICLE_GET_ARTICLE_LIST, paramsMap);
                            }
                        });

            }
        }.asLiveData();

    }
}
