/*
 * A row that shows a header (avatar, nickname, description, like control and badge) above three
 * square images, each a quarter of the screen wide. The constructor computes that size before
 * inflating the layout and fixing the child sizes. Every setter returns this, so
 * ItemContentModel.bind can apply all values in one chain, and each image load goes through the
 * shared ImageLoader.
 */
package cn.garmevio.photo.ui.feed.adapter.bestpoco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemContentView extends RelativeLayout{
    private ImageView bestIcon;
    private SimpleDraweeView headImg;
    private TextView nicknameTv;
    private TextView descTv;
    private LikeLayout likeLayout;
    private SimpleDraweeView leftImg;
    private SimpleDraweeView centerImg;
    private SimpleDraweeView rightImg;

    private int imgW;


    public ItemContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must be computed before init, which uses it. On a 1080 px wide screen it is 270 px.
        imgW = (int) (Screen.getWidth(context)* 1f / 4f);
        init();
    }
    private void init() {
        inflate(getContext(), R.layout.model_bp_item_view,this);
        setBackgroundResource(R.drawable.sel_model_bp_item);
        bestIcon=findViewById(R.id.item_best_icon);
        headImg=findViewById(R.id.item_content_head);
        nicknameTv=findViewById(R.id.item_content_nickname);
        // The nickname may be one and a half images wide. With imgW 270 that is 540 − 135 = 405
        // px.
        nicknameTv.setMaxWidth(imgW*2 - imgW/2);
        descTv=findViewById(R.id.item_content_desc);
        likeLayout=findViewById(R.id.likeLayout);
        leftImg=findViewById(R.id.item_content_img_left);
        centerImg=findViewById(R.id.item_content_img_center);
        rightImg=findViewById(R.id.item_content_img_right);

        // These sizes are set in code rather than taken from the layout, so all three images stay
        // square and match the quarter-screen size.
        leftImg.getLayoutParams().width=imgW;
        leftImg.getLayoutParams().height=imgW;
        centerImg.getLayoutParams().width=imgW;
        centerImg.getLayoutParams().height=imgW;
        rightImg.getLayoutParams().width=imgW;
        rightImg.getLayoutParams().height=imgW;
    }


    /**
     * The loading state takes precedence over relation, so the like control shows loading even
     * when relation is 1.
     */
    public ItemContentView setRelation(int relation,boolean isLoading) {
        if(isLoading){
            likeLayout.setLikeState(LikeLayout.STATE_LOADING);
        }else{
            likeLayout.setLikeState(1==relation?LikeLayout.STATE_LIKE:LikeLayout.STATE_UNLIKE);
        }

        return this;
    }

    public ItemContentView setDesc(String desc) {
        descTv.setText(desc);
        return this;
    }

    public ItemContentView setAvater(final String avater) {
        ImageLoader.getInstance().glideLoad(getContext(),avater,"_S240","header_options",headImg);
        return this;
    }

    public ItemContentView setNickname(String nickname) {
        nicknameTv.setText(nickname);
        return this;
    }

    public ItemContentView setLeftImg(String leftUrl,String leftIdentifyUrl) {
        setImg(leftUrl,leftImg);
        return this;
    }

    public ItemContentView setCenterImg(String centerUrl,String centerIdentifyUrl) {
        setImg(centerUrl,centerImg);
        return this;
    }

    public ItemContentView setRightImg(String rightUrl,String rightIdentifyUrl) {
        setImg(rightUrl,rightImg);
        return this;
    }
    private void setImg(String url, ImageView view){
        // The placeholder and size are set on the shared singleton immediately before every load,
        // because the next glideLoad call uses that configuration and other callers may change it
        // in between.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1).setImageSize(imgW,imgW);
        ImageLoader.getInstance().glideLoad(getContext(),url,null,"custom_options",view);
    }
    public ItemContentView setFamous(boolean isFamous) {
        // INVISIBLE rather than GONE keeps the badge's space, so the header layout does not shift
        // between famous and ordinary entries.
        bestIcon.setVisibility(isFamous?View.VISIBLE:INVISIBLE);
        return this;
    }

    /**
     * One listener serves all three images. Android passes the clicked view to onClick, which lets
     * the handler tell them apart.
     */
    public ItemContentView setImgListener(OnClickListener onClickListener) {
        leftImg.setOnClickListener(onClickListener);
        centerImg.setOnClickListener(onClickListener);
        rightImg.setOnClickListener(onClickListener);
        return this;
    }

    public ItemContentView setHeadListener(OnClickListener onClickListener) {
        headImg.setOnClickListener(onClickListener);
        return this;
    }

    public ItemContentView setLikeListener(OnClickListener onClickListener) {
        // The listener is attached to the whole LikeLayout, not to a child inside it.
        likeLayout.setOnClickListener(onClickListener);
        return this;
    }




}
