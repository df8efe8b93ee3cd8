package com.zhy.http.okhttp.utils;

/**
 *
 * @描述: 同步请求进度回调
 */
public interface SyncProcessListener {
    /**
     * 提供进度
     */
    void inProgress(float progress);
}
