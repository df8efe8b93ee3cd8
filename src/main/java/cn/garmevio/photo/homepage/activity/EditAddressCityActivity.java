/*
 * Shows the cities of one province and returns the one the user taps. The province number comes
 * from the int extra "city_json", or 0 when it is absent. A background thread reads the asset
 * city.json as UTF-8, parses it with CityParse for that province and posts the result to mHandler.
 * mHandler then refills mCityList and refreshes the adapter on the UI thread. Tapping a row sends
 * the CityBean back as "city_name" with RESULT_OK and closes the screen, and the back button
 * closes it without a result.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.CityBean;
import cn.garmevio.photo.homepage.CitySet;
import cn.garmevio.photo.json.parse.CityParse;
import cn.garmevio.photo.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 城市的选择
 */
public class EditAddressCityActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ListView mListView;
    /**
     * Built over mCityList itself, so new data reaches the screen by clearing and refilling that
     * list and then calling notifyDataSetChanged.
     */
    private AddressAdapter<CityBean> mAdapter;
    private ArrayList<CityBean> mCityList = new ArrayList<>();

    private int  provinceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poco_edit_address_layout);
        provinceId = getIntent().getIntExtra("city_json",0);
        initView();

    }

    /**
     * 初始化view
     */
    private void initView() {
        mContext = this;
        final TextView  titleView = (TextView) findViewById(R.id.title);//设置标题
        titleView.setText("地区设置");
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setImageResource(R.drawable.view_photo_back_selector);
        backView.setOnClickListener(this);
        // Parsing runs off the UI thread; on an IO or JSON error nothing is posted and the list
        // stays empty.
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = mContext.getResources().getAssets().open("city.json");
                    byte[] data = null;
                    data = new byte[is.available()];
                    is.read(data);
                    String json;
                    json = new String(data, "UTF-8");
                    Message mesg = mHandler.obtainMessage();
                    mesg.obj = CityParse.JSONCityParse(json , provinceId);
                    mesg.what = CODE_CITYPARSE_SUCCESS;
                    mHandler.sendMessage(mesg);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

        // This runs after the thread has started, yet the adapter is still in place before any
        // result is handled, because mHandler handles it on this same UI thread only after
        // onCreate returns.
        initListViewLayout();
    }

    /**
     *listview的设置
     */
    private void initListViewLayout() {
        mListView = (ListView) findViewById(R.id.address_listView);
        // The activity is passed in as the third argument; onClick expects row views with id
        // item_name whose tag is a CityBean.
        mAdapter = new AddressAdapter<>(mContext , mCityList , this);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_name:
                Object tag = v.getTag();
                Intent cityIntent = new Intent();
                CityBean bean = (CityBean) tag;
                cityIntent.putExtra("city_name",bean);
                setResult(Activity.RESULT_OK,cityIntent);
                finish();
                ((Activity)mContext).overridePendingTransition(0, R.anim.pop_right_out);
            case R.id.back:
                finish();
                ((Activity)mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
        }
    }

    /**
     * Created while the activity is built, so handleMessage runs on the UI thread, where mCityList
     * and the adapter can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case CODE_CITYPARSE_SUCCESS: {
                    mCityList.clear();
                    // msg.obj is whatever CityParse returned, cast here to CitySet.
                    mCityList.addAll(((CitySet) msg.obj).getCityList());
                    mAdapter.notifyDataSetChanged();
                }

                default:
                    break;
            }
        }
    };
    private static final int CODE_CITYPARSE_SUCCESS = 0x10002;
}
