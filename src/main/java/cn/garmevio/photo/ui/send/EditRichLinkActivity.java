/*
 * Edits one link and returns it. In music mode only the URL field is shown, and a non-empty URL is
 * first sent to CheckMusicViewModel, whose reply comes back as a message on mHandler. In link mode
 * the URL and its intro are returned at once. The back button cancels, so the caller keeps its old
 * value.
 */
package cn.garmevio.photo.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.send.viewmodel.CheckMusicViewModel;

/**
 * 添加链接. "action_music": the work's background music link (extra "music"), checked by the
 * server before it is returned under "out_link". "action_poco": a link with its intro (extras
 * "out_link" and "out_link_intro"), returned under the same keys.
 */
public class EditRichLinkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller sets this intent action to choose music mode; any other action means link mode.
     */
    public static final String ACTION_MUSIC = "action_music";

    private EditText mUrlEdit;
    private EditText mIntroEdit;
    private boolean isMusic;

    /**
     * Bound to the main looper, so the toasts and finish() run on the main thread whatever thread
     * sends the check's reply.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the first branch closes the page with the link; the other two show a toast and
            // leave the page open so the user can try again.
            switch (msg.what) {
                case 1900:
                    backWithLink();
                    break;
                case 1902:
                    SimpleSet set = (SimpleSet) msg.obj;
                    Toast.makeText(EditRichLinkActivity.this, set.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 1901:
                    Toast.makeText(EditRichLinkActivity.this, R.string.edit_rich_link_net_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_rich_link);
        // The mode is read once at creation and fixes which fields are shown and which extras are
        // returned.
        isMusic = ACTION_MUSIC.equals(getIntent().getAction());
        mUrlEdit = (EditText) findViewById(R.id.rich_link_url_et);
        mIntroEdit = (EditText) findViewById(R.id.rich_link_intro_et);
        findViewById(R.id.rich_link_back_btn).setOnClickListener(this);
        findViewById(R.id.rich_link_ok_btn).setOnClickListener(this);
        if (isMusic) {
            mUrlEdit.setText(getIntent().getStringExtra("music"));
            mIntroEdit.setVisibility(View.GONE);
        } else {
            mUrlEdit.setText(getIntent().getStringExtra("out_link"));
            mIntroEdit.setText(getIntent().getStringExtra("out_link_intro"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rich_link_back_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.rich_link_ok_btn:
                String link = mUrlEdit.getText().toString().trim();
                // An empty music link skips the check and returns an empty "out_link", which the
                // caller stores as its music value.
                if (isMusic && !TextUtils.isEmpty(link)) {
                    // The check uses the logged-in uid and the trimmed link; the page stays open
                    // until the handler gets a reply.
                    new CheckMusicViewModel(mHandler).fetchMusic(LoginManager.sharedManager().loginUid(), link);
                } else {
                    backWithLink();
                }
                break;
        }
    }

    private void backWithLink() {
        Intent data = new Intent();
        data.putExtra("out_link", mUrlEdit.getText().toString().trim());
        // Only link mode returns an intro; a music result carries just "out_link".
        if (!isMusic) {
            data.putExtra("out_link_intro", mIntroEdit.getText().toString().trim());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
