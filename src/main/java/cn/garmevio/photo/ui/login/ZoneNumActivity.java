/*
 * Lets the user pick a dialing zone code from a list loaded by ZoneNumViewModel and returns it to
 * the caller. The view model posts a ZoneNumSet to the shared StaticHandler. requestDataSuccess
 * copies its items into the list the adapter already holds, and its section positions into
 * sectionMap. The SideBar jumps the list through sectionMap. A tap on an item row returns its tag
 * as an int under OUT_ZONE_NUM with RESULT_OK. Cancel and the back key close the screen without
 * setting a result.
 */
package cn.garmevio.photo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.data.model.zonenum.ZoneNumItem;
import cn.garmevio.photo.data.model.zonenum.ZoneNumSet;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.login.adapter.ZoneNumAdapter;
import cn.garmevio.photo.ui.login.viewmodel.ZoneNumViewModel;
import cn.garmevio.photo.view.sidebar.SideBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区号
 */
public class ZoneNumActivity extends BaseActivity implements View.OnClickListener,SideBar.OnSelectListener {
    private static final String TAG = "ZoneNumActivity";

    private static final int DEFALUT_ZONE_NUM = 86;
    public static final String OUT_ZONE_NUM = "out_zone_num";
    public static final String IN_ZONE_NUM = "in_zone_num";
    private ListView listView;
    private TextView returnTv;
    private ZoneNumAdapter adapter;
    private SideBar mSideBar;
    private int mZoneNum = DEFALUT_ZONE_NUM;
    /**
     * The adapter keeps this same list instance, so it is refilled in place rather than replaced.
     */
    private List<ZoneNumItem> datas = new ArrayList<ZoneNumItem>();
    private StaticHandler mHandler = new StaticHandler(this);
    private ZoneNumViewModel zoneNumViewModel;
    /**
     * Maps each sidebar section to the list position where that section starts, as supplied by the
     * loaded ZoneNumSet.
     */
    private Map<String,Integer> sectionMap = new HashMap<String, Integer>();

    private void requestDataSuccess(Message msg){
        ZoneNumSet zoneNumSet = (ZoneNumSet) msg.obj;

        Map<String,Integer> map = zoneNumSet.getSectionMap();
        // Both collections are cleared before copying, so a repeated load replaces the old entries
        // instead of appending to them.
        sectionMap.clear();
        sectionMap.putAll(map);

        List<ZoneNumItem> list = zoneNumSet.getZoneNumItemList();
        datas.clear();
        datas.addAll(list);
        // Needed because the adapter's list was changed in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_num);
        getLastIntent();
        initView();
    }

    private void initView(){
        returnTv = (TextView) findViewById(R.id.select_txt);
        returnTv.setText("取消");
        returnTv.setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("选择国家/地区");
        mSideBar = (SideBar) findViewById(R.id.activity_zone_num_sidebar);
        mSideBar.setOnSelectListener(this);

        listView = (ListView) findViewById(R.id.activity_zone_num_ls);
        // The activity is also handed to the adapter as a click listener, which is how item taps
        // reach onClick with the activity_zone_num_content id.
        adapter = new ZoneNumAdapter(this, datas, this);
        listView.setAdapter(adapter);

        zoneNumViewModel = new ZoneNumViewModel(this, mHandler);
        zoneNumViewModel.fetch();
    }
    public void getLastIntent(){
        Intent intent = getIntent();
        // Falls back to 86 when the caller passes no IN_ZONE_NUM extra.
        mZoneNum = intent.getIntExtra(IN_ZONE_NUM,DEFALUT_ZONE_NUM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_txt:
                onClickBack();
                break;
            case R.id.activity_zone_num_content:
                // The text tagged on the tapped row is read as the zone code.
                this.selectZoneNum((String)v.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onClickBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onClickBack(){
        // No result is set here, so the caller receives the Activity default, RESULT_CANCELED.
        finish();
        overridePendingTransition(0,R.anim.pop_bottom_out);
    }


    private void selectZoneNum(String zone){
        // An empty tag is ignored. Otherwise the text is parsed, so "852" becomes 852, and the
        // number is returned under OUT_ZONE_NUM.
        if(TextUtils.isEmpty(zone)){
            return;
        }
        mZoneNum = Integer.parseInt(zone);
        Intent intent = new Intent();
        intent.putExtra(OUT_ZONE_NUM,mZoneNum);
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(0,R.anim.pop_bottom_out);
    }

    private static class StaticHandler extends Handler {

        private WeakReference<ZoneNumActivity> weakReference;

        public StaticHandler(ZoneNumActivity activity) {
            weakReference= new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZoneNumActivity context = weakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                // 区号数据加载成功
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    context.requestDataSuccess(msg);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSelect(String section) {
        if(null == sectionMap || TextUtils.isEmpty(section))
            return;

        int position;
        // "#" always jumps to the top. Other sections use their stored start position, so B mapped
        // to 5 selects row 5. A section missing from the map, including one tapped before the data
        // has loaded, does nothing.
        if("#".equals(section)){
            position = 0;
        }else if(sectionMap.get(section) == null){
            return;
        }else{
            position = sectionMap.get(section);
        }
        listView.setSelection(position);
    }
}
