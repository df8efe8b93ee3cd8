/*
 * Keeps a per-user cache of group lists, fetched through RequestUtils or edited locally, and turns
 * the logged-in user's groups into "group/<id>" topic strings for registered listeners. One shared
 * instance holds the map and the listener list, so every caller sees the same state. When a getter
 * misses the cache, it starts a fetch and returns null. The result later arrives through the
 * response listener, is stored under the login uid and is pushed to listeners. Local adds notify
 * listeners only when the edited user is the logged-in one.
 */
package com.gardenix.lib.common.mqttchat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gardenix.lib.request.DataResult;
import com.gardenix.lib.request.OnResponseListener;
import com.gardenix.lib.request.RequestContoller;
import com.gardenix.lib.request.RequestUtils;
import com.gardenix.lib.request.bean.GroupListData;
import com.gardenix.lib.xiake.Configure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description:群管理类
 */
public class GroupManager {
    /**
     * Created lazily in getInstance; volatile so the double-checked lock there never hands out a
     * half-built object.
     */
    private static volatile GroupManager instance = null;
    /**
     * Called in insertion order; addOnGroupDataChangeListener keeps each listener at most once.
     */
    private List<OnGroupDataChangeListener> listeners = new ArrayList<>();
    /**
     * Group lists keyed by user id; an entry exists only after a successful fetch or a local
     * addGroup.
     */
    private ConcurrentHashMap<String, GroupListData> groupDataMap = new ConcurrentHashMap<>();

    private GroupManager() {
    }

    public interface OnGroupDataChangeListener {
        void onGroupDataChange(String[] topics, String uid);
    }


    /**
     * A null or empty uid is ignored, so no request is sent without a user.
     */
    private void requestGroupList(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        RequestUtils.getGroupListData(uid, responseListener);
    }

