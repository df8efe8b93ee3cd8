/*
 * Shows the provinces read from the province.json asset and opens EditAddressCityActivity for the
 * one the user taps. When that activity returns RESULT_OK with data, the same Intent is passed on
 * to this screen's caller and this screen finishes. The asset is read and parsed on a worker
 * thread. The resulting ProvinceSet reaches mHandler on the main thread, which refills
 * mProvinceList in place and notifies the adapter that holds that same list. The list stays empty
 * until that message arrives, and stays empty for good if reading or parsing fails.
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
import cn.garmevio.photo.homepage.ProvinceBean;
import cn.garmevio.photo.homepage.ProvinceSet;
import cn.garmevio.photo.json.parse.ProvinceParse;
import cn.garmevio.photo.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 省份的选择: a picked province opens its cities, and the city picked there goes back to the
 * caller under "city_name".
 */
public class EditAddressProvinceActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private AddressAdapter<ProvinceBean> mAdapter;
    private ArrayList<ProvinceBean> mProvinceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poco_edit_address_layout);
        mContext = this;
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("地区设置");
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setImageResource(R.drawable.view_photo_back_selector);
        backView.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.address_listView);
        // The adapter keeps this exact list instance, so mProvinceList must be changed in place
        // and never reassigned, or the adapter would keep showing the old list.
        mAdapter = new AddressAdapter<>(mContext, mProvinceList, this);
        listView.setAdapter(mAdapter);
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream is = mContext.getResources().getAssets().open("province.json");
                    byte[] data;
                    try {
                        data = new byte[is.available()];
                        is.read(data);
                    } finally {
                        is.close();
                    }
                    Message mesg = mHandler.obtainMessage();
                    // The bytes are decoded as UTF-8 and parsed here, off the main thread. msg.obj
                    // carries the parse result, which handleMessage casts to ProvinceSet.
                    mesg.obj = ProvinceParse.JSONProviceParse(new String(data, "UTF-8"));
                    mesg.what = CODE_PROVINCEPARSE_SUCCESS;
                    mHandler.sendMessage(mesg);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_name:
                // The tag is the ProvinceBean that AddressAdapter attached to this row.
                ProvinceBean bean = (ProvinceBean) v.getTag();
                Intent cityIntent = new Intent(this, EditAddressCityActivity.class);
                // The province's int id is sent under the key city_json.
                cityIntent.putExtra("city_json", bean.getId());
                // REQUEST_CODE_CITY lets onActivityResult recognise the city picker's reply.
                startActivityForResult(cityIntent, REQUEST_CODE_CITY);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.back:
                finish();
                overridePendingTransition(0, R.anim.pop_right_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply leaves this screen open, so the user can pick another
        // province.
        if (requestCode == REQUEST_CODE_CITY && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CODE_PROVINCEPARSE_SUCCESS) {
                // Clearing before addAll keeps a repeated message from adding the provinces twice.
                mProvinceList.clear();
                mProvinceList.addAll(((ProvinceSet) msg.obj).getProvinceBeans());
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    private static final int CODE_PROVINCEPARSE_SUCCESS = 0x10001;
    private static final int REQUEST_CODE_CITY = 0x10003;
}
