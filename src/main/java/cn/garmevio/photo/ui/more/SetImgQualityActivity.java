/*
 * Lets the user choose high or medium image quality, saved through ImgQualityConfig, and marks the
 * chosen row with a check drawable on its right side. Each tap writes the new value and then
 * redraws the marks from what the config returns.
 */
package cn.garmevio.photo.ui.more;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.ImgQualityConfig;

/**
 *  设置图片质量
 */
public class SetImgQualityActivity extends Activity implements View.OnClickListener {

    private TextView tvMedium;
    private TextView tvHigh;

    private ImgQualityConfig mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_img_quality);

        ((TextView)findViewById(R.id.title_tv)).setText("图片质量");
        this.findViewById(R.id.back_btn).setOnClickListener(this);

        tvMedium = (TextView) findViewById(R.id.activity_set_img_quality_medium);
        tvHigh = (TextView) findViewById(R.id.activity_set_img_quality_high);
        tvHigh.setOnClickListener(this);
        tvMedium.setOnClickListener(this);

        mConfig = new ImgQualityConfig(this);
        mConfig.setIconVisibility(false);
        // Draws the mark from the stored value when the screen opens.
        updateSelect();
    }

    /**
     * 根据存储的数值更新选中效果
     */
    private void updateSelect() {
        Drawable dr = getResources().getDrawable(R.drawable.quality_choose);
        // setCompoundDrawables shows a drawable only within its bounds, so the bounds are set to
        // the drawable's minimum size.
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());

        // Only 1 counts as high; 2 or any other stored value shows medium as selected.
        if (1 == mConfig.getQuality()) {
            // 选择高质量
            tvHigh.setCompoundDrawables(null, null, dr, null);
            tvMedium.setCompoundDrawables(null, null, null, null);
        } else {
            // 选择中质量
            tvHigh.setCompoundDrawables(null, null, null, null);
            tvMedium.setCompoundDrawables(null, null, dr, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_set_img_quality_high:
                // 1 is the value updateSelect treats as high.
                mConfig.setQuality(1);
                updateSelect();
                break;

            case R.id.activity_set_img_quality_medium:
                // 2 is written for medium; updateSelect shows medium for any value other than 1.
                mConfig.setQuality(2);
                updateSelect();
                break;
            case R.id.back_btn:
                onBack();
                break;

            default:
                break;
        }

    }

    private void onBack() {
        this.finish();
        // Exit uses pop_right_out with no enter animation.
        overridePendingTransition(0, R.anim.pop_right_out);
    }
}
