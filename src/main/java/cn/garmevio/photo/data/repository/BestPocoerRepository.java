/*
 * Keeps per-category lists of users in a local database and serves them as LiveData, with paging
 * and a follow toggle. queryBestPocoerInfos fetches the first page through NetworkBoundResource.
 * processBestResponse gives the incoming infos fresh local ids, the category's old info rows are
 * deleted, and saveBestResult stores a BestPocoerResult (ordered ids plus the next start offset)
 * together with the info and works rows. nextPageBestPocoerInfos reads that stored result, asks
 * the server from its start offset and appends the new ids to it. Reads watch the result row for a
 * typeId and rebuild the info list, with works attached, whenever it changes.
 */
package cn.garmevio.photo.data.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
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
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.NetworkBoundResource;
import cn.garmevio.photo.base.net.NextNetBoundResource;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.base.net.params.BestPocoerParams;
import cn.garmevio.photo.data.db.user.BestPocoerDao;
import cn.garmevio.photo.data.db.work.WorksDao;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerData;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerResonpse;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerResult;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerTab;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.schedulers.AppExecutors;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.AbsentLiveData;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.reactivestreams.Publisher;

@Singleton
public class BestPocoerRepository {

    /**
     * Supplies the schedulers: io() is the thread for the database and network work this class
     * schedules itself, and ui() is where loadInfos subscribes to the info query.
     */
    private AppExecutors scheduler;

    /**
     * Holds BestPocoerInfo rows and the BestPocoerResult rows looked up by typeId, whose ids say
     * which infos form a category's list and in what order.
     */
    private BestPocoerDao bestPocoerDao;

    /**
     * Stores the WorksInfo rows that an info refers to through its workIds; loadInfos joins them
     * back into each info's works list.
     */
    private WorksDao worksDao;

    @Inject
    BestPocoerRepository(AppExecutors scheduler, BestPocoerDao bestPocoerDao, WorksDao worksDao) {
        this.scheduler = scheduler;
        this.bestPocoerDao = bestPocoerDao;
        this.worksDao = worksDao;
    }

