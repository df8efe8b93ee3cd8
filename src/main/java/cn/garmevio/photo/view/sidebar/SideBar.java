/*
 * Draws a vertical index bar of 27 equal cells and reports the cell under the finger as it drags.
 * The first cell is blank with a star image drawn over it, and the rest hold A to Z. onLayout
 * works out the cell height and text size from the measured size, and onDraw uses them to place
 * each letter. The touch handler stores the touch position, which getSelectItem maps back to a
 * cell. Touches are taken only once a listener is set, and the top cell is reported as "#".
 */
package cn.garmevio.photo.view.sidebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.photo.R;

public class SideBar extends View{

    // 触摸事件
    private OnSelectListener mlistener;
    public void setOnSelectListener(OnSelectListener listener) {
        this.mlistener = listener;
    }

    // 索引表
    private static final String[] LETTERS = new String[] {
        " ", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    // 格子的大小
    private float cellHeight;

    // 格子的尺寸
    private Rect cellRect;

    // 格子的画笔
    private Paint cellPaint;

    // 星星的画笔
    private Paint starPaint;

    // 星星的尺寸
    private Rect starRect;

    // 星星的图片
    private Bitmap starBitmap;

    // 侧导航栏的宽和高
    private int barWidth, barHeight;

    // 触摸点的坐标
    private float touchX, touchY;

    public SideBar(Context context) {
        super(context);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 初始化
    private void init(Context context) {
        cellRect = new Rect();
        cellPaint = new Paint();
        cellPaint.setColor(Color.parseColor("#000000"));

        starPaint = new Paint();
        starRect = new Rect();
        starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sidebar_star);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            barWidth = getMeasuredWidth();
            barHeight = getMeasuredHeight();
            // Cells split the full height evenly, so a bar 540 px tall gets cells of 540 / 27 = 20
            // px.
            cellHeight = barHeight * 1f / LETTERS.length;

            // The text size is three quarters of the smaller of bar width and cell height, so a
            // letter fits both ways; a width of 30 and a cell of 20 give 15.
            int textSize = (int) ((barWidth > cellHeight ? cellHeight : barWidth) * 0.75f);
            cellPaint.setTextSize(textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
    }

    // 画字母
    private void drawLetters(Canvas canvas) {
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            cellPaint.getTextBounds(letter, 0, letter.length(), cellRect);

            // Centers each glyph horizontally using its measured bounds.
            float px = (barWidth - cellRect.width()) / 2f;
            // py is the baseline that centers the glyph vertically inside cell i; a 20 px cell, a
            // glyph 14 px tall and i of 2 give 17 + 40 = 57.
            float py = (cellHeight + cellRect.height()) / 2f;
            py = py + (i * cellHeight);

            canvas.drawText(letter, px, py, cellPaint);

            if (i == 0) {
                drawStar(canvas);
            }
        }
    }

    // 画星星
    private void drawStar(Canvas canvas) {
        // The star is a square one cell tall, centered horizontally in the top cell, and the null
        // source rect scales the whole bitmap into it.
        float starLen = cellHeight;
        int left = (int) ((barWidth - starLen) / 2f);
        starRect.set(left, 0, (int)(left + starLen), (int)(0 + starLen));

        canvas.drawBitmap(starBitmap, null, starRect, starPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mlistener == null) {
            return super.dispatchTouchEvent(event);
        }

        // Stops a scrolling parent from intercepting, so a vertical drag stays on the bar.
        getParent().requestDisallowInterceptTouchEvent(true);

        // Only moves notify the listener, so a bare tap updates the stored y but selects nothing;
        // every event is consumed once a listener exists.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                touchX = event.getX();
                touchY = event.getY();
                mlistener.onSelect(getSelectItem());
            }
            break;

            case MotionEvent.ACTION_UP: {
                touchY = event.getY();
            }
            break;
        }

        return true;
    }

    // 选择元素
    private String getSelectItem() {
        // Maps touch y to a cell by integer division and clamps it into 0..26; with 20 px cells, y
        // 45 gives index 2, "B", and a drag above the bar gives index 0.
        int index = (int) ((touchY) / cellHeight);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length - 1) {
            index = LETTERS.length - 1;
        }

        String item = LETTERS[index];
        // The blank first cell is reported as "#", and trim leaves the letters unchanged.
        if (index <= 0) {
            item = "#";
        } else if (index > LETTERS.length - 1) {
            item = LETTERS[LETTERS.length - 1];
        }

        return item.trim();
    }

    public interface OnSelectListener {
        void onSelect(String selectItem);
    }
}
