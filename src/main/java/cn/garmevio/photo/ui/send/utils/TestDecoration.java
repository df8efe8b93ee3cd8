/*
 * Reserves a gap above every adapter item except position 0 and draws an add-image bitmap centred
 * in each gap, plus one more button below the last item, so the RecyclerView shows insert buttons
 * between entries. getItemOffsets sizes the gaps, and onDraw paints the bitmaps. onDraw also
 * records each visible child's Y and adapter position and reinstalls a touch listener on the
 * parent. On a quick, still tap, isClickAdd hit-tests the recorded rows to pick an insert position
 * and tells the listener; dissmissAddBtn then hides that button and rebinds the adapter. The drag,
 * dismiss and hide flags are shared by layout, drawing and hit testing.
 */
package cn.garmevio.photo.ui.send.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des:拖动排序 添加图片的遮罩层
 */

public class TestDecoration extends RecyclerView.ItemDecoration {

    /**
     * Height of one gap: bitmap height plus margin. It is set in getItemOffsets and reused by
     * onDraw and isClickAdd to place a button above a child's top.
     */
    private int mDividerHight;

    private Paint mPaint;

    private ItemAddClickListener mListener;

    private float mDownX;

    private float mDownY;

    /**
     * Set once the finger strays more than 30 px on either axis from the down point; a moved
     * gesture is never treated as a tap.
     */
    private boolean isClickMove = false;

    /**
     * Time of ACTION_DOWN in milliseconds, compared at ACTION_UP to ignore presses longer than
     * 1000 ms.
     */
    private long mClickDuration;

    //添加按钮的位置
    private List<Float> itemYList = new ArrayList<>();

    /**
     * Adapter positions parallel to itemYList; index i in both lists describes the same visible
     * child, and position 0 is left out.
     */
    private List<Integer> itemPositionList = new ArrayList<>();

    /**
     * Index among the parent's attached children, not an adapter position. It is shifted by one
     * when position 0 is on screen and stays -1 until the first hit.
     */
    private int clickPosition = -1;

    /**
     * Adapter position of the item whose add button was hit; passed to the listener.
     */
    private int mClickItemIndex = -1;


    /**
     * Adapter position whose top button is hidden while isDismiss is true.
     */
    private int dissMissPosition = -1;

    public boolean isDismiss;

    /**
     * True after a hit on the button below the last item. That button is then drawn only during a
     * drag, and the dismissed item keeps its top gap.
     */
    private boolean isHideTheLastAddBtn = false;

    /**
     * Whether adapter position 0 was attached at the last draw. Because it is missing from
     * itemYList, child index equals list index plus one in that case.
     */
    private boolean nowScreenHasHeader;

    /**
     * Holds pixels, not dp: the constructor converts the dp argument.
     */
    private int mAddBtnMarginDp;

    private Bitmap bitmap;

    private boolean isItemDrag;

    /**
     * Gap below the last item while its trailing button is shown; it is used as the height of that
     * button's hit area and stays 0 until such a layout pass.
     */
    private int mLastItemBottomDividerHight;

