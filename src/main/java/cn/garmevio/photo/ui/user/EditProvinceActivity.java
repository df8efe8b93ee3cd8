/*
 * Shows a list of provinces for the user to pick a region. initView reads a bundled JSON asset on
 * a background thread and parses it into a ProvinceSet. It hands the result to mHandler, which
 * refills the shared mProvinceBeans list and refreshes the adapter on the main thread. Tapping a
 * province opens EditCityActivity for a result. When that screen returns RESULT_OK with data, the
 * same intent becomes this screen's result and the screen closes, so the chosen city travels back
 * up two screens.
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
import cn.garmevio.photo.data.model.ProvinceBean;
import cn.garmevio.photo.data.model.ProvinceSet;
import cn.garmevio.photo.data.parse.ProvinceParse;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.user.adapter.AddressAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 选择省份
 */

public class EditProvinceActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ListView mListView;
    /**
     * Handles messages on the thread that created the activity, the main thread. The list and
     * adapter are changed only here, never from the loading thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The asset loader in initView sends only this message code.
                case 100:
                    ProvinceSet provinceSet = (ProvinceSet) msg.obj;
                    // Clearing and then adding keeps the same list instance the adapter was built
                    // with, so notifyDataSetChanged sees the new rows.
                    mProvinceBeans.clear();
                    mProvinceBeans.addAll(provinceSet.getProvinceBeans());
                    mAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };
    /**
     * The handler and AddressAdapter both use this list, so it must stay the same object for the
     * activity's lifetime.
     */
    private ArrayList<ProvinceBean> mProvinceBeans = new ArrayList<>();
    private AddressAdapter<ProvinceBean> mAdapter;
    /**
     * 跳转编辑城市页面
     */
    private static final int REQ_EDIT_CITY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_province);
        initView();
    }
    @Override
    public void onResume() {
        setPageName("homepage.activity.EditAddressProvinceActivity");
        super.onResume();
    }

    private void initView() {
        mContext = this;
        TextView tv = (TextView) findViewById(R.id.title_tv);
        tv.setText("地区设置");
        ImageView back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(this);
        // Reading the asset and parsing the JSON happen off the main thread. The results reach the
        // UI only through mHandler.
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = mContext.getResources().getAssets().open(
                            "province_city.json");
                    // available() is taken as the whole asset size, and a single read call fills
                    // the buffer.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    String json = new String(buffer, "UTF-8");
                    try {
                        // A parse failure is only logged, so the list stays empty.
                        ProvinceSet provinceSet = ProvinceParse.JSONProviceParse(json);
                        Message msg = mHandler.obtainMessage();
                        msg.obj = provinceSet;
                        msg.what = 100;
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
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
        // The adapter is built right after the thread starts. The main-thread handler cannot run
        // before initView returns, so mAdapter is set before message 100 is handled.
        initListViewLayout();

    }

    private void initListViewLayout() {
        mListView = (ListView) findViewById(R.id.address_listView);
        // This activity is the click listener. onClick expects a clicked item_name view to carry
        // its ProvinceBean as the view tag.
        mAdapter = new AddressAdapter<ProvinceBean>(mContext, mProvinceBeans,this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_btn:
                finish();
                ((Activity) mContext).overridePendingTransition(0, R.anim.pop_right_out);
                break;
            case R.id.item_name:
                // A clicked view without a ProvinceBean tag is ignored.
                Object obj = v.getTag();
                if (obj instanceof ProvinceBean) {
                    int province_code = ((ProvinceBean) obj).getId();
                    Intent editIntent = new Intent(this, EditCityActivity.class);
                    // EditCityActivity receives the province id under the key "in_province_id".
                    editIntent.putExtra("in_province_id", province_code);
                    startActivityForResult(editIntent, REQ_EDIT_CITY);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is passed on. On cancel, this list stays open.
        if (requestCode==REQ_EDIT_CITY) {
            if (resultCode == RESULT_OK && data!=null) {
                // The city screen's intent is forwarded unchanged, so the caller gets whatever
                // extras EditCityActivity put in it.
                setResult(RESULT_OK,data);
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
            }
        }


    }
}
