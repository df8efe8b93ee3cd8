/*
 * Shows a pick list for the camera used for a photo and hands the chosen CameraBean back to the
 * caller. onCreate loads the history rows into mHistory and starts reading the camera config file.
 * onCallback then rebuilds mAllData in this order: a history header and the history cameras, then
 * a brands header and one row per brand. A tap on a history camera finishes at once. A tap on a
 * brand or on search opens a child screen, and onActivityResult passes that screen's pick back the
 * same way through backIntent.
 */
package cn.garmevio.photo.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;
import cn.garmevio.photo.data.db.table.CameraHistory;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.ShottingToolBean;
import cn.garmevio.photo.data.model.send.ShottingToolBrand;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.adapter.CameraListViewAdapter;
import cn.garmevio.photo.ui.send.db.CameraHistoryUtils;
import cn.garmevio.photo.ui.send.utils.ConvertCameraHistoryUtils;
import cn.garmevio.photo.ui.send.utils.ShottingToolManager;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄器材: the cameras used before, then every brand of the camera config file. A used camera
 * is returned at once (with "is_history"); a brand opens its models (CameraTypeActivity); the
 * search button opens ShottingToolSearchActivity. The chosen camera goes back under
 * "out_camera_info".
 */
public class ShottingToolActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IConfigResponseListener {

    /**
     * Request codes for the two child screens; onActivityResult treats a result from either one as
     * a final pick.
     */
    private static final int REQ_CAMERA_TYPE = 1;
    private static final int REQ_SEARCH = 2;