    /**
     * Converts marginDp to pixels and decodes the add bitmap once; every offset and hit box below
     * derives from that bitmap's size.
     */
    public TestDecoration(Context context, int marginDp){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mAddBtnMarginDp = DimenUtils.dip2px(context,marginDp);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_addimg);
    }

    public void setItemAddClickListener(ItemAddClickListener listener){
        this.mListener = listener;
    }

    public boolean isDismissAddBtn(){
        return isDismiss;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Position 0 gets no top gap, and other items get bitmap height plus margin. The dismissed
        // position collapses to 0 unless the trailing-hide or drag flag keeps the gap. Example:
        // bitmap 60 px and margin 10 px give a top of 70.
        if (!isDismiss || parent.getChildAdapterPosition(view) != dissMissPosition){
            if (parent.getChildAdapterPosition(view) == 0){
                outRect.top = 0;
            }else{
                outRect.top = bitmap.getHeight()+mAddBtnMarginDp;
            }
        } else if (isHideTheLastAddBtn || isItemDrag){
            outRect.top = bitmap.getHeight()+mAddBtnMarginDp;
        }else{
            outRect.top = 0;
        }

        outRect.bottom = mAddBtnMarginDp;
        // Layout runs before draw, so onDraw and isClickAdd read the gap height set here.
        mDividerHight = bitmap.getHeight()+mAddBtnMarginDp;


        // The last item gets five margins below, plus the bitmap height when its trailing button
        // shows; with the example numbers that is 50 or 110 px.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1){
            if (isHideTheLastAddBtn || isItemDrag){
                outRect.bottom = mAddBtnMarginDp * 5;
            }else{
                outRect.bottom = bitmap.getHeight()+mAddBtnMarginDp*5;
                mLastItemBottomDividerHight = bitmap.getHeight()+mAddBtnMarginDp*5;
            }
        }
    }

    /**
     * Marks a drag in progress. getItemOffsets and onDraw read it to keep the dismissed item's gap
     * and to change the space and drawing below the last item.
     */
    public void setItemState(boolean isItemDrag){

        this.isItemDrag = isItemDrag;
    }

    @Override
    public void onDraw(Canvas c, final RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Rebuilds the hit-test lists from the attached children on every draw, so isClickAdd only
        // sees rows laid out in the last pass.
        int childCount = parent.getChildCount();
        nowScreenHasHeader = nowScreenHasHeader(parent);
        if (! itemYList.isEmpty()){
            itemYList.clear();
        }
        if (! itemPositionList.isEmpty()){
            itemPositionList.clear();
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childPositon = parent.getChildAdapterPosition(child);
            if (childPositon == 0){
            }else{
                itemYList.add(child.getY());
                itemPositionList.add(childPositon);
            }

            // Draws the trailing button one margin below the last child's bottom. When it has been
            // hidden, it is still drawn while a drag is in progress.
            if (childPositon == parent.getAdapter().getItemCount()-1){
                if (isHideTheLastAddBtn) {
                    if (isItemDrag){
                        float top = child.getBottom()+mAddBtnMarginDp;
                        c.drawBitmap(bitmap, parent.getWidth() / 2 - bitmap.getWidth() / 2, top, mPaint);
                    }
                }else{
                    float top = child.getBottom()+mAddBtnMarginDp;
                    c.drawBitmap(bitmap, parent.getWidth() / 2 - bitmap.getWidth() / 2, top, mPaint);
                }
            }
            // Each button sits in the top gap that getItemOffsets reserved: the child's top minus
            // the gap height.
            float top = child.getTop() - mDividerHight;

            // The dismissed position's button is drawn only when the trailing-hide or drag flag is
            // set, matching the gap kept in getItemOffsets.
            if (isDismiss && parent.getChildAdapterPosition(child) == dissMissPosition) {
                if (isHideTheLastAddBtn || isItemDrag) {
                    c.drawBitmap(bitmap, parent.getWidth() / 2 - bitmap.getWidth() / 2, top, mPaint);
                }
            } else {
                if (parent.getChildAdapterPosition(child) == 0){

                }else{
                    c.drawBitmap(bitmap, parent.getWidth() / 2 - bitmap.getWidth() / 2, top, mPaint);
                }
            }
        }

        // A new listener replaces the previous one on each draw. It returns false so the
        // RecyclerView still receives the events for scrolling.
        parent.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        isClickMove = false;
                        mDownX = motionEvent.getX();
                        mDownY = motionEvent.getY();
                        mClickDuration = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mDownX - motionEvent.getX() < -30 ||
                                mDownX - motionEvent.getX() > 30 ||
                                mDownY - motionEvent.getY() > 30 ||
                                mDownY - motionEvent.getY() < -30){
                            isClickMove = true;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // A press lasting more than 1000 ms from down to up counts as long and is
                        // ignored, like a moved gesture.
                        boolean isLongClick = true;

                        if (System.currentTimeMillis() - mClickDuration > 1000){
                            isLongClick = true;
                        }else{
                            isLongClick = false;
                        }

                        float y = motionEvent.getY();
                        float x = motionEvent.getX();
                        if (isClickMove || isLongClick){

                        } else if (isClickAdd(y, parent, x)){
                            // When the item count minus position 0 reaches 100, a prompt dialog
                            // says sections cannot exceed 100 and no add is reported.
                            if (parent.getAdapter().getItemCount()-1 == 100){
                                isHideTheLastAddBtn = false;
                                DialogUtils.promptDialog(parent.getContext(), String.format("内容段不能超过%d个", 100), "确定", null).show();
                            }else{
                                // The listener gets the adapter position, whether the trailing
                                // button was hit and the tapped child; that button is then hidden
                                // via dissmissAddBtn.
                                mListener.itemAddClick(parent,mClickItemIndex,isHideTheLastAddBtn,parent.getChildAt(clickPosition));
                                dissmissAddBtn(parent,true,mClickItemIndex);
                            }
                        }else{
                            // A tap outside every button, after an earlier hit set clickPosition,
                            // reports that item and clears the dismissal so all buttons return;
                            // exceptions from the listener are swallowed.
                            if (clickPosition != -1){
                                try {
                                    mListener.recyclerVieweClick(mClickItemIndex,parent.getChildAt(clickPosition));
                                    dissmissAddBtn(parent,false,-1);
                                } catch (Exception e) {

                                }
                            }
                        }

                        break;
                }
                return false;
            }
        });
    }

    private boolean nowScreenHasHeader(RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childPositon = parent.getChildAdapterPosition(child);
            if (childPositon == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * isDis true hides the button at position; false clears the dismissal and the trailing flag.
     * notifyDataSetChanged makes getItemOffsets rerun for every item with the new flags.
     */
    public void dissmissAddBtn(RecyclerView recyclerView,boolean isDis,int position){
        if (!isDis){
            isHideTheLastAddBtn = false;
        }
        dissMissPosition = position;
        isDismiss = isDis;
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Hit-tests against boxes recorded by the last onDraw. X must fall strictly inside the centred
     * bitmap, for example 510 to 570 for a 1080 px parent and a 60 px bitmap. A hit on the
     * dismissed position returns false; any other hit stores clickPosition and mClickItemIndex.
     */
    private boolean isClickAdd(float y, RecyclerView parent, float x) {
        int itemAddLeft = parent.getWidth() / 2 - bitmap.getWidth() / 2;
        int itemAddRight = parent.getWidth() / 2 - bitmap.getWidth() / 2 + bitmap.getWidth();

        for (int i = 0; i < itemYList.size(); i++) {
            float itemAddTop = itemYList.get(i) - mDividerHight;

            // Only the bitmap's own height is clickable; the margin under it is not.
            float itemAddBottom = (itemYList.get(i) - mDividerHight + bitmap.getHeight());

            // For the last item, also tests the area below it, from the child's bottom down by
            // mLastItemBottomDividerHight. A hit there sets isHideTheLastAddBtn.
            if (itemPositionList.get(i) == parent.getAdapter().getItemCount()-1){
                // List index i maps to child index i + 1 when position 0 is attached, since
                // position 0 is absent from the lists.
                View lastChild = parent.getChildAt(nowScreenHasHeader ? i + 1 : i);
                float itemAddLastTop = (itemYList.get(i) + lastChild.getHeight());
                float itemAddLastBottom = (itemYList.get(i) + lastChild.getHeight() + mLastItemBottomDividerHight );
                if (x > itemAddLeft && x < itemAddRight && y > itemAddLastTop && y < itemAddLastBottom){
                    if (itemPositionList.get(i) == dissMissPosition){
                        return false;
                    }
                    if (nowScreenHasHeader){
                        clickPosition = i+1;
                    }else{
                        clickPosition = i;
                    }
                    isHideTheLastAddBtn= true;
                    mClickItemIndex = itemPositionList.get(i);
                    return true;
                }

            }

            if (itemAddTop < y && itemAddBottom > y && x > itemAddLeft && x < itemAddRight) {

                if (itemPositionList.get(i) == dissMissPosition){
                    return false;
                }

                if (nowScreenHasHeader){
                    clickPosition = i+1;
                }else{
                    clickPosition = i;
                }
                mClickItemIndex = itemPositionList.get(i);
                isHideTheLastAddBtn = false;
                return true;
            }
        }
        return false;
    }

    public interface ItemAddClickListener{

        void itemAddClick(RecyclerView parent, int clickItem, boolean isLastAddBtn, View view);

        void recyclerVieweClick(int clickItem,View view);
    }

}
