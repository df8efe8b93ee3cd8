/*
 * Shows the page of a push message's link and closes when it returns: the NotifiMessage comes in
 * the "msg_model" extra, its link is started for result, and onActivityResult finishes this
 * screen.
 */
package cn.garmevio.photo.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.garmevio.photo.push.model.NotifiMessage;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.utils.AppUiRouter;

/**
 * 应用在运行时点击推送通知：打开通知所带的链接页面，返回后关闭
 */
public class LinkThePageActivity extends BaseActivity {

    private static final int REQUEST_CODE_LINK_PAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotifiMessage msg = (NotifiMessage) getIntent().getSerializableExtra("msg_model");
        // A null message or an empty link leaves nothing to open, so the screen finishes at once.
        if (msg == null || TextUtils.isEmpty(msg.link)) {
            finish();
            return;
        }
        AppUiRouter.toStartActivity(this, REQUEST_CODE_LINK_PAGE, msg.link);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LINK_PAGE) {
            finish();
        }
    }
}
