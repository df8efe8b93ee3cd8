/*
 * Runs blog sharing off the main thread. startActionBlog packs a works id and a share-client type
 * into an intent for this IntentService. On the service's worker thread, onHandleIntent checks the
 * action and hands both values to a fresh BlogShareViewModel's fecth call. Intents are handled one
 * at a time in arrival order.
 */
package cn.garmevio.photo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.garmevio.photo.share.viewmodel.BlogShareViewModel;

public class ShareService extends IntentService {


    /**
     * Action and extra keys must match between startActionBlog, which writes them, and
     * onHandleIntent, which reads them.
     */
    private static final String ACTION_BLOG = "action.blog";
    private static final String EXTRA_WORKS_ID = "extra.works.id";
    private static final String EXTRA_SHARE_TYPE= "extra.share.type";
    /**
     * 分享客户端类型
     */
    public static final int TYPE_QQ_ZONE = 1;
    public static final int TYPE_WECHAT_FRIEND = 2;
    public static final int TYPE_SINA = 3;
    public static final int TYPE_WECHAT_MOMENTS = 4;
    public static final int TYPE_QQ_FRIEND = 5;
    
    public ShareService() {
        super("ShareService");
    }

    public static void startActionBlog(Context context, String worksID,int type) {
        Intent intent = new Intent(context, ShareService.class);
        intent.setAction(ACTION_BLOG);
        intent.putExtra(EXTRA_WORKS_ID, worksID);
        intent.putExtra(EXTRA_SHARE_TYPE,type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_BLOG.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_WORKS_ID);
                // A missing type extra yields 0, which matches none of the TYPE_ constants.
                final int type = intent.getIntExtra(EXTRA_SHARE_TYPE,0);
                handleActionBlog(param1,type);
            }
        }
    }

    private void handleActionBlog(String worksId,int type){
        // A new view model is made per intent, so no state carries over between shares.
        BlogShareViewModel blogShareViewModel = new BlogShareViewModel();
        blogShareViewModel.fecth(worksId,type);
    }

}
