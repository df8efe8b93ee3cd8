/*
 * Builds one tab as a vertical, centered stack of a text and an icon, in an order fixed when it is
 * constructed. update copies a Tab's padding, text, color, size, caps setting and icon into the
 * child views. Whichever of the text or icon is missing gets hidden. The indicator bounds read the
 * stored Tab, so update must run before getIndicatorLeft or getIndicatorRight.
 */
package cn.garmevio.photo.view.trypagerindicatoe;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabView extends LinearLayout {
    private TextView mTextView;
    private ImageView mIconView;
    private Tab mTab;
    private LayoutParams textParams;
    private LayoutParams iconParams;

    public TabView(Context context, int order) {
        super(context);
        setClickable(true);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mIconView = new ImageView(context);
        textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mTextView.setSingleLine(true);
        mTextView.setLayoutParams(textParams);
        mIconView.setLayoutParams(iconParams);
        // Any order other than 1 or 2 adds neither child, so the tab shows nothing.
        switch (order){
            // 文字在图标上方
            case 2:
                addView(mTextView);
                addView(mIconView);
                break;
            // 文字在图标下方
            case 1:
                addView(mIconView);
                addView(mTextView);
                break;
        }
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTextBold() {
        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public int getIndicatorLeft() {
        // With isSame set, the indicator spans only the text. The text's left is relative to this
        // tab, so the tab's own left is added to put it in the parent's coordinates; a tab at 100
        // with its text at 12 gives 112.
        if (mTab.isSame()){
            return getLeft() + mTextView.getLeft();
        }else {
            // Otherwise the indicator spans the whole tab.
            return getLeft();
        }
    }

    public int getIndicatorRight() {
        if (mTab.isSame()){
            return getLeft() + mTextView.getRight();
        }else{
            return getRight();
        }
    }

    public void update(Tab tab) {
        // A null tab leaves the previous state untouched.
        if (tab == null) {
            return;
        }
        mTab = tab;
        setPadding(mTab.getLeftPadding(),mTab.getTopPadding(),mTab.getRightPadding(),mTab.getBottomPadding());
        updateTextView();
        updateIcon();
    }

    private void updateIcon() {
        if (mIconView == null) {
            return;
        }
        if (mTab.getIcon() != null){
            mIconView.setImageDrawable(mTab.getIcon());
            mIconView.setVisibility(VISIBLE);
            // Showing the text or the icon also makes the whole tab visible, and neither branch
            // hides it.
            setVisibility(VISIBLE);
        }else{
            mIconView.setVisibility(GONE);
            mIconView.setImageDrawable(null);
        }
    }

    private void updateTextView() {
        if (mTextView == null) {
            return;
        }
        if (!TextUtils.isEmpty(mTab.getText())) {
            mTextView.setText(mTab.getText());
            mTextView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
            mTextView.setText(null);
        }
        mTextView.setTextColor(mTab.getTextColor());
        // The size is taken as raw pixels, not scaled sp.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTab.getTextSize());
        if (mTab.isTextAllCaps()) {
            // Platforms older than API 14 have no setAllCaps, so the text is uppercased with the
            // tab's locale instead.
            if (Build.VERSION.SDK_INT >= 14) {
                mTextView.setAllCaps(true);
            } else {
                mTextView.setText(mTextView.getText().toString().toUpperCase(mTab.getLocale()));
            }
        }
    }

}
