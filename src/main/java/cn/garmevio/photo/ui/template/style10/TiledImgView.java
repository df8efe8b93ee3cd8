/*
 * Lays out an exhibit list as a tiled mosaic that is as wide as the screen. updateItemData sets
 * 1dp row and column gaps on an IrregularCalculation and gives it one width/height ratio per
 * exhibit along with the screen width. When a layout comes back, it rebuilds one TiledItemLayout
 * per exhibit inside an IrregularLayout sized to the computed height. Tile taps go to the
 * EntryAdapter.CallBack, which must be set before updateItemData because click handlers are
 * attached only while the tiles are built.
 */
package cn.garmevio.photo.ui.template.style10;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.style2.EntryAdapter;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.irregular.IrreWrap;
import cn.garmevio.photo.view.irregular.IrregularCalculation;
import cn.garmevio.photo.view.irregular.IrregularLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 平铺图片
 */
public class TiledImgView extends FrameLayout {

    /**
     * Reused across updates; the spacing is set on it again at the start of every updateItemData
     * call, before getResult.
     */
    private IrregularCalculation   calculation;
    private IrregularLayout        irregularLayout;
    private EntryAdapter.CallBack  onClickListener;

    public TiledImgView(Context context) {
        super(context);
        initView(context);
    }

    public TiledImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TiledImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        calculation = new IrregularCalculation();

        // The IrregularLayout is the only child of this view and lives as long as the view does;
        // each update replaces only its children.
        irregularLayout = new IrregularLayout(context);
        addView(irregularLayout);
    }

    public void setOnItemclickListener(EntryAdapter.CallBack onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Fully transparent white in #AARRGGBB form, used whenever the given color cannot be applied.
     */
    private static final String DEFALUT_BACK_COLOR = "#00ffffff";  //默认的背景颜色

    /**
     * 设置集合背景
     * @param backgroundColor 背景色
     */
    public void setTemplBackground(String backgroundColor) {
        if (TextUtils.isEmpty(backgroundColor)) {
            this.setBackgroundColor(Color.parseColor(DEFALUT_BACK_COLOR));
        }

        // Color.parseColor throws on null, empty or malformed strings, so every such input ends in
        // the catch and gets the default.
        try {
            this.setBackgroundColor(Color.parseColor(backgroundColor));
        } catch (Exception e) {
            this.setBackgroundColor(Color.parseColor(DEFALUT_BACK_COLOR));
        }
    }


    public void updateItemData(TmpInfo mData) {
        int rowSpace = DimenUtils.dip2px(getContext(), 1);
        int columnSpace = DimenUtils.dip2px(getContext(), 1);
        calculation.setRowlSpace(rowSpace);
        calculation.setColumnSpace(columnSpace);

        int irreWidth = Screen.getWidth(getContext());
        // Null entries are skipped here exactly as in addItemViews, so the i-th ratio belongs to
        // the i-th tile that the layout positions.
        List<Double> ratios = getItemRatios(mData.getExhibit());
        IrreWrap result = calculation.getResult(ratios, 1.38, irreWidth);
        // With no result the method returns before touching the children, so the previous tiles
        // and height stay on screen.
        if (result == null) {
            return ;
        }

        addItemViews(mData.getExhibit());
        // The child already has params because addView in initView gave it default FrameLayout
        // ones; they are edited in place here.
        irregularLayout.getLayoutParams().width = irreWidth;
        irregularLayout.getLayoutParams().height = result.getRealHeigth() ;
        irregularLayout.setIrreWrap(result);
    }


    private void addItemViews(List<ExhibitItem> items) {
        // Clearing first keeps a rebind from stacking new tiles on top of those from earlier data.
        irregularLayout.removeAllViews();
        for (ExhibitItem item : items) {
            if (item == null) {
                continue;
            }

            TiledItemLayout itemLayout = new TiledItemLayout(getContext());
            // Captured as finals so each tile's click reports its own exhibit's id, event and
            // link.
            final String url = item.getUrl();
            final String id = item.getDmid();
            final String eventLabel = item.getEvent();

            itemLayout.setTitle(item.getTitle());
            itemLayout.setImgUrl(ImgUrlSizeUtil.get640(item.getImg()));
            irregularLayout.addView(itemLayout);
            // If no callback was set beforehand, the tiles get no click handler at all.
            if (onClickListener != null) {
                itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.clickItem(id, eventLabel, url);
                    }
                });
            }
        }
    }

    /**
     * Gives one ratio per non-null entry, null entries skipped, as width over height. A 1280x720 image
     * gives about 1.78. Missing info gives 1.0, and a zero height (infinite or NaN) also falls
     * back to 1.0.
     */
    private List<Double> getItemRatios(List<ExhibitItem> items) {
        List<Double> result = new LinkedList<>();
        for (ExhibitItem item : items) {
            if (item == null) {
                continue;
            }
            double itemRatio = 1.0;
            if (item != null && item.getImgInfo() != null) {
                itemRatio = item.getImgInfo().getWidth() * 1.0f / (item.getImgInfo().getHeight() * 1.0f);
            }
            if (Double.isInfinite(itemRatio) || Double.isNaN(itemRatio)) {
                itemRatio = 1.0;
            }
            result.add(itemRatio);
        }
        return result;
    }
}
