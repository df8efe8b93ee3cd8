/*
 * Shows a list of shooting equipment to pick from and returns the chosen CameraBean to the caller
 * in the "camera_info" extra. initView shows a wait dialog. It then either asks
 * ShottingToolManager to load the camera JSON, which comes back through mHander, or processes an
 * already loaded JSONObject at once. processCameraJSONData builds the rows on a worker thread and
 * posts them to mHander, which appends them to mAllData, the list shared with the adapter. Tapping
 * a camera row returns it at once, and tapping a brand opens ReleaseCameraTypesActivity. Picks
 * from that screen or from the search screen come back through onActivityResult and are returned
 * the same way.
 */
package cn.garmevio.photo.release;

import cn.garmevio.photo.ui.DelayedResponseTool;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.json.parse.ShottingToolParser;
import cn.garmevio.photo.release.db.CameraBean;
import cn.garmevio.photo.release.db.CameraInfoDBManager;
import cn.garmevio.photo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

public class ReleaseShottingToolActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Row layout types: onItemClick treats TYPE_1 rows as CameraBean and TYPE_3 rows as
	 * ShottingToolBrand. TYPE_2 marks the brand header and TYPE_4 the history header.
	 */
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;
	public static final int TYPE_3 = 2;
	public static final int TYPE_4 = 3;
	private final String TAG = "ReleaseShottingToolActivity";
	private Context mContext;
	private ImageView back;
	private ImageView search;
	private ListView mListView;
	private Dialog mDialog;
	/**
	 * Starts true, and each tap on the TYPE_4 header flips it.
	 */
	private boolean isOpenHistory = true;
	private ArrayList<CameraBean> mHistoryCameraList;
	private CameraListViewAdapater mAdapater;
	/**
	 * Backing list handed to the adapter in initView; it is changed only on the main thread, each
	 * time followed by notifyDataSetChanged.
	 */
	private LinkedList<ShottingToolBean> mAllData = new LinkedList<ShottingToolBean>();
	private final int LOAD_SHOTTINGTOLL_JSON_SUCCESS = 0x0ff4;
	private final int PRESS_JSON_SUCCESS = 0x0ff5;

	private void dissmissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		initView();

	}

	private void loadHistoryData() {
		// A null result from findAllBrand becomes an empty list, so the size check in
		// processCameraJSONData never meets null.
		mHistoryCameraList = CameraInfoDBManager.findAllBrand() != null ? (ArrayList<CameraBean>) CameraInfoDBManager.findAllBrand() : new ArrayList<CameraBean>();
	}

	/**
	 * Created with the activity on the main thread, so both messages are handled there: one
	 * carries the loaded JSONObject, the other the finished row list.
	 */
	private Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case LOAD_SHOTTINGTOLL_JSON_SUCCESS:
					JSONObject source = (JSONObject) msg.obj;
					processCameraJSONData(source);
					break;
				case PRESS_JSON_SUCCESS:
					// Rows are appended rather than substituted, so each PRESS_JSON_SUCCESS
					// message adds another set.
					mAllData.addAll((LinkedList<ShottingToolBean>) msg.obj);
					dissmissDialog();
					if (mAllData.size() > 0) {
						search.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.VISIBLE);
						mAdapater.notifyDataSetChanged();
					}
					break;
			}
		}
	};


	private void processCameraJSONData(final JSONObject source) {
		// Runs off the main thread because it reads the camera database and parses JSON; the rows
		// reach the UI only through the handler message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadHistoryData();
				LinkedList<ShottingToolBean> rows = new LinkedList<ShottingToolBean>();

				// Rows come in a fixed order: the history header and history cameras (only if any
				// exist), then the brand header, then the parsed brands. For example, two history
				// cameras and five brands give 1+2+1+5 = 9 rows.
				if (mHistoryCameraList.size() > 0) {
					ShottingToolBean node_brand = new ShottingToolBean();
					node_brand.setTitle_node("最近使用过的器材");
					node_brand.setLayoutType(TYPE_4);
					rows.add(node_brand);

					rows.addAll(mHistoryCameraList);
				}
				ShottingToolBean node_brand = new ShottingToolBean();
				node_brand.setTitle_node("品牌");
				node_brand.setLayoutType(TYPE_2);
				rows.add(rows.size(), node_brand);

				ArrayList<ShottingToolBrand> brands = ShottingToolParser.getShottingBrand(source);
				rows.addAll(rows.size(), brands);
				mHander.obtainMessage(PRESS_JSON_SUCCESS, rows).sendToTarget();
			}
		}).start();

	}


	private void initView() {
		setContentView(R.layout.poco_release_work_shotting_tools_layout);
		// 设置标题
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(R.string.choise_shotting_tool);
		// 返回
		back = (ImageView) findViewById(R.id.left_btn);
		back.setImageResource(R.drawable.view_photo_back_selector);
		back.setOnClickListener(this);
		// 搜索
		search = (ImageView) findViewById(R.id.right_btn);
		search.setImageResource(R.drawable.poco_discover_search_selector);
		search.setOnClickListener(this);
		search.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.poco_shotting_tool_lv);
		mListView.setVisibility(View.INVISIBLE);

		mAdapater = new CameraListViewAdapater(mContext, mAllData);
		mListView.setAdapter(mAdapater);
		mListView.setOnItemClickListener(this);

		// The dialog is shown before either branch and is dismissed only when PRESS_JSON_SUCCESS
		// arrives.
		showDialog();
		JSONObject rootJson = ShottingToolManager.getCameraJson();
		if (rootJson == null) {
			ShottingToolManager.loadJSONToMemery(mContext, mHander, LOAD_SHOTTINGTOLL_JSON_SUCCESS);
		} else {
			processCameraJSONData(rootJson);
		}
	}

	private void showDialog() {
		mDialog = DialogUtils.getWaitDialog(mContext, "请稍等");
		mDialog.show();

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DelayedResponseTool.delayedResponse(view);
		View layout = view.findViewById(R.id.item_name);
		// The item is read from the tag on the row's item_name view. Rows without a tag are
		// ignored, and TYPE_2 headers fall through with no action.
		ShottingToolBean item = (ShottingToolBean) layout.getTag();
		if (item != null) {
			int layout_type = item.getLayoutType();
			switch (layout_type) {
				case TYPE_1:
					backIntent((CameraBean) item);
					break;
				case TYPE_3:
					Intent brandIntent = new Intent(mContext, ReleaseCameraTypesActivity.class);
					brandIntent.putExtra("camera_brand_cn", ((ShottingToolBrand) item).getBrand_cn());
					brandIntent.putExtra("camera_brand_en", ((ShottingToolBrand) item).getBrand_en());
					startActivityForResult(brandIntent, CommonCanstants.ACTION_GOTO_EDIT_CAMREAL_BRAND);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case TYPE_4:
					// While history is closed, a placeholder CameraBean with layout type -1 sits
					// at the end of mAllData. The first tap closes history and appends it, and the
					// next tap removes the last element. Nothing else may be appended in between,
					// or the wrong row would be removed.
					isOpenHistory = !isOpenHistory;
					if (isOpenHistory) {
						mAllData.removeLast();
					} else {
						CameraBean bean = new CameraBean();
						bean.setLayout_type(-1);
						mAllData.addLast(bean);
					}
					mAdapater.setIsOpenHistory(isOpenHistory);
					mAdapater.notifyDataSetChanged();
					break;

			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
				break;
			case R.id.right_btn:
				DelayedResponseTool.delayedResponse(search);
				Intent searchIntent = new Intent(mContext, ReleaseShottingToolSearchActivity.class);
				startActivityForResult(searchIntent, CommonCanstants.ACTION_GOTO_SEARCH_CAMERA_BRAND_TYPE);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens return the picked camera under "camera_info" and are forwarded alike;
		// a cancel or null data leaves this screen open.
		switch (requestCode) {
			case CommonCanstants.ACTION_GOTO_EDIT_CAMREAL_BRAND:
				if (resultCode == RESULT_OK&&data!=null) {
					CameraBean bean = (CameraBean) data.getSerializableExtra("camera_info");
					backIntent(bean);
				}
				break;
			case CommonCanstants.ACTION_GOTO_SEARCH_CAMERA_BRAND_TYPE:
				if (resultCode == RESULT_OK&&data!=null) {
					CameraBean bean =(CameraBean) data.getSerializableExtra("camera_info");
					backIntent(bean);
				}
				break;
			default:

				break;
		}
	}

	private void backIntent(CameraBean bean) {
		Intent backIntent = new Intent(mContext, PocoWorksReleaseActivity.class);
		setResult(RESULT_OK, backIntent);
		backIntent.putExtra("camera_info", bean);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}
}