    /**
     * Backs the adapter directly, so a list position is also an index into this list; onCallback
     * clears and refills it in place.
     */
    private final List<ShottingToolBean> mAllData = new ArrayList<>();
    /**
     * Filled once in onCreate, newest first as CameraHistoryUtils.loadAll orders them, and reused
     * by every onCallback.
     */
    private final List<CameraBean> mHistory = new ArrayList<>();
    private CameraListViewAdapter mAdapter;
    /**
     * Flipped by a tap on the history header and handed to the adapter; it starts true.
     */
    private boolean isOpenHistory = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poco_release_work_shotting_tools_layout);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.shotting_tool_title);
        ImageView back = (ImageView) findViewById(R.id.left_btn);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);
        ImageView search = (ImageView) findViewById(R.id.right_btn);
        search.setImageResource(R.drawable.poco_discover_search_selector);
        search.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.poco_shotting_tool_lv);
        mAdapter = new CameraListViewAdapter(this, mAllData);
        mAdapter.setIsOpenHistory(isOpenHistory);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // History is read before the config read is started, so onCallback finds mHistory filled
        // whether the listener fires at once or later.
        for (CameraHistory history : CameraHistoryUtils.getInstance(
                MyApplication.getInstances().getDaoSession().getCameraHistoryDao()).loadAll()) {
            mHistory.add(ConvertCameraHistoryUtils.convert2Bean(history));
        }
        new ConfigFileFactory.Builder(this).setWhichConfigFile(ConfigFileFactory.WHICH_CAMERA)
                .setResponseListener(this).build().readConfigFile();
    }

    @Override
    public void onCallback(String result) {
        // Parses and caches the text in ShottingToolManager; openBrand later reads the brand ids
        // and English names from that cache.
        JSONObject root = ShottingToolManager.parseCameraJson(result);
        Gson gson = new Gson();
        // Clearing first makes a repeated callback rebuild the list instead of appending a second
        // copy.
        mAllData.clear();
        if (!mHistory.isEmpty()) {
            // The history header is a bean built from JSON that holds only layout_type TYPE_4; it
            // is added only when there is history.
            mAllData.add(gson.fromJson("{\"layout_type\":" + CameraListViewAdapter.TYPE_4 + "}", ShottingToolBean.class));
            mAllData.addAll(mHistory);
        }
        // A null root (no text has ever parsed) or a missing "data" array leaves only the history
        // part in the list.
        JSONArray brands = root == null ? null : root.optJSONArray("data");
        if (brands != null && brands.length() > 0) {
            mAllData.add(node(gson, getString(R.string.shotting_tool_brands)));
            for (int i = 0; i < brands.length(); i++) {
                JSONObject brand = brands.optJSONObject(i);
                if (brand == null) {
                    continue;
                }
                try {
                    JSONObject item = new JSONObject();
                    // optString turns a missing name into "", so such a brand still gets a row
                    // with an empty name.
                    item.put("brand_cn", brand.optString("brand_name_cn"));
                    item.put("layout_type", CameraListViewAdapter.TYPE_3);
                    mAllData.add(gson.fromJson(item.toString(), ShottingToolBrand.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a section header row of type TYPE_2 from the given title; onItemClick does nothing
     * for this type.
     */
    private static ShottingToolBean node(Gson gson, String title) {
        JSONObject item = new JSONObject();
        try {
            item.put("title_node", title);
            item.put("layout_type", CameraListViewAdapter.TYPE_2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gson.fromJson(item.toString(), ShottingToolBean.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast below depends on the row's layout type: a TYPE_1 row must be a CameraBean and a
        // TYPE_3 row must be a ShottingToolBrand.
        ShottingToolBean item = mAllData.get(position);
        switch (item.getLayoutType()) {
            case CameraListViewAdapter.TYPE_1:
                backIntent((CameraBean) item, true);
                break;
            case CameraListViewAdapter.TYPE_3:
                openBrand(((ShottingToolBrand) item).getBrand_cn());
                break;
            case CameraListViewAdapter.TYPE_4:
                isOpenHistory = !isOpenHistory;
                mAdapter.setIsOpenHistory(isOpenHistory);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Always sends the Chinese name. The English name and id are added only from the first cached
     * brand whose brand_name_cn equals it; brand_id falls back to -1 when the field is absent.
     */
    private void openBrand(String brandCn) {
        Intent intent = new Intent(this, CameraTypeActivity.class);
        intent.putExtra(CameraTypeActivity.IN_CAMERA_BRAND_CN, brandCn);
        JSONArray brands = ShottingToolManager.getCameraJson() == null ? null
                : ShottingToolManager.getCameraJson().optJSONArray("data");
        for (int i = 0; brands != null && i < brands.length(); i++) {
            JSONObject brand = brands.optJSONObject(i);
            if (brand != null && brandCn.equals(brand.optString("brand_name_cn"))) {
                intent.putExtra(CameraTypeActivity.IN_CAMERA_BRAND_EN, brand.optString("brand_name_en"));
                intent.putExtra(CameraTypeActivity.IN_CAMERA_BRAND_ID, brand.optInt("brand_id", -1));
                break;
            }
        }
        startActivityForResult(intent, REQ_CAMERA_TYPE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * isHistory is true for a pick from the history rows and false for a pick forwarded from a
     * child screen. The exit animation is set after finish so it applies to this screen's closing.
     */
    private void backIntent(CameraBean bean, boolean isHistory) {
        Intent intent = new Intent();
        intent.putExtra(CameraTypeActivity.OUT_CAMERA_INFO, bean);
        intent.putExtra("is_history", isHistory);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // The back button reports RESULT_CANCELED, so the caller receives no camera.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.right_btn:
                startActivityForResult(new Intent(this, ShottingToolSearchActivity.class), REQ_SEARCH);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child, or one that returns no data, leaves this screen open. Otherwise the
        // child's OUT_CAMERA_INFO extra is read as a CameraBean and returned at once.
        if ((requestCode == REQ_CAMERA_TYPE || requestCode == REQ_SEARCH) && resultCode == RESULT_OK && data != null) {
            backIntent((CameraBean) data.getSerializableExtra(CameraTypeActivity.OUT_CAMERA_INFO), false);
        }
    }
}
