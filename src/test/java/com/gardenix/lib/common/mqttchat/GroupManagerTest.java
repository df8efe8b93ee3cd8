/*
 * Checks that each group added for the logged-in user notifies the listener with every topic so
 * far, one group/ID topic per group, in the order the groups were added. GroupManager is a
 * singleton, so the test first clears that user's groups to start from none.
 */
package com.gardenix.lib.common.mqttchat;

import static org.junit.Assert.assertEquals;

import com.gardenix.lib.request.bean.GroupListData;
import com.gardenix.lib.xiake.Configure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login user's chat groups and the topics their listeners subscribe to. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    private static GroupListData.GroupData group(String id) {
        GroupListData.GroupData group = new GroupListData.GroupData();
        group.group_id = id;
        return group;
    }

    @Test
    public void eachGroupAddedForTheLoginUserReachesTheListeners() {
        String uid = Configure.getLoginUid();
        GroupManager manager = GroupManager.getInstance();
        manager.clear(uid);
        final List<String> topics = new ArrayList<>();
        manager.addOnGroupDataChangeListener((t, user) -> topics.add(Arrays.toString(t)));
        manager.addGroup(uid, group("12"));
        manager.addGroup(uid, group("13"));
        assertEquals(Arrays.asList("[group/12]", "[group/12, group/13]"), topics);
    }
}
