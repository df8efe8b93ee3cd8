/*
 * Runs ActivateAppViewModel.fecth on the IntentService worker thread when the service is started
 * through startActionActivateApp; a null intent or any other action does nothing.
 */
package cn.garmevio.photo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.garmevio.photo.ui.app.ActivateAppViewModel;

/**
 * Reports the app's activation (user and version) to the server once per start.
 */
public class RecordAppInfoService extends IntentService {

    private static final String ACTION_ACTIVATE_APP = "cn.garmevio.photo.service.action.ACTIVATE_APP";

    public RecordAppInfoService() {
        super("RecordAppInfoService");
    }

    public static void startActionActivateApp(Context context) {
        Intent intent = new Intent(context, RecordAppInfoService.class);
        intent.setAction(ACTION_ACTIVATE_APP);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The null check guards the nullable argument, and only the activate action is served;
        // every other intent is dropped without work.
        if (intent != null && ACTION_ACTIVATE_APP.equals(intent.getAction())) {
            new ActivateAppViewModel().fecth();
        }
    }
}
