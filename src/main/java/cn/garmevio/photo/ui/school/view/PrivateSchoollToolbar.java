/*
 * Title bar that inflates its own layout and sends taps on its back and share icons to one click
 * listener.
 */
package cn.garmevio.photo.ui.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;

/**
 * 标题栏控件
 */
public class PrivateSchoollToolbar extends RelativeLayout{

    private int mLimitValue;
    private ImageView      mIvBack;
    private ImageView      mIvShare;

    public PrivateSchoollToolbar(Context context) {
        this(context,null);
    }

    public PrivateSchoollToolbar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PrivateSchoollToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.tool_bar_private_school,this);
        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.iv_share);
    }

    public void isToTop(boolean isTop){
    }

    /**
     * Gives the listener to both icons instead of to the bar itself, so taps elsewhere on the bar
     * do nothing and the listener must tell the icons apart by view id.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mIvBack.setOnClickListener(l);
        mIvShare.setOnClickListener(l);
    }

    public void setLimitValue(int limitValue) {
        this.mLimitValue = limitValue;
    }
}
