package cn.garmevio.photo.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.garmevio.photo.push.model.NotifiMessage;
import cn.garmevio.photo.push.parse.MqttMsgParse;
import cn.garmevio.photo.push.view.PushNotification;

/**
 * The MQTT push channel. The broker can't be had here, so no connection is kept: a message handed
 * in under EXTRA_MESSAGE (the JSON the channel delivers) is parsed and shown as a notification,
 * and ACTION_CLOSE_MQTT (sent when the user logs out) stops the service.
 */
public class PushService extends Service {

    public static final String ACTION_START = "action_start_mqtt";
    public static final String ACTION_CLOSE_MQTT = "action_close_mqtt";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (ACTION_CLOSE_MQTT.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String json = intent.getStringExtra(EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(json)) {
            NotifiMessage msg = MqttMsgParse.parseJson(json);
            if (msg != null) {
                new PushNotification(this).show(msg);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
