/*
 * Lets the user write a reply to an item and post it to the server. onCreate reads the target's
 * ids from the launching intent. A send tap rejects empty text, opens a progress dialog and posts
 * the text and ids as form fields. The server's JSON "code" decides the outcome: 0 closes the
 * screen with a success toast, while any other code, a parse error or a network failure shows a
 * failure toast and keeps the screen open. The dialog field is shared by onClick and the result
 * callbacks, which is why it must exist before send is called.
 */
package cn.garmevio.photo.viewPhoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.QLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends Activity implements View.OnClickListener {

    private EditText mEditText;
    private ProgressDialog mProgressDialog;
    private Integer mActId;
    private String mUid;
    private String mMmk;
    private Integer mItemId;
    private String mItemUrl;
    private static final String TAG = "ReplyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        mEditText = (EditText) findViewById(R.id.reply_content_edt);
        ((ImageButton) findViewById(R.id.reply_back_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.reply_send_btn)).setOnClickListener(this);
        // Missing int extras come back as 0, which send treats as "not given". Missing string
        // extras are null.
        mActId = getIntent().getIntExtra("actId", 0);
        mUid = getIntent().getStringExtra("uid");
        mMmk = getIntent().getStringExtra("mmk");
        mItemId = getIntent().getIntExtra("itemId", 0);
        mItemUrl = getIntent().getStringExtra("itemUrl");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reply_back_btn) {
            finish();
        } else if (v.getId() == R.id.reply_send_btn) {
            String content = mEditText.getText().toString();
            // Blank input only shows a toast, and no request is made.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, R.string.reply_no_content, Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is created before send because both result paths dismiss it. Making
                // it cancelable only lets the user close the dialog; nothing here stops the
                // request.
                mProgressDialog = ProgressDialog.show(this, null, "正在提交", true);
                mProgressDialog.setCancelable(true);
                send(content, mActId, mUid, mMmk, mItemId, mItemUrl);
            }
        }
    }

    /**
     * Each field is added only when it holds a value: empty or null strings are skipped, and ids
     * of 0 or below are skipped. For example, an intent without "actId" gives actId 0, so no
     * act_id field is sent.
     */
    private void send(String contetnt, Integer actId, String uid, String mmk, Integer itemId, String itemUrl) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(contetnt)) {
            params.addBodyParameter("text", contetnt);
        }
        if (actId > 0) {
            // %d writes the unboxed id as plain decimal text, e.g. 42 becomes "42".
            params.addBodyParameter("act_id", String.format("%d", actId));
        }
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("user_id", uid);
        }
        if (!TextUtils.isEmpty(mmk)) {
            params.addBodyParameter("mmk", mmk);
        }
        if (itemId > 0) {
            params.addBodyParameter("item_id", String.format("%d", itemId));
        }
        if (!TextUtils.isEmpty(itemUrl)) {
            params.addBodyParameter("item_url", itemUrl);
        }
        // The log shows the text and the numeric ids, but not mmk or item_url.
        QLog.i(TAG, "text:" + contetnt);
        QLog.i(TAG, "act_id:" + actId);
        QLog.i(TAG, "user_id:" + uid);
        QLog.i(TAG, "item_id:" + itemId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://m.photo-site.example/photo/ajax/comment/add.php",
                params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                QLog.i(TAG, responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getInt throws JSONException when "code" is missing or not a number, and that
                    // exception leads to replyFail. A body of {"code":0} succeeds, while
                    // {"code":1} fails.
                    int code = jsonObject.getInt("code");
                    if (code == 0 ) {
                        replySuccess();
                    } else {
                        replyFail();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    replyFail();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport or HTTP error is reported the same way as a server rejection. The
                // typed text stays in the box so it can be sent again.
                replyFail();
            }
        });
    }

    private void replySuccess() {
        mProgressDialog.dismiss();
        Toast.makeText(this, R.string.reply_success, Toast.LENGTH_SHORT).show();
        // Only a successful post closes the screen.
        finish();
    }

    private void replyFail() {
        // Failure dismisses the dialog but leaves the activity open.
        mProgressDialog.dismiss();
        Toast.makeText(this, R.string.reply_fail, Toast.LENGTH_SHORT).show();
    }
}
