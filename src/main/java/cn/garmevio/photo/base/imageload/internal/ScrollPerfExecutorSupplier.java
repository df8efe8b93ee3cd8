/*
 * Builds four fixed thread pools once, in the constructor, and hands them to Fresco through the
 * ExecutorSupplier callbacks. Local storage reads, writes and thumbnail work all share the
 * two-thread I/O pool. Decoding uses numDecodeThreads threads, general background work uses
 * numCpuBoundThreads threads, and lightweight work uses one thread. Every pool's threads run at
 * Android background priority, below the UI thread.
 */
package cn.garmevio.photo.base.imageload.internal;

import android.os.Process;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Fresco executors that keep image work off the scrolling UI: decoding runs on its own pool of
 * background-priority threads, CPU-bound work on numCpuBoundThreads threads.
 */
public class ScrollPerfExecutorSupplier implements ExecutorSupplier {

    private static final int NUM_IO_BOUND_THREADS = 2;
    private static final int NUM_LIGHTWEIGHT_BACKGROUND_THREADS = 1;

    private final Executor mIoBoundExecutor;
    private final Executor mDecodeExecutor;
    private final Executor mBackgroundExecutor;
    private final Executor mLightWeightBackgroundExecutor;

    /**
     * Both counts go straight to Executors.newFixedThreadPool, which throws
     * IllegalArgumentException for zero or less. For example, passing NUMBER_OF_PROCESSORS and 2
     * on a four-core device gives 4 background threads and 2 decode threads.
     */
    public ScrollPerfExecutorSupplier(int numCpuBoundThreads, int numDecodeThreads) {
        mIoBoundExecutor = Executors.newFixedThreadPool(NUM_IO_BOUND_THREADS,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoIoBoundExecutor", true));
        mDecodeExecutor = Executors.newFixedThreadPool(numDecodeThreads,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoDecodeExecutor", true));
        mBackgroundExecutor = Executors.newFixedThreadPool(numCpuBoundThreads,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoBackgroundExecutor", true));
        mLightWeightBackgroundExecutor = Executors.newFixedThreadPool(NUM_LIGHTWEIGHT_BACKGROUND_THREADS,
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "FrescoLightWeightBackgroundExecutor", true));
    }

    @Override
    public Executor forLocalStorageRead() {
        // Reads and writes share the same two threads, so a slow write can hold up reads queued
        // behind it.
        return mIoBoundExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return mIoBoundExecutor;
    }

    @Override
    public Executor forDecode() {
        return mDecodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return mBackgroundExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return mLightWeightBackgroundExecutor;
    }

    @Override
    public Executor forThumbnailProducer() {
        return mIoBoundExecutor;
    }
}
