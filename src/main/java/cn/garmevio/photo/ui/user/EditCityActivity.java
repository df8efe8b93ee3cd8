/*
 * Lists the cities of one province, chosen by an id in the intent, and returns the picked city to
 * the caller. A background thread reads the bundled province_city.json asset and parses it for
 * that province. It then posts the CitySet to the main-thread handler as message 100, which
 * replaces the contents of the list backing the adapter. Tapping a city item returns it as the
 * city_name extra with is_change true and RESULT_OK. The back button only finishes.
 */
package cn.garmevio.photo.ui.user;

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
import cn.garmevio.photo.data.model.CityBean;
import cn.garmevio.photo.data.model.CitySet;
import cn.garmevio.photo.data.parse.CityParse;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.user.adapter.AddressAdapter;

import java.io.InputStream;
import java.util.ArrayList;

public class EditCityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the int province id; when absent it defaults to 0, which reaches the
     * parser as the string "0".
     */
    public static final String IN_PROVINCE_ID = "in_province_id";

    private int provinceId;
    private Context mContext;
    private boolean isChange = false;
    private ListView mListView;
    private AddressAdapter<CityBean> mAdapter;
    /**
     * The adapter holds this same list, so the handler changes it in place and then notifies,
     * instead of building a new adapter.
     */
    private ArrayList<CityBean> mCityList = new ArrayList<CityBean>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 100 is handled; any other code is ignored.
            if (msg.what == 100) {
                mCityList.clear();
                mCityList.addAll(((CitySet) msg.obj).getCityList());
                mAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_province);
        Intent intent = getIntent();
        provinceId = intent.getIntExtra(IN_PROVINCE_ID, 0);
        initView();
    }

    @Override
    public void onResume() {
        setPageName("homepage.activity.EditAddressCityActivity");
        super.onResume();
    }

    private void initView() {
        mContext = this;
        ((TextView) findViewById(R.id.title_tv)).setText("地区设置");
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(this);
        new Thread() {
            public void run() {
                InputStream ims = null;
                try {
                    // Runs off the main thread; the whole asset is read into one buffer sized by
                    // available() and decoded as UTF-8.
                    ims = mContext.getResources().getAssets()
                            .open("province_city.json");
                    byte[] buffer = new byte[ims.available()];
                    ims.read(buffer);
                    String result = new String(buffer, "UTF-8");
                    Message msg = mHandler.obtainMessage();
                    // The int province id is turned into a string, the form the parser is called
                    // with.
                    msg.obj = CityParse.JSONCityParse(result,"" + provinceId);
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether or not reading and parsing succeeded.
                    if (ims != null) {
                        try {
                            ims.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            ;
        }.start();
        initListViewLayout();
    }

    private void initListViewLayout() {
        mListView = (ListView) findViewById(R.id.address_listView);
        // The activity is also passed to the adapter; onClick expects item_name views whose tag is
        // the CityBean for that row.
        mAdapter = new AddressAdapter<CityBean>(mContext, mCityList, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_name:
                Object tag = v.getTag();
                Intent intent = new Intent();
                CityBean bean = (CityBean) tag;
                // The name is changed before the bean is put in the result, so the caller receives
                // the overwritten name.
                dealIndividualCity(bean);
                intent.putExtra("city_name", bean);
                intent.putExtra("is_change", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                ((Activity) mContext).overridePendingTransition(0,
                        R.anim.pop_right_out);
                break;
            case R.id.back_btn:
                finish();
                ((Activity) mContext).overridePendingTransition(0,
                        R.anim.pop_right_out);
                break;
        }
    }
    private void dealIndividualCity(CityBean bean) {
        // For these four province ids the picked bean's name is replaced with a fixed city name;
        // any other id leaves the name unchanged.
        if (101001 == provinceId){
            bean.setName("北京市");
        }else if (101002 == provinceId){
            bean.setName("天津市");
        }else if (101003 == provinceId){
            bean.setName("上海市");
        }else if (101004 == provinceId){
            bean.setName("重庆市");
        }
    }


}
