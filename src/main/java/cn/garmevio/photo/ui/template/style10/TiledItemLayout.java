/*
 * One tile of the mosaic: it inflates tiled_img_item into itself and offers setters for the title
 * text and for the image address that the SimpleDraweeView loads.
 */
package cn.garmevio.photo.ui.template.style10;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 平铺布局的内容项
 */
public class TiledItemLayout extends RelativeLayout {
    private SimpleDraweeView imgView;
    private TextView textView;

    public TiledItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public TiledItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TiledItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.tiled_img_item, this);
        imgView = (SimpleDraweeView) findViewById(R.id.tiledImg);
        textView = (TextView) findViewById(R.id.tiledTitle);
    }


    public void setTitle(String title) {
        // Empty titles and empty image addresses are ignored, leaving whatever the inflated layout
        // shows by default.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        textView.setText(title);
    }


    public void setImgUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        imgView.setImageURI(imgUrl);
    }
}
