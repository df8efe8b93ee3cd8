package cn.garmevio.photo.push.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.garmevio.photo.R;
import cn.garmevio.photo.push.LinkThePageActivity;
import cn.garmevio.photo.push.model.NotifiMessage;
import cn.garmevio.photo.push.utils.AppStatusUtils;
import cn.garmevio.photo.ui.StartActivity;
import cn.garmevio.photo.ui.main.FragmentMainActivity;

/**
 * The builder is reused, so every field set here carries into the next notification unless it is
 * set again.
 */
public class PushNotification {
    private Context mContext;
    private NotificationManager mManager;
    private NotificationCompat.Builder mBuilder;

    public static final String TAG_LINK_PAGE = "link_page";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_NOTICE = "notice";
    public static final String TAG_FEED = "feed";
    public static final String TAG_SYSTEM = "system";
    private final int resquestCode = 123;

    public PushNotification(Context context) {
        this.mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
    }

    public void show(NotifiMessage msgModel) {
        if(msgModel.isLinkPage) {
            showMessage(msgModel, TAG_LINK_PAGE);
        } else {
            // 显示通知
            if(msgModel.feedCount > -1) {
                showMessage(msgModel, TAG_FEED);
            } else if(msgModel.messageCount > -1) {
                showMessage(msgModel, TAG_MESSAGE);
            } else if(msgModel.noticeCount > -1) {
                showMessage(msgModel, TAG_NOTICE);
            } else if(msgModel.systemCount > -1) {
                showMessage(msgModel, TAG_SYSTEM);
            }
        }
        updateNewRedStatus(msgModel);
    }

    private void showMessage(NotifiMessage msgModel, String tag) {
        String title = msgModel.title;
        String content = msgModel.content;
        // Empty content suppresses the notification, but the red-dot broadcast in show() still
        // runs.
        if(TextUtils.isEmpty(content)) {
            return;
        }
        PendingIntent intent = createPendingIntent(msgModel, tag);

        Notification notify = mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon)
                .setColor(Color.parseColor("#000000"))
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon))
                .build();

        // The time-based id, cut to int, gives each push its own slot, so earlier notifications
        // stay visible.
        mManager.notify(tag, (int)System.currentTimeMillis(), notify);
    }

    private PendingIntent createPendingIntent(NotifiMessage msgModel,String tag) {
        Intent intent;
        if(TAG_LINK_PAGE.equals(tag)) {
            intent = creatIntentOfLinkPage(msgModel, tag);
        } else {
            intent = creatIntentOfMain(tag);
        }
        // Every intent shares one request code. With FLAG_UPDATE_CURRENT, an earlier pending
        // intent with the same action and class has its extras replaced by these.
        return PendingIntent.getActivity(mContext, resquestCode,  intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent creatIntentOfLinkPage(NotifiMessage msgModel, String tag) {
        Intent intent = new Intent();
        intent.setAction("action_link_page");
        intent.putExtra("msg_model", msgModel);
        // 状态 STATUS_CLOSED 时先经启动页打开
        if(AppStatusUtils.STATUS_CLOSED == AppStatusUtils.getCurrentStatus(mContext)) {
            intent.setClass(mContext, StartActivity.class);
        } else {
            intent.setClass(mContext, LinkThePageActivity.class);
        }
        return intent;
    }

    private Intent creatIntentOfMain(String tag) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentMainActivity.class);
        // Only feed uses its own action; message, notice and system all open "model_message".
        if (TAG_FEED.equals(tag)) {
            intent.setAction("model_feed");
        } else if (TAG_MESSAGE.equals(tag)) {
            intent.setAction("model_message");
        } else if (TAG_NOTICE.equals(tag)) {
            intent.setAction("model_message");
        } else {
            intent.setAction("model_message");
        }
        return intent;
    }

    /**
     * 告诉app 有新消息 点亮未读小红点
     */
    private void updateNewRedStatus(NotifiMessage model) {
        if (checkAppIsClose()) return;
        int message = model.messageCount;
        // Absent counts are -1, so receivers can get negatives. For example, noticeCount 3 and
        // systemCount -1 send notice 2, and both absent send -2.
        int notice = model.noticeCount + model.systemCount;
        int feed = model.feedCount;
        Intent intent = new Intent("android.intent.action.NEW_MSG_RECEIVER");
        intent.putExtra("message", message);
        intent.putExtra("notice", notice);
        intent.putExtra("feed", feed);
        mContext.sendBroadcast(intent);
    }

    private boolean checkAppIsClose() {
        int status = AppStatusUtils.getCurrentStatus(mContext);
        // Only STATUS_FOREGROUND and STATUS_BACKGROUND count as open; any other status skips the broadcast.
        return status != AppStatusUtils.STATUS_FOREGROUND && status != AppStatusUtils.STATUS_BACKGROUND;
    }
}