    /**
     * Shared by every fetch and detached from RequestUtils in clear; cache callbacks and state
     * changes do nothing, so only network responses update the map.
     */
    private OnResponseListener<GroupListData> responseListener = new OnResponseListener<GroupListData>() {
        @Override
        public void onCacheCallback(GroupListData cacheData) {
            handleCache(cacheData);
        }

        @Override
        public void onRequestStateChange(RequestContoller.RequestState state) {

        }

        @Override
        public void onResponse(GroupListData data, String tag, int recode) {
            handleResponse(data, tag, recode);
        }

        private void handleCache(GroupListData cacheData) {

        }

        private void handleResponse(GroupListData data, String tag, int recode) {
            // A response counts as success only when data is present and its result code is a
            // success. It is always stored under the current login uid, whatever uid was requested.
            if (data != null && DataResult.isSuccess(data.result)) {
                groupDataMap.put(Configure.getLoginUid(), data);
                dispatchGroupData(data);
            } else {
                // Retry after a delay on failure
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry asks for whoever is logged in when it fires, not the uid first
                        // requested, and another failure schedules one more retry 5 s later.
                        requestGroupList(Configure.getLoginUid());
                    }
                }, 5000);
            }
        }
    };

    /**
     * The unsynchronized first check keeps the common path lock-free; the second check stops two
     * threads that both saw null from creating two instances.
     */
    public static GroupManager getInstance() {
        if (null == instance) {
            synchronized (GroupManager.class) {
                if (null == instance) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps each group to "group/" plus its group_id, keeping list order; e.g. ids "12" and "34"
     * give ["group/12", "group/34"]. Null data, a null list or an empty list all yield null rather
     * than an empty array.
     */
    private String[] buildTopics(GroupListData data) {
        if (data != null && data.list != null && data.list.size() > 0) {
            String[] topics = new String[data.list.size()];
            for (int i = 0; i < data.list.size(); i++) {
                topics[i] = "group/" + data.list.get(i).group_id;
            }
            return topics;
        }
        return null;
    }

    /**
     * Every listener receives the login uid; when buildTopics returns null, no listener is called,
     * so an empty group list never reaches them.
     */
    private void dispatchGroupData(GroupListData data) {
        String[] topics = buildTopics(data);
        if (topics != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onGroupDataChange(topics, Configure.getLoginUid());
            }
        }
    }

    /**
     * Creates the user's entry when it is missing, or a list in an existing entry, then appends
     * the group as given.
     */
    public void addGroup(String userId, GroupListData.GroupData groupData) {
        // No duplicate check here. Listeners are notified whenever the login user gets a group.
        if (groupDataMap.containsKey(userId)) {
            GroupListData groupListData = groupDataMap.get(userId);
            if (groupListData.list == null) {
                groupListData.list = new ArrayList<>();
            }
            groupListData.list.add(groupData);
        } else {
            GroupListData groupListData = new GroupListData();
            groupListData.list = new ArrayList<>();
            groupListData.list.add(groupData);
            groupDataMap.put(userId, groupListData);
        }
        if (Configure.getLoginUid().equals(userId)) {
            dispatchGroupData(groupDataMap.get(userId));
        }
    }

    /**
     * Ignores an empty group id; otherwise adds a bare group holding only the id, skipping it when
     * the user already has that id. Listeners are notified for the login user even when the id was
     * a duplicate.
     */
    public void addGroup(String userId, String groupId) {
        if (TextUtils.isEmpty(groupId)) return;
        if (groupDataMap.containsKey(userId)) {
            GroupListData groupListData = groupDataMap.get(userId);
            if (groupListData.list == null) {
                groupListData.list = new ArrayList<>();
            }
            boolean isRepeat = false;
            for (GroupListData.GroupData item : groupListData.list) {
                if (!TextUtils.isEmpty(item.group_id) && item.group_id.equals(groupId)) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                GroupListData.GroupData item = new GroupListData.GroupData();
                item.group_id = groupId;
                groupListData.list.add(item);
            }
        } else {
            GroupListData groupListData = new GroupListData();
            groupListData.list = new ArrayList<>();
            GroupListData.GroupData item = new GroupListData.GroupData();
            item.group_id = groupId;
            groupListData.list.add(item);
            groupDataMap.put(userId, groupListData);
        }
        if (Configure.getLoginUid().equals(userId)) {
            dispatchGroupData(groupDataMap.get(userId));
        }
    }

    public void addOnGroupDataChangeListener(OnGroupDataChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Drops the user's cached list and detaches the shared response listener; a later
     * requestGroupList hands the same listener to RequestUtils again.
     */
    public void clear(String userId) {
        if (groupDataMap.containsKey(userId)) {
            groupDataMap.remove(userId);
        }
        RequestUtils.removeOnResponseListener(responseListener);
    }

    /**
     * Searches only the logged-in user's list and returns the first item whose group_id matches;
     * returns null when logged out, when the id is empty or when no group matches.
     */
    public GroupListData.GroupData getGroupData(String groupId) {
        if (TextUtils.isEmpty(groupId) || !Configure.isLogin()) return null;
        if (groupDataMap.containsKey(Configure.getLoginUid())) {
            GroupListData data = groupDataMap.get(Configure.getLoginUid());
            if (data != null && data.list != null) {
                for (GroupListData.GroupData item : data.list) {
                    if (groupId.equals(item.group_id)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * On a miss, returns null at once and starts a fetch; the data appears later in the map under
     * the login uid and through listeners.
     */
    public GroupListData getGroupListData(String userId) {
        if (groupDataMap.containsKey(userId)) {
            return groupDataMap.get(userId);
        } else {
            requestGroupList(userId);
            return null;
        }
    }

    /**
     * Misses behave as in getGroupListData; on a hit the topics are rebuilt from the cache on each
     * call.
     */
    public String[] getGroupTopicByUser(String userId) {
        if (groupDataMap.containsKey(userId)) {
            return buildTopics(groupDataMap.get(userId));
        } else {
            requestGroupList(userId);
            return null;
        }
    }

    public void initGroupManager(String userId) {
        requestGroupList(userId);
    }

    /**
     * Re-sends the login user's topics; with no cached entry, buildTopics gets null and nothing is
     * dispatched.
     */
    public void notifyTopics() {
        dispatchGroupData(groupDataMap.get(Configure.getLoginUid()));
    }

    public void removeOnGroupDataChangeListener(OnGroupDataChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Description:更新群信息
     *
     * @param userId         用户id
     * @param newGroupData   需要更新的群信息数据
     */
    public void updateGroupData(String userId, GroupListData.GroupData newGroupData) {
        // A user with no entry is left untouched; unlike addGroup, this method never creates an
        // entry.
        if (groupDataMap.containsKey(userId)) {
            GroupListData groupListData = groupDataMap.get(userId);
            // With no groups yet, the new data becomes the only item, and no member merging takes
            // place.
            if(groupListData == null || groupListData.list == null || groupListData.list.size() <= 0) {
                groupListData.list = new ArrayList<>();
                groupListData.list.add(newGroupData);
                return;
            }
            GroupListData.GroupData groupData = null;
            for(GroupListData.GroupData item : groupListData.list) {
                if(!TextUtils.isEmpty(item.group_id) && item.group_id.equals(newGroupData.group_id)) {
                    groupData = item;
                    break;
                }
            }
            // An unknown group_id is dropped silently; only groups already in the list are
            // replaced.
            if(groupData == null) return;
            if(groupData.member != null) {
                // When the update carries no members, the stored members are kept on the new
                // object.
                if(newGroupData.member == null) {
                    newGroupData.member = groupData.member;
                } else {
                    // Merge members by user_id, new entries take precedence
                    Map<Object, GroupListData.GroupMember> memberMap = new HashMap<>();
                    // Example: new members A(v2) and C with stored A(v1) and B give A(v2), C and
                    // B. The HashMap does not keep the original order, and when the new list has
                    // two entries for one user_id, the first wins.
                    for(int i = 0; i < newGroupData.member.size(); i++) {
                        if(!memberMap.containsKey(newGroupData.member.get(i).user_id)) {
                            memberMap.put(newGroupData.member.get(i).user_id, newGroupData.member.get(i));
                        }
                    }
                    for(int i = 0; i < groupData.member.size(); i++) {
                        if(!memberMap.containsKey(groupData.member.get(i).user_id)) {
                            memberMap.put(groupData.member.get(i).user_id, groupData.member.get(i));
                        }
                    }
                    newGroupData.member = new ArrayList<>(memberMap.values());
                }
            }
            // The old item is removed and newGroupData is appended, so the updated group moves to
            // the end of the list.
            groupListData.list.remove(groupData);
            groupListData.list.add(newGroupData);
        }
    }

    /**
     * Description:更新静默/禁言状态
     * @param userId 用户id
     * @param msg MQTTChatMsg
     */
    public void updateSilenceState(String userId, MQTTChatMsg msg) {
        if(msg == null) return;
        // Only states accepted by isSlienceStatus are stored; any other state returns without
        // change.
        if(!GroupListData.GroupData.isSlienceStatus(msg.groupState)) return;
        if (groupDataMap.containsKey(userId)) {
            GroupListData groupListData = groupDataMap.get(userId);
            // With no list yet, a bare item holding only the id and talk status is created; a user
            // with no entry at all is skipped.
            if(groupListData.list == null) {
                groupListData.list = new ArrayList<>();
                GroupListData.GroupData item = new GroupListData.GroupData();
                item.group_id = msg.groupId;
                item.talk_status = msg.groupState;
                groupListData.list.add(item);
            } else {
                // Every item with the matching group_id is updated, not just the first; when none
                // matches, no item is added.
                for(GroupListData.GroupData item: groupListData.list) {
                    if(!TextUtils.isEmpty(item.group_id) && item.group_id.equals(msg.groupId)) {
                        item.talk_status = msg.groupState;
                    }
                }
            }
        }
    }
}
