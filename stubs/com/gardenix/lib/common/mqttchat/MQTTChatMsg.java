// Stand-in for the maker's gardenix MQTT chat message (com.gardenix.lib.common.mqttchat.MQTTChatMsg), which no
// registry serves: the group fields GroupManager reads.
package com.gardenix.lib.common.mqttchat;

public class MQTTChatMsg {
    public String groupId;
    public int groupState;
}
