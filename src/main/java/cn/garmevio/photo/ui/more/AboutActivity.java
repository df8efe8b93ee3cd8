package cn.garmevio.photo.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.AppInfomationUtils;
import cn.garmevio.photo.utils.HttpURLUtils;

/**
 * 关于：应用图标和版本号
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poco_about_layout);
        ((TextView) findViewById(R.id.title)).setText("关于");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.poco_version_info)).setText(
                "v" + AppInfomationUtils.getVersion(this, HttpURLUtils.isStandModel));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
