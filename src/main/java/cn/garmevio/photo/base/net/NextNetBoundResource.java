/*
 * Starts a single request in the constructor and publishes loading first, on the main thread. The
 * answer arrives on the disk scheduler: a good one passes through processResponse, is saved with
 * saveCallResult, and then hasMore decides the success value. A failed answer or a thrown error
 * posts error with true. postValue is used there because those callbacks run off the main thread.
 */
package cn.garmevio.photo.base.net;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.garmevio.photo.schedulers.AppExecutors;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/**
 * Loads the next page from the network and saves it: loading, then success with whether more
 * pages follow, or error (more pages still assumed) when the request fails.
 *
 * @param <RequestType> what the API answers
 */
public abstract class NextNetBoundResource<RequestType> {

    /**
     * Carries only whether more pages follow; the loaded items reach observers only through what
     * saveCallResult stores.
     */
    private final MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();

    @MainThread
    public NextNetBoundResource(AppExecutors executors) {
        result.setValue(Resource.<Boolean>loading(null));
        // The subscription is not kept, so nothing here can cancel it and it runs to its end even
        // when no one observes.
        loadFromHttp()
                .subscribeOn(executors.io())
                .observeOn(executors.disk())
                .subscribe(new Consumer<ApiResponse<RequestType>>() {
                    @Override
                    public void accept(ApiResponse<RequestType> response) throws Exception {
                        if (response.isSuccessful()) {
                            RequestType item = processResponse(response);
                            saveCallResult(item);
                            // hasMore is called on the disk thread, after the item is saved.
                            result.postValue(Resource.success(hasMore(item)));
                        } else {
                            // The data true means more pages are still assumed after this failure.
                            result.postValue(Resource.error(response.errorMessage, true));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        result.postValue(Resource.error(throwable.getMessage(), true));
                    }
                });
    }

    public LiveData<Resource<Boolean>> asLiveData() {
        return result;
    }

    @WorkerThread
    protected RequestType processResponse(ApiResponse<RequestType> response) {
        return response.body;
    }

    protected abstract Boolean hasMore(@NonNull RequestType item);

    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    @NonNull
    protected abstract Flowable<ApiResponse<RequestType>> loadFromHttp();
}
