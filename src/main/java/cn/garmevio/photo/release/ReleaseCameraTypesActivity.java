/*
 * Shows the models of one camera brand and returns the chosen one as a CameraBean. getLastIntent
 * reads the Chinese and English brand names and fills mBrandList from ShottingToolParser over
 * ShottingToolManager's camera JSON, filtered by the Chinese name, before initView binds the list.
 * A tap builds a CameraBean with the model and both brand names and returns it through backIntent.
 * The search button opens ReleaseShottingToolSearchActivity, and a CameraBean it returns is passed
 * straight back the same way; the back button returns RESULT_CANCELED.
 */
package cn.garmevio.photo.release;

import cn.garmevio.photo.ui.DelayedResponseTool;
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
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.json.parse.ShottingToolParser;
import cn.garmevio.photo.release.db.CameraBean;
import cn.garmevio.photo.ui.BaseActivity;

import java.util.ArrayList;

/**
 *相机型号页面 
 */
public class ReleaseCameraTypesActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = "ReleaseCameraTypesActivity";

	private Context mContext;
	private Intent mLastIntent;
	private LayoutInflater mLayoutInfalter;
	private View mLayout;
	private ListView mListView;
	private TextViewItemAdapter<ShottingToolBrandType> mAdapter;
	private ImageButton back;
	private ImageView search;
	private TextView title;
	private String selectBrand_cn;
	private String selectBrand_en;
	/**
	 * Created at declaration so getLastIntent can addAll into it before the adapter is built.
	 */
	private ArrayList<ShottingToolBrandType> mBrandList = new ArrayList<ShottingToolBrandType>();

	/**
	 * Set either by a list tap or from a search result, then sent back as "camera_info".
	 */
	private CameraBean selectedResulteBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		mLayoutInfalter = LayoutInflater.from(mContext);

		getLastIntent();
		initView();
	}

	protected void getLastIntent() {
		if (mLastIntent == null) {
			mLastIntent = this.getIntent();
		}
		if (mLastIntent != null) {
			try {
				selectBrand_cn = mLastIntent.getStringExtra("camera_brand_cn");
			} catch (Exception e) {
				selectBrand_cn = null;
			}
			try {
				selectBrand_en = mLastIntent.getStringExtra("camera_brand_en");
			} catch (Exception e) {
				selectBrand_en = null;
			}
			mBrandList
					.addAll(ShottingToolParser.getBrandTypeList(
							ShottingToolManager.getCameraJson(),
							selectBrand_cn));
		}
	}

	protected void initView() {
		mLayout = mLayoutInfalter.inflate(R.layout.poco_release_brand_type_layout,
				null);
		this.setContentView(mLayout);

		back = (ImageButton) mLayout.findViewById(R.id.left_btn);
		back.setImageResource(R.drawable.view_photo_back_selector);
		back.setOnClickListener(this);

		search = (ImageView) mLayout.findViewById(R.id.right_btn);
		search.setImageResource(R.drawable.poco_discover_search_selector);
		search.setOnClickListener(this);

		title = (TextView) mLayout.findViewById(R.id.title_tv);
		// With no brand extra, string concatenation makes the title "null型号".
		title.setText(selectBrand_cn + "型号");

		mListView = (ListView) mLayout.findViewById(R.id.poco_listview);
		mAdapter = new TextViewItemAdapter<ShottingToolBrandType>(
				mContext, mBrandList, "type");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedResulteBean = new CameraBean();
				// getItem returns Object, hence the cast to the list's element type.
				ShottingToolBrandType type = (ShottingToolBrandType) mAdapter.getItem(position);
				selectedResulteBean.setType(type.getBrandType());
				selectedResulteBean.setBrand_cn(selectBrand_cn);
				selectedResulteBean.setBrand_en(selectBrand_en);
				backIntent();
			}

		});
		mListView.setAdapter(mAdapter);
	}
	
	protected void backIntent(){
		Intent backIntent = new Intent(mContext,
				ReleaseShottingToolActivity.class);
		// Stored as a Serializable, matching the getSerializableExtra read in onActivityResult.
		backIntent.putExtra("camera_info", selectedResulteBean);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.setResult(RESULT_OK, backIntent);
		this.finish();
		this.overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);// 自定义动画
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			DelayedResponseTool.delayedResponse(search);
			Intent searchIntent = new Intent(mContext,
					ReleaseShottingToolSearchActivity.class);
			searchIntent.putExtra("camera_brand_cn", selectBrand_cn);
			// This request code is matched in onActivityResult to forward the search result.
			this.startActivityForResult(searchIntent, CommonCanstants.ACTION_GOTO_SEARCH_CAMERA_BRAND_TYPE);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.left_btn:
			this.setResult(RESULT_CANCELED);
			this.finish();
			this.overridePendingTransition(R.anim.pop_right_in,
					R.anim.pop_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CommonCanstants.ACTION_GOTO_EDIT_CAMREAL_BRAND:
		case CommonCanstants.ACTION_GOTO_SEARCH_CAMERA_BRAND_TYPE:
			// A cancelled search or a missing intent leaves this screen open with its previous
			// choice.
			if (resultCode == RESULT_OK && data != null) {
				selectedResulteBean = (CameraBean) data.getSerializableExtra("camera_info");
				backIntent();
			}
			break;
		}
	}

}
