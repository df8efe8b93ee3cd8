/*
 * Shows the models of one camera brand and returns the chosen model, together with that brand, to
 * the calling screen. onCreate first reads the brand's Chinese name, English name and id from the
 * launching intent and loads the model list for that Chinese name. Only then does it build the
 * list view, whose title and rows depend on those values. Tapping a row builds a CameraBean from
 * the row's model fields plus the stored brand fields, and a search screen can also supply a ready
 * CameraBean through onActivityResult. Both paths end in backIntent, which finishes with RESULT_OK
 * and the bean under OUT_CAMERA_INFO.
 */
package cn.garmevio.photo.ui.send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.ShottingToolBrandType;
import cn.garmevio.photo.data.parse.ShottingToolParser;
import cn.garmevio.photo.ui.DelayedResponseTool;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.adapter.TextViewItemAdapter;
import cn.garmevio.photo.ui.send.utils.ShottingToolManager;

import java.util.ArrayList;

/**
 * @funcion 拍摄工具
 */
public class CameraTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes checked in onActivityResult; a successful result under either code is handled
     * the same way.
     */
    private static final int REQ_SEARCH_CAMERA_BRAND_TYPE = 0;

    private static final int REQ_EDIT_CAMERA_BRAND = 1;


    /**
     * Extra keys read from the launching intent; the Chinese brand name is also passed on to the
     * search screen.
     */
    public static final String IN_CAMERA_BRAND_CN = "in_camera_brand_cn";

    public static final String IN_CAMERA_BRAND_EN = "in_camera_brand_en";

    public static final String IN_CAMERA_BRAND_ID = "in_camera_brand_id";

    /**
     * Extra key of the CameraBean handed back to the caller, and also the key read from the search
     * screen's result.
     */
    public static final String OUT_CAMERA_INFO = "out_camera_info";

    private View mLayout;

    private ImageButton back;

    private TextView title;

    private ImageView search;

    private Context mContext;

    private ListView mListView;

    private LayoutInflater mLayoutInfalter;

    private Intent mLastIntent;

    private String selectBrand_cn;

    private String selectBrand_en;

    private int selectBrand_id;

    private CameraBean selectedResulteBean;

    private TextViewItemAdapter mAdapter;

    /**
     * Model rows for the brand, filled once in getLastIntent and shared with the adapter, so they
     * must be loaded before initView creates the adapter.
     */
    private ArrayList<ShottingToolBrandType> mBrandList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLayoutInfalter = LayoutInflater.from(this);
        getLastIntent();
        initView();
    }

    @Override
    public void onResume() {
        setPageName("release.ReleaseCameraTypesActivity");
        super.onResume();
    }

    /**
     * Must run before initView, which uses selectBrand_cn for the title and the filled mBrandList
     * for the rows; an absent id becomes -1.
     */
    protected void getLastIntent() {
        if (mLastIntent == null) mLastIntent = this.getIntent();
        if (mLastIntent != null) {
            try {
                selectBrand_cn = mLastIntent.getStringExtra(IN_CAMERA_BRAND_CN);
            } catch (Exception e) {
                selectBrand_cn = null;
            }
            try {
                selectBrand_en = mLastIntent.getStringExtra(IN_CAMERA_BRAND_EN);
            } catch (Exception e) {
                selectBrand_en = null;
            }
            selectBrand_id = mLastIntent.getIntExtra(IN_CAMERA_BRAND_ID, -1);
            // Models are looked up by the Chinese brand name only; the English name and id are
            // just carried into the result.
            mBrandList.addAll(ShottingToolParser.getBrandTypeList(ShottingToolManager.getCameraJson(), selectBrand_cn));
        }
    }


    protected void initView() {
        mLayout = mLayoutInfalter.inflate(R.layout.poco_release_brand_type_layout, null);
        setContentView(mLayout);
        back = (ImageButton) mLayout.findViewById(R.id.left_btn);
        back.setImageResource(R.drawable.view_photo_back_selector);
        back.setOnClickListener(this);

        search = (ImageView) mLayout.findViewById(R.id.right_btn);
        search.setImageResource(R.drawable.poco_discover_search_selector);
        search.setOnClickListener(this);

        title = (TextView) mLayout.findViewById(R.id.title_tv);
        title.setText(selectBrand_cn + "型号");
        mListView = (ListView) mLayout.findViewById(R.id.poco_listview);

        mAdapter = new TextViewItemAdapter(mContext, mBrandList, "type");
        mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A new bean is built per tap. Type and type id come from the tapped row
                        // while the brand fields come from the intent, so each returned bean
                        // belongs to the brand this screen was opened for.
                        selectedResulteBean = new CameraBean();
                        ShottingToolBrandType bean = (ShottingToolBrandType) mAdapter.getItem(position);
                        selectedResulteBean.setType(bean.getBrandType());
                        selectedResulteBean.setType_id(bean.getBrandTypeId());

                        selectedResulteBean.setBrand_cn(selectBrand_cn);
                        selectedResulteBean.setBrand_en(selectBrand_en);

                        selectedResulteBean.setBrand_id(selectBrand_id);
                        backIntent();
                    }
                }
        );
        mListView.setAdapter(mAdapter);
    }


    /**
     * The intent only carries the result back through setResult and is never started. The
     * transition set after finish makes this screen slide out to the right.
     */
    protected void backIntent() {
        Intent intent = new Intent(mContext, ShottingToolActivity.class);
        intent.putExtra(OUT_CAMERA_INFO, selectedResulteBean);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }


    /**
     * Back finishes with RESULT_CANCELED. Search opens the search screen for this brand and waits
     * for its result under REQ_SEARCH_CAMERA_BRAND_TYPE.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.right_btn: {
                DelayedResponseTool.delayedResponse(search);
                Intent intent = new Intent(mContext, ShottingToolSearchActivity.class);
                intent.putExtra(IN_CAMERA_BRAND_CN, selectBrand_cn);
                startActivityForResult(intent, REQ_SEARCH_CAMERA_BRAND_TYPE);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            break;
        }
    }

    /**
     * A successful search result is forwarded unchanged to this screen's caller. A cancelled
     * result or a null intent leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQ_SEARCH_CAMERA_BRAND_TYPE || requestCode == REQ_EDIT_CAMERA_BRAND) && resultCode == RESULT_OK && data != null) {
            selectedResulteBean = (CameraBean) data.getSerializableExtra(OUT_CAMERA_INFO);
            backIntent();
        }
    }
}
