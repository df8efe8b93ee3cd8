/*
 * Bottom tab bar inflated from layout_main_tab, with home, feed, message and space tabs, a send
 * button, two badges and a message counter. Each of the four tabs uses OnDoubleClickListener,
 * whose single-tap and double-tap callbacks are forwarded to the TabClickCallBack set through
 * setCallBack. When no callback is set, only a single tap on the space tab has any effect: the
 * login check and then its selection. Selection is drawn by resetSelectStatus, which returns every
 * tab to grey, normal-size text with its underline hidden, before a select method marks one tab.
 * Only the home and space single taps select their tab here.
 */
package cn.garmevio.photo.ui.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.view.LinearGradientTextView;
import cn.garmevio.photo.ui.utils.OnDoubleClickListener;

public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    private View mRltTabHome;
    private View mRltTabFeed;
    private View mRltTabMessage;
    private View mRltTabSpace;
    private View tabHomeLine;
    private View tabFeedLine;
    private View tabMessageLine;
    private View tabSpaceLine;
    private int mNormalColor = Color.parseColor("#999999");
    private int mSelectColor = Color.parseColor("#ffffff");

    /**
     * Sizes passed to TextView.setTextSize, which reads them as scaled pixels (sp).
     */
    private int mNormalSize = 16;
    private int mSelectSize = 18;
    private TextView mTvHome;
    private TextView mTvFeed;
    private LinearGradientTextView mTvMessage;
    private TextView        mTvSelf;
    private TabClickCallBack mTabClickCallBack;
    private TextView mTvMsgCount;
    private TextView feedBadge;
    private TextView messageBadge;
    private ImageView tabSend;

    public MainTabLayout(Context context) {
        super(context);
        init(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view, so each findViewById below finds one of its children.
     * Every constructor calls this method, so the fields are set before any public method runs.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_main_tab, this);
        tabHomeLine = findViewById(R.id.v_home_line);
        mRltTabHome =  findViewById(R.id.rlt_tabHome);
        // A single tap on home selects it and then notifies, but only when a callback is set.
        mRltTabHome.setOnClickListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if(mTabClickCallBack!=null) {
                    mTabClickCallBack.homeDoubleClick();
                }
            }

            @Override
            public void onOneClick() {
                if(mTabClickCallBack!=null) {
                    selectHome();
                    mTabClickCallBack.homeOneClick();
                }
            }
        }));
        tabFeedLine = findViewById(R.id.v_feedBadge_line);
        mRltTabFeed = findViewById(R.id.rlt_tabFeed);
        mRltTabFeed.setOnClickListener(this);
        // A single tap on the feed tab is forwarded to tabClickFeed without changing the selection
        // here.
        mRltTabFeed.setOnClickListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if(mTabClickCallBack!=null) {
                    mTabClickCallBack.feedListDoubleClick();
                }
            }

            @Override
            public void onOneClick() {
                if(mTabClickCallBack!=null) {
                    mTabClickCallBack.tabClickFeed();
                }
            }
        }));
        tabSend = (ImageView) findViewById(R.id.tabSend);
        // The send button is handled by onClick, which passes the tapped view on to tabClickSend.
        tabSend.setOnClickListener(this);
        tabMessageLine = findViewById(R.id.v_message_line);
        mRltTabMessage = findViewById(R.id.rlt_tabMessage);
        // Both message taps are only forwarded; the selection is left unchanged here.
        mRltTabMessage.setOnClickListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if(mTabClickCallBack!=null) {
                    mTabClickCallBack.messageDoubleClick();
                }
            }

            @Override
            public void onOneClick() {
                if(mTabClickCallBack!=null) {
                    mTabClickCallBack.tabclickMessage();
                }
            }
        }));
        tabSpaceLine = findViewById(R.id.v_mine_line);
        mRltTabSpace = findViewById(R.id.rlt_tabSpace);
        // A double tap on the space tab is forwarded only for a logged-in user. A single tap goes
        // through clickSpace, which checks login even when no callback is set.
        mRltTabSpace.setOnClickListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if(mTabClickCallBack!=null) {
                    if(!LoginManager.checkIsLogin(getContext())){
                        return;
                    }
                    mTabClickCallBack.spaceDoublClick();
                }
            }

            @Override
            public void onOneClick() {
                clickSpace();
            }
        }));
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvFeed = (TextView) findViewById(R.id.tv_feedBadge);
        mTvMessage = (LinearGradientTextView) findViewById(R.id.tv_message);
        mTvSelf = (TextView) findViewById(R.id.tv_mine);
        feedBadge = (TextView)findViewById(R.id.feedBadge);
        messageBadge = (TextView)findViewById(R.id.messageBadge);
        mTvMsgCount = (TextView) findViewById(R.id.tv_message_count);
    }

    /**
     * 显示订阅红点
     */
    public void showFeedBadge(){
        feedBadge.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏订阅红点
     */
    public void hideFeedBadge(){
        feedBadge.setVisibility(View.GONE);
    }

    /**
     * 显示消息的小红点
     */
    public void showMessageBadge(){
        messageBadge.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏消息的小红点
     */
    public void hideMessageBadge(){
        messageBadge.setVisibility(View.GONE);
    }

    /**
     * The message label is a LinearGradientTextView, so it is reset with resetColor and two colour
     * resource ids instead of setTextColor.
     */
    public void resetSelectStatus(){
        tabFeedLine.setVisibility(INVISIBLE);
        tabHomeLine.setVisibility(INVISIBLE);
        tabMessageLine.setVisibility(INVISIBLE);
        tabSpaceLine.setVisibility(INVISIBLE);
        mTvHome.setTextColor(mNormalColor);
        mTvFeed.setTextColor(mNormalColor);
        mTvMessage.resetColor(R.color.gray_999999, R.color.gray_999999);
        mTvSelf.setTextColor(mNormalColor);
        mTvHome.setTextSize(mNormalSize);
        mTvFeed.setTextSize(mNormalSize);
        mTvMessage.setTextSize(mNormalSize);
        mTvSelf.setTextSize(mNormalSize);
    }

    /**
     * Each select method resets all tabs first, so only one tab at a time shows its underline and
     * larger text.
     */
    public void selectFeed() {
        resetSelectStatus();
        tabFeedLine. setVisibility(VISIBLE);
        mTvFeed.setTextColor(mSelectColor);
        mTvFeed.setTextSize(mSelectSize);
    }

    public void selectHome() {
        resetSelectStatus();
        tabHomeLine.setVisibility(VISIBLE);
        mTvHome.setTextColor(mSelectColor);
        mTvHome.setTextSize(mSelectSize);
    }

    public void selectMessage() {
        resetSelectStatus();
        tabMessageLine.setVisibility(VISIBLE);
        // The selected message label is drawn with a gradient between two gold colour resources.
        mTvMessage.resetColor(R.color.gold_ECC889, R.color.gold_8E6F31);
        mTvMessage.setTextSize(mSelectSize);
    }

    public void selectSpace() {
        resetSelectStatus();
        tabSpaceLine.setVisibility(VISIBLE);
        mTvSelf.setTextColor(mSelectColor);
        mTvSelf.setTextSize(mSelectSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_tabFeed:
                clickFeed();
                break;
            case R.id.rlt_tabMessage:
                clickMessage();
                break;
            case R.id.rlt_tabSpace:
                clickSpace();
                break;
            case R.id.tabSend:
                clickSend(v);
                break;
        }
    }

    private void clickSend(View view) {
        if(mTabClickCallBack != null){
            mTabClickCallBack.tabClickSend(view);
        }
    }

    private void clickMessage(){
        if(mTabClickCallBack != null){
            mTabClickCallBack.tabclickMessage();
        }
    }

    /**
     * Returns before selecting when checkIsLogin is false, so a tap never highlights the space tab
     * for a user who is not logged in.
     */
    private void clickSpace(){
        if(!LoginManager.checkIsLogin(getContext())){
            return;
        }
        selectSpace();
        if(mTabClickCallBack != null){
            mTabClickCallBack.tabClickSpace();
        }
    }

    private void clickFeed(){
        if (mTabClickCallBack != null){
            mTabClickCallBack.tabClickFeed();
        }
    }

    /**
     * A positive count is shown as decimal text, e.g. 5 shows "5". Zero or a negative count hides
     * the view with INVISIBLE, so it keeps its space in the layout.
     */
    public void setMsgCount(int count) {
        if (count > 0) {
            mTvMsgCount.setVisibility(VISIBLE);
            mTvMsgCount.setText(count+"");
        } else {
            mTvMsgCount.setVisibility(INVISIBLE);
        }
    }

    /**
     * Replaces any earlier callback; with null, every tap that checks for a callback does nothing.
     */
    public void setCallBack(TabClickCallBack backFun){
        mTabClickCallBack = backFun;
    }

    /**
     * Called from the tap listeners set up in init. homeOneClick runs after selectHome and
     * tabClickSpace after selectSpace, so an implementer sees the bar already updated.
     */
    public interface TabClickCallBack {
        void tabclickMessage();
        void tabClickSpace();
        void tabClickFeed();
        void tabClickSend(View view);

        void messageDoubleClick();
        void spaceDoublClick();
        void feedListDoubleClick();
        void homeDoubleClick();
        void homeOneClick();
    }
}
