// Stand-in for the maker's gardenix request library (com.gardenix.lib.request.bean.GroupListData), which no registry
// serves: a user's chat groups with their members.
package com.gardenix.lib.request.bean;

import java.util.List;

public class GroupListData {
    public int result;
    public List<GroupData> list;

    public static class GroupData {
        /** talk_status of a group whose members may talk, and of one whose members are silenced. */
        public static final int TALK_STATUS_NORMAL = 1;
        public static final int TALK_STATUS_SILENCE = 2;

        public String group_id;
        public int talk_status;
        public List<GroupMember> member;

        public static boolean isSlienceStatus(int status) {
            return status == TALK_STATUS_NORMAL || status == TALK_STATUS_SILENCE;
        }
    }

    public static class GroupMember {
        public String user_id;
    }
}
