/*
 * A header view for rich-media editing that shows a cover image, an editable title and buttons for
 * settings, editing the cover and adding music. Its size is fixed from the screen width when it is
 * built. Each click is forwarded to an OnClickBack callback, which the host registers with
 * setOnClickBack. A cover can come from a local file through the shared ImageLoader, or from a
 * remote address through the Fresco drawee.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.UmengUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Describe:富媒体编辑的头部布局
 */

public class SendRichHeadView extends RelativeLayout implements View.OnClickListener {

    private SimpleDraweeView cover;

    public TextView title;

    private ImageView set;

    private OnClickBack onClickBack;

    private TextView editCover;

    private ImageView addMusic;

    public SendRichHeadView(Context context) {
        super(context);
        initView(context);
    }

    public SendRichHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendRichHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The height is two thirds of the screen width, so a 1080 px wide screen gives a 1080 x
        // 720 header.
        this.setLayoutParams(new ViewGroup.LayoutParams(Screen.getWidth(context), Screen.getWidth(context) * 2 / 3));
        LayoutInflater.from(context).inflate(R.layout.send_rich_head, this);
        cover = (SimpleDraweeView) findViewById(R.id.cover);
        title = (TextView) findViewById(R.id.title);
        set = (ImageView) findViewById(R.id.set);
        editCover = (TextView) findViewById(R.id.editCover);
        addMusic = (ImageView) findViewById(R.id.addMusic);
        // The cursor is hidden because the title is also clickable and reports clickTitle to the
        // host.
        title.setCursorVisible(false);
        title.setOnClickListener(this);
        set.setOnClickListener(this);
        editCover.setOnClickListener(this);
        addMusic.setOnClickListener(this);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every text change the title goes back to the title_text dimension, read as
                // pixels, and to the normal typeface. Any size or style set on it earlier is
                // replaced by the first change.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        });
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    public void setCover(String path) {
        path = "file:///" + path;
        // The placeholder and error drawable are set on the shared loader instance just before
        // each load, so this load uses them.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1);
        ImageLoader.getInstance().glideLoad(getContext(),path,null,"custom_options",cover);
    }

    public void setCoverFormInternet(String path) {
        // The path goes through get640 and is then given the "http:" prefix, so the input is
        // expected without a scheme, such as "//host/x.jpg". The image is then set directly on the
        // drawee rather than through ImageLoader.
        path = ImgUrlSizeUtil.get640(path);
        path = "http:" + path;
        cover.setImageURI(path);
    }

    /**
     * This returns the text currently shown, which can be edited text rather than the value passed
     * to setTitle.
     */
    public String getTitle() {
        return title.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // With no callback registered, every click is ignored, including the statistics calls
        // below.
        if (onClickBack == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.title:
                onClickBack.clickTitle();
                break;
            case R.id.set:
                //友盟统计
                UmengUtils.articleSet(getContext());
                onClickBack.clickSet();
                break;
            case R.id.editCover:
                //友盟统计
                UmengUtils.articleCover(getContext());
                onClickBack.clickEditCover();
                break;
            case R.id.addMusic:
                onClickBack.clickAddMusic();
                break;
        }
    }

    public void setOnClickBack(OnClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }

    /**
     * The interface has one method per clickable child view, and each is called from onClick on
     * the main thread.
     */
    public interface OnClickBack {
        void clickTitle();

        void clickSet();

        void clickEditCover();

        void clickAddMusic();
    }
}
