package cn.garmevio.photo.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the push channel (cn.garmevio.photo.push.PushService) for the older screens.
 */
public class PushService {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, cn.garmevio.photo.push.PushService.class);
        intent.setAction(cn.garmevio.photo.push.PushService.ACTION_START);
        context.startService(intent);
    }
}