    /**
     * Clears the loading flag on each given info and writes the whole list back with one
     * updateInfos call on the io thread. The objects passed in are changed in place, so the
     * caller's copies show the cleared flag too.
     */
    public void resetAllLoadStatus(List<BestPocoerInfo> infos) {
        Flowable.just(infos)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.io())
                .subscribe(new Consumer<List<BestPocoerInfo>>() {
                    @Override
                    public void accept(List<BestPocoerInfo> infoList) throws Exception {
                        for (BestPocoerInfo info : infoList) {
                            info.setLikeLoading(false);
                        }
                        bestPocoerDao.updateInfos(infoList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Toggles following for the user behind info: a status of 1 selects the cancel endpoint, and
     * any other value selects the add endpoint.
     */
    public void handlerFollowStatus(final BestPocoerInfo info) {
        String uri = (1 == info.getVisitorFollowStatus()) ? ApiURL.SPACE_CANCEL_USER_FOLLOW : ApiURL.SPACE_ADD_USER_FOLLOW;
        Map<String, Object> params = new HashMap<>();
        // The login user id and token are read once here, when the method is called, not when the
        // request goes out.
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("visited_user_id", info.getUserId());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        final String url = uri;
        Flowable.just(info)
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.io())
                .doOnNext(new Consumer<BestPocoerInfo>() {
                    @Override
                    public void accept(BestPocoerInfo info) throws Exception {
                        // Saves the info as the caller passed it, before the request, so its
                        // current flags are stored while the request runs.
                        bestPocoerDao.updateInfo(info);
                    }
                })
                .concatMap(new Function<BestPocoerInfo, Publisher<? extends ApiResponse<SimpleSet>>>() {
                    @Override
                    public Publisher<? extends ApiResponse<SimpleSet>> apply(BestPocoerInfo info) throws Exception {
                        return HttpManager.rxPost(SimpleSet.class, url, params, false);
                    }
                })
                .subscribe(new Consumer<ApiResponse<SimpleSet>>() {
                    @Override
                    public void accept(ApiResponse<SimpleSet> response) throws Exception {
                        int code = response.code;
                        // Only a SUCCESS code flips the status: 1 becomes 0, and 0 or any other
                        // value becomes 1. A failure code leaves it unchanged, so a status of 0
                        // stays 0.
                        if (NetWarnMsg.SUCCESS == code) {
                            int followStatus = info.getVisitorFollowStatus();
                            info.setVisitorFollowStatus((1 == followStatus) ? 0 : 1);
                        }
                        // Whatever the code, the loading flag is cleared and the info is saved.
                        info.setLikeLoading(false);
                        bestPocoerDao.updateInfo(info);
                        // Re-saves the stored result for this typeId as it is; that result row is
                        // what loadFromDb watches through searchResult, so touching it lets the
                        // list pick up the changed info.
                        bestPocoerDao.updateResult(bestPocoerDao.findResult(info.getTypeId()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached on a network error or on an exception from the earlier database
                        // write. The status is left as it was, only the loading flag is cleared,
                        // and the same two saves as on success follow.
                        info.setLikeLoading(false);
                        bestPocoerDao.updateInfo(info);
                        bestPocoerDao.updateResult(bestPocoerDao.findResult(info.getTypeId()));
                    }
                });
    }

    /**
     * Returns an empty LiveData at once; the tabs arrive later through postValue once the config
     * file has been read and parsed. The emitted item is ignored and only starts the read on the
     * io thread.
     */
    public LiveData<List<BestPocoerTab>> queryBestPocoerTabs() {
        final MutableLiveData<List<BestPocoerTab>> tabs = new MutableLiveData<>();
        Flowable.just("")
                .observeOn(scheduler.io())
                .subscribeOn(scheduler.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String input) throws Exception {
                        readTabsFromConfig(tabs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        return tabs;
    }

    /**
     * Reads config file 1 through ConfigFileFactory; the listener parses its content into tabs
     * with AllGenusParse.parseBestPoco. It posts them with postValue, which may be called from any
     * thread, including the io thread this starts on.
     */
    private void readTabsFromConfig(MutableLiveData<List<BestPocoerTab>> articleTabs) {
        ConfigFileFactory fileFactory = new ConfigFileFactory.Builder(MyApplication.getAppContext())
                .setWhichConfigFile(1)
                .setResponseListener(new IConfigResponseListener() {
                    @Override
                    public void onCallback(String content) {
                        List<BestPocoerTab> datas = AllGenusParse.parseBestPoco(content);
                        articleTabs.postValue(datas);
                    }
                })
                .build();
        fileFactory.readConfigFile();
    }

    /**
     * Serves the list for reqParams.typeId from the database and fetches the first page of
     * pageLength items when the cache is empty or forceRefresh is set. A fetched answer replaces
     * all the category's earlier rows, including pages added by nextPageBestPocoerInfos.
     */
    public LiveData<Resource<List<BestPocoerInfo>>> queryBestPocoerInfos(final boolean forceRefresh, final int pageLength, final BestPocoerParams reqParams) {
        return new NetworkBoundResource<List<BestPocoerInfo>, BestPocoerResonpse>(scheduler) {
            @Override
            protected BestPocoerResonpse processResponse(ApiResponse<BestPocoerResonpse> response) {
                // Gives the infos their local ids before the base class hands the body on, so
                // saveCallResult already sees those ids.
                processBestResponse(response);
                return super.processResponse(response);
            }

            @Override
            protected void saveCallResult(@NonNull BestPocoerResonpse response) {
                // On a first load no result is stored yet, and nothing is deleted.
                BestPocoerResult current = bestPocoerDao.findResult(reqParams.typeId);
                if (current != null) {
                    //删除旧的数据
                    bestPocoerDao.deleteInfos(bestPocoerDao.findInfos(current.ids));
                }
                BestPocoerData data = response.getData();
                // start is set to pageLength, the offset the next page request will send: with
                // pageLength 20 the first page covers 0–19 and the next request asks from 20.
                BestPocoerResult result = new BestPocoerResult(reqParams.typeId, data.getIds(),
                        pageLength, data.getTotal(), data.isHasMore());
                saveBestResult(result, data);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<BestPocoerInfo> data) {
                // A stored list is reused unless it is missing or empty or the caller forces a
                // refresh.
                return data == null || data.isEmpty() || forceRefresh;
            }

            @NonNull
            @Override
            protected LiveData<List<BestPocoerInfo>> loadFromDb() {
                // Watches the result row for the typeId and switches to a new info query each time
                // that row changes; while no result is stored, AbsentLiveData takes its place.
                return Transformations.switchMap(bestPocoerDao.searchResult(reqParams.typeId), new androidx.arch.core.util.Function<BestPocoerResult, LiveData<List<BestPocoerInfo>>>() {
                    @Override
                    public LiveData<List<BestPocoerInfo>> apply(BestPocoerResult input) {
                        return (null == input) ? AbsentLiveData.<List<BestPocoerInfo>>create() : loadInfos(input);
                    }
                });
            }

            private LiveData<List<BestPocoerInfo>> loadInfos(BestPocoerResult input) {
                // Infos are loaded by the result's ids. The query is subscribed on the ui
                // scheduler, and its items are handled on io, where the works lookups run.
                return LiveDataReactiveStreams.fromPublisher(bestPocoerDao.loadInfos(input.ids)
                        .subscribeOn(scheduler.ui())
                        .observeOn(scheduler.io())
                        .doOnNext(new Consumer<List<BestPocoerInfo>>() {
                            @Override
                            public void accept(List<BestPocoerInfo> bestPocoerInfos) throws Exception {
                                // Rejoins each info with its works rows by workIds; when the
                                // lookup returns null, the info keeps the list it had.
                                for (BestPocoerInfo info : bestPocoerInfos) {
                                    List<WorksInfo> worksInfos = worksDao.findInfos(info.getWorkIds());
                                    if (worksInfos != null) {
                                        info.setWorksList(worksInfos);
                                    }
                                }
                            }
                        }));
            }

            @NonNull
            @Override
            protected Flowable<ApiResponse<BestPocoerResonpse>> loadFromHttp() {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("category", reqParams.typeId);
                paramsMap.put("user_id", reqParams.userId);
                // The first page always starts at offset 0.
                paramsMap.put("start", 0);
                paramsMap.put("length", pageLength);
                return HttpManager.rxGet(BestPocoerResonpse.class, ApiURL.WORKS_GET_WORKS_USER_FAVOURITE_LIST, paramsMap);
            }
        }.asLiveData();
    }

    /**
     * Loads the page after the stored ones for reqParams.typeId, and the Boolean reports whether
     * the server says more remain. It expects queryBestPocoerInfos to have stored a result for
     * this typeId, since both the request and the save read that result's start and ids.
     */
    public LiveData<Resource<Boolean>> nextPageBestPocoerInfos(final int pageLength, final BestPocoerParams reqParams) {
        return new NextNetBoundResource<BestPocoerResonpse>(scheduler) {
            @Override
            protected Boolean hasMore(@NonNull BestPocoerResonpse item) {
                return item.getData().isHasMore();
            }

            @Override
            protected BestPocoerResonpse processResponse(ApiResponse<BestPocoerResonpse> response) {
                processBestResponse(response);
                return super.processResponse(response);
            }

            @Override
            protected void saveCallResult(@NonNull BestPocoerResonpse response) {
                // Read again here so the new ids are appended to the latest stored list.
                BestPocoerResult current = bestPocoerDao.findResult(reqParams.typeId);

                BestPocoerData data = response.getData();

                //更新当前索引
                int start = current.start + pageLength;

                // Keeps the earlier ids first and the new page's ids after them, so list order
                // follows page order: ids 0–19 plus 20–39 give forty ids. Earlier info rows are
                // kept, not deleted.
                List<Integer> ids = new ArrayList<>();
                ids.addAll(current.ids);
                ids.addAll(data.getIds());
                BestPocoerResult merged = new BestPocoerResult(reqParams.typeId, ids, start,
                        response.getData().getTotal(), response.getData().isHasMore());

                saveBestResult(merged, data);
            }

            @NonNull
            @Override
            protected Flowable<ApiResponse<BestPocoerResonpse>> loadFromHttp() {
                // The request offset comes from the stored result, which is looked up on io; the
                // emitted typeId only starts the chain.
                return Flowable.just(reqParams.typeId)
                        .subscribeOn(scheduler.io())
                        .observeOn(scheduler.io())
                        .map(new Function<String, BestPocoerResult>() {
                            @Override
                            public BestPocoerResult apply(String input) throws Exception {
                                return bestPocoerDao.findResult(reqParams.typeId);
                            }
                        })
                        .concatMap(new Function<BestPocoerResult, Publisher<? extends ApiResponse<BestPocoerResonpse>>>() {
                            @Override
                            public Publisher<? extends ApiResponse<BestPocoerResonpse>> apply(BestPocoerResult result) throws Exception {
                                Map<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("category", reqParams.typeId);
                                paramsMap.put("user_id", reqParams.userId);
                                paramsMap.put("start", result.start);
                                paramsMap.put("length", pageLength);
                                return HttpManager.rxGet(BestPocoerResonpse.class, ApiURL.WORKS_GET_WORKS_USER_FAVOURITE_LIST, paramsMap);
                            }
                        });
            }
        }.asLiveData();
    }

    /**
     * Inserts the result row first. It then splits each info's works list out: the works ids go
     * onto the info as workIds and the works rows go to worksDao, so loadInfos can join them back.
     * Infos without a works list are saved with whatever workIds they carry, and finally every
     * info of the page is inserted.
     */
    private void saveBestResult(BestPocoerResult merged, BestPocoerData data) {
        bestPocoerDao.insertResult(merged);
        //更新或插入最新的数据
        for (BestPocoerInfo info : data.getList()) {
            List<WorksInfo> worksInfos = info.getWorksList();
            if (worksInfos != null) {
                List<Integer> workIds = new LinkedList<>();
                for (WorksInfo worksInfo : worksInfos) {
                    workIds.add(Integer.valueOf(worksInfo.getWorksId()));
                }
                info.setWorkIds(workIds);
                worksDao.insertInfos(worksInfos);
            }
        }
        bestPocoerDao.insertInfos(data.getList());
    }

    /**
     * Gives incoming infos local ids that continue after the highest stored one, so they never
     * clash with rows that are kept. If the last id is 41, three infos get 42, 43 and 44. An empty
     * table starts at 0. The response body is modified in place: its ids become these local ids.
     */
    private void processBestResponse(ApiResponse<BestPocoerResonpse> response) {
        BestPocoerInfo lastInfo = bestPocoerDao.findLast();
        int start = 0;
        if (lastInfo == null) {
            start = 0;
        } else {
            start = lastInfo.getId() + 1;
        }
        List<BestPocoerInfo> infos = response.body.getData().getList();
        List<Integer> ids = response.body.getData().getIds();
        // The ids sent by the server are dropped. The list is cleared in place, so it must be
        // mutable, and it is refilled in the order of the infos, so the i-th id belongs to the
        // i-th info.
        ids.clear();
        for (BestPocoerInfo info : infos) {
            info.setId(start);
            ids.add(start);
            start++;
        }
    }
}
