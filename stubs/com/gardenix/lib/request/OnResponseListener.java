// Stand-in for the maker's gardenix request library (com.gardenix.lib.request.OnResponseListener), which no registry
// serves.
package com.gardenix.lib.request;

public interface OnResponseListener<T> {
    void onCacheCallback(T cacheData);

    void onRequestStateChange(RequestContoller.RequestState state);

    void onResponse(T data, String tag, int recode);
}
