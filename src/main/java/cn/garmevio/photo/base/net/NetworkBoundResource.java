/*
 * Starts on the main thread: the constructor publishes loading with no data, then watches the
 * database LiveData and asks shouldFetch about its first value only. If no fetch is needed, that
 * value and later database values are served as success. Otherwise each database value is
 * republished as loading while loadFromHttp runs on the io scheduler, and its answer is handled on
 * the disk scheduler, where a good body passes through processResponse and saveCallResult. After
 * success, a fresh loadFromDb source feeds success values on the ui scheduler. After a failure,
 * onFetchFailed runs and the current database values are served as error with the message.
 */
package cn.garmevio.photo.base.net;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import cn.garmevio.photo.schedulers.AppExecutors;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/**
 * Serves data from the database and refreshes it from the network: loading with the cached data
 * first, then success with the saved answer, or error with the cached data when the request fails.
 *
 * @param <ResultType>  what the database gives
 * @param <RequestType> what the API answers
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final AppExecutors executors;
    /**
     * The only stream callers see; sources are added to it and removed from it as the state moves
     * from loading to success or error.
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    @MainThread
    public NetworkBoundResource(AppExecutors executors) {
        this.executors = executors;
        // Uses setValue rather than postValue, which LiveData allows only on the main thread,
        // hence the @MainThread constructor.
        result.setValue(Resource.<ResultType>loading(null));
        // loadFromDb is abstract and runs inside the superclass constructor, so a subclass's own
        // field initialisers have not run yet when it is called.
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType data) {
                // Removed first so this observer handles just the first database value and the
                // fetch decision is made once.
                result.removeSource(dbSource);
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource);
                } else {
                    // Re-adding the same dbSource is allowed only because its earlier observer was
                    // removed; MediatorLiveData throws when one source is added with a second,
                    // different observer.
                    result.addSource(dbSource, new Observer<ResultType>() {
                        @Override
                        public void onChanged(ResultType newData) {
                            setValue(Resource.success(newData));
                        }
                    });
                }
            }
        });
    }

    @MainThread
    private void setValue(Resource<ResultType> newValue) {
        Resource<ResultType> old = result.getValue();
        // Skips a repeat of the same state. Data is compared by reference, so loading(x) followed
        // by loading(x) with the same x publishes once, while a new object with equal content is
        // published again.
        if (old == null || old.status != newValue.status || old.data != newValue.data) {
            result.setValue(newValue);
        }
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        // While the request runs, observers get each cached database value wrapped as loading.
        result.addSource(dbSource, new Observer<ResultType>() {
            @Override
            public void onChanged(ResultType newData) {
                setValue(Resource.loading(newData));
            }
        });
        // The request runs on io and the handlers below run on disk, which keeps saveCallResult
        // off the main thread as @WorkerThread asks; result is changed only through the ui
        // scheduler.
        loadFromHttp()
                .subscribeOn(executors.io())
                .observeOn(executors.disk())
                .subscribe(new Consumer<ApiResponse<RequestType>>() {
                    @Override
                    public void accept(final ApiResponse<RequestType> response) throws Exception {
                        if (response.isSuccessful()) {
                            // By default processResponse returns the body, which isSuccessful has
                            // already checked is non-null.
                            saveCallResult(processResponse(response));
                            // Sources of a MediatorLiveData may be changed only on the main
                            // thread, so the switch is scheduled on ui.
                            executors.ui().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    // Dropping the old source before adding the new one stops late
                                    // loading values from arriving after success.
                                    result.removeSource(dbSource);
                                    // Read the database again: the saved answer is what is served.
                                    result.addSource(loadFromDb(), new Observer<ResultType>() {
                                        @Override
                                        public void onChanged(ResultType newData) {
                                            setValue(Resource.success(newData));
                                        }
                                    });
                                }
                            });
                        } else {
                            onFetchFailed();
                            // postError also hops to the ui scheduler before it touches the
                            // mediator's sources.
                            postError(dbSource, response.errorMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFetchFailed();
                        // Also reached when the success consumer above throws, since RxJava sends
                        // that exception to this error consumer.
                        postError(dbSource, throwable.getMessage());
                    }
                });
    }

    private void postError(final LiveData<ResultType> dbSource, final String message) {
        executors.ui().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Replaces the loading observer; while result is observed, the new observer gets
                // the source's current value at once, so error is published with the cached data.
                result.removeSource(dbSource);
                result.addSource(dbSource, new Observer<ResultType>() {
                    @Override
                    public void onChanged(ResultType newData) {
                        setValue(Resource.error(message, newData));
                    }
                });
            }
        });
    }

    /**
     * Empty hook, called on the disk scheduler before the error is posted.
     */
    protected void onFetchFailed() {
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    @WorkerThread
    protected RequestType processResponse(ApiResponse<RequestType> response) {
        return response.body;
    }

    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    /**
     * Gets the first database value only, which may be null.
     */
    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    protected abstract Flowable<ApiResponse<RequestType>> loadFromHttp();
}
