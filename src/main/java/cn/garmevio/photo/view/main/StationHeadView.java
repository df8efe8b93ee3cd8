/*
 * Shows a station header with a background image, a name, a switch entry and an "add station"
 * entry, and holds two sets of ids: the station the user has joined (mSiteId, -1 meaning none) and
 * the station offered for joining. isJoinStation compares the two ids to show or hide the add
 * entry, so both setters should run before it. Clicks on the entries are turned into
 * OnStationListener callbacks. Adding requires login and, when a station is already joined,
 * confirmation in a dialog. Switching first resets the header to its default look.
 */
package cn.garmevio.photo.view.main;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.UmengUtils;

public class StationHeadView extends RelativeLayout {
    private ImageView mIvStationBg;
    private TextView mTvStationName;
    private TextView mTvSwitch;
    private TextView mTvAddStaion;
    /**
     * -1 is the "not joined" marker tested in the add-entry click handler.
     */
    private int mSiteId=-1;
    private String mSiteName="";
    private int mToJoinSiteId=0;
    private String mToJoinSiteName="";
    private String mToJoinSiteDomain="";

    public StationHeadView(Context context) {
        this(context, null);
    }

    public StationHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_station_head, this);
        mIvStationBg = findViewById(R.id.iv_station_bg);
        mTvStationName = findViewById(R.id.tv_station_name);
        mTvSwitch = findViewById(R.id.tv_switch_station);
        mTvAddStaion = findViewById(R.id.tv_add_station);
    }

    /**
     * Hides the add entry when the offered station is the one already joined, e.g. both ids 12;
     * with mSiteId still -1 and a real offered id the entry stays visible.
     */
    public void isJoinStation(){
        //如果要加入的站点与用户已加入的站点一样，则添加站点入口隐藏
        mTvAddStaion.setVisibility(mToJoinSiteId==mSiteId?GONE:VISIBLE);
    }

    public void setSiteInfo(int siteId,String siteName){
        mSiteId=siteId;
        mSiteName=siteName;
    }

    public void setToJoinSiteInfo(int toJoinSiteId,String toJoinSiteName,String toJoinSiteDomain){
        mToJoinSiteId=toJoinSiteId;
        mToJoinSiteName=toJoinSiteName;
        mToJoinSiteDomain=toJoinSiteDomain;
    }

    public int getmToJoinSiteId() {
        return mToJoinSiteId;
    }

    public String getmToJoinSiteDomain() {
        return mToJoinSiteDomain;
    }

    /**
     * Re-shows the name and switch entry that a switch click hides, but leaves the add entry
     * alone; its visibility is set by isJoinStation.
     */
    public void setDatas(String name, String bgImgUrl) {
        mTvStationName.setVisibility(VISIBLE);
        mTvSwitch.setVisibility(VISIBLE);
        mTvStationName.setText(name);
        ImageLoader.getInstance().glideLoad(getContext(), bgImgUrl, "_W640", "nor_options", mIvStationBg);
    }

    /**
     * Each call replaces both click listeners; listener is captured, and a null listener makes the
     * switch entry do nothing.
     */
    public void setOnStationListener(final OnStationListener listener) {
        mTvAddStaion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when LoginManager.checkIsLogin reports no login, so onAddStation is
                // never called without it.
                if (!LoginManager.checkIsLogin(getContext())) {
                    return;
                }
                //已经加入站点，弹框提示
                if(mSiteId!=-1){
                    DialogUtils.confirmDialog(getContext(), "提示", "你已加入 " + mSiteName + "\n是否退出原站加入新站？", "确定", "取消", new DialogUtils.ConfirmDialog() {
                        @Override
                        public void onOKClick(Dialog dialog) {
                            if (listener != null) {
                                // Ids are read when OK is pressed, so a setToJoinSiteInfo call
                                // made while the dialog is open changes what is sent.
                                listener.onAddStation(mToJoinSiteId,mToJoinSiteName);
                            }
                        }

                        @Override
                        public void onCancleClick(Dialog dialog) {

                        }

                        @Override
                        public void onDialogDissmiss() {

                        }
                    }).show();
                }else {
                    //之前未加入站点
                    if (listener != null) {
                        listener.onAddStation(mToJoinSiteId,mToJoinSiteName);
                    }
                }

            }
        });

        mTvSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UmengUtils.openAreaAll(getContext());
                    // INVISIBLE keeps the name's space in the layout, whereas the switch and add
                    // entries collapse with GONE.
                    mTvStationName.setVisibility(INVISIBLE);
                    mTvSwitch.setVisibility(GONE);
                    mTvAddStaion.setVisibility(GONE);
                    mIvStationBg.setImageResource(R.drawable.station_default_bg_png);
                    listener.onSwitchStation();
                }
            }
        });
    }

    public interface OnStationListener {
        void onSwitchStation();

        void onAddStation(int siteId,String siteName);
    }
}
