// Stand-in for the maker's gardenix request library (com.gardenix.lib.request.RequestUtils), which no registry
// serves. The group chat service cannot be had here: a group list request answers, on the main thread, that the
// user is in no group.
package com.gardenix.lib.request;

import android.os.Handler;
import android.os.Looper;

import com.gardenix.lib.request.bean.GroupListData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestUtils {
    private static final List<OnResponseListener<?>> listeners = new CopyOnWriteArrayList<>();

    public static void getGroupListData(final String uid, final OnResponseListener<GroupListData> listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.remove(listener)) return;
                GroupListData data = new GroupListData();
                data.result = DataResult.SUCCESS;
                data.list = new ArrayList<>();
                listener.onResponse(data, "group_list_" + uid, 200);
            }
        });
    }

    public static void removeOnResponseListener(OnResponseListener<?> listener) {
        while (listeners.remove(listener)) {
        }
    }
}
