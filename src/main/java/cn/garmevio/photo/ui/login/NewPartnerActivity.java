/*
 * Screen shown after a third-party sign-in is authorized. It asks whether to link an existing Poco
 * account. "No" closes it; "yes" opens BindOldPocoActivity, passing on the platform received in
 * the LOGIN_PLATFORM extra. It returns RESULT_OK only when that binding screen does. The back key
 * is swallowed, so the two buttons are the only way out.
 */
package cn.garmevio.photo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;

public class NewPartnerActivity extends BaseActivity {

    public static final String LOGIN_PLATFORM = "login_platform";
    /**
     * Request code for BindOldPocoActivity, checked in onActivityResult.
     */
    private static final int REQ_CODE_BINDOLDPOCO = 0;

    private String thirdAccessToken;
    private String platform;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_partner);
        // Null when the extra is absent; it is passed on unchanged as "in_platform".
        platform = getIntent().getStringExtra(LOGIN_PLATFORM);
        initViews();
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("授权成功");

        // The back button is hidden, matching the blocked back key below.
        findViewById(R.id.back_btn).setVisibility(View.GONE);
        findViewById(R.id.noTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backByNoBind();
            }
        });

        findViewById(R.id.yesTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBindPoco();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so the user must answer yes or no.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    private void backByNoBind(){
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    private void toBindPoco(){
        Intent intent = new Intent(NewPartnerActivity.this,BindOldPocoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("in_platform",platform);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_CODE_BINDOLDPOCO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves this screen open so the user can choose again.
        if (requestCode == REQ_CODE_BINDOLDPOCO) {
           if (resultCode == RESULT_OK){//成功关联老poco帐号
               setResult(RESULT_OK);
               finish();
           }
        }
    }

}
