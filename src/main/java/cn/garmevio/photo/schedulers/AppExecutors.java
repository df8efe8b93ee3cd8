package cn.garmevio.photo.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the repositories run their streams on: io for disk and network work, disk (one
 * thread) for saving answers one at a time, ui for the main thread.
 */
@Singleton
public class AppExecutors {
    private final Scheduler mIo;
    private final Scheduler mDisk = Schedulers.single();
    private final Scheduler mUi;

    @Inject
    public AppExecutors() {
        mIo = Schedulers.io();
        final Handler handler = new Handler(Looper.getMainLooper());
        mUi = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

    public Scheduler io() {
        return mIo;
    }

    public Scheduler disk() {
        return mDisk;
    }

    public Scheduler ui() {
        return mUi;
    }
}
