/*
 * Runs a nearby place (POI) keyword search through the AMap SDK and reports the results to a
 * Handler. The constructor builds the query from keyword and city code; initEveryPageCount,
 * setCurrentPage and setPoint should be called before run, since doQuery copies those values into
 * the query and the search bound. The search is asynchronous: onPoiSearched turns each PoiItem
 * into a PocoPlaceParams and posts the list as ACTION_LOCATIONQUERRY_SUCCESS, or posts
 * ACTION_LOCATIONQUERRY_FAIL and shows a toast for error codes.
 */
package cn.garmevio.photo.release;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.garmevio.photo.base.common.CommonCanstants;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

public class LocationSearchTask implements Runnable, PoiSearch.OnPoiSearchListener {

	private Handler mHandler;
	private Context mContext;
	private ArrayList<PocoPlaceParams> mPlaceArray;

	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	/**
	 * Page size and page number stay 0 unless set through their setters before doQuery.
	 */
	private int everyItemCount;
	private int mCurrentPageCount;
	private LatLonPoint lpoint = null;

	@SuppressWarnings("unused")
	private LocationSearchTask() {

	}

	public LocationSearchTask(Context mContext, Handler handler, String keyString,
			String cityCode) {
		super();
		this.mHandler = handler;
		this.mContext = mContext;
		query = new PoiSearch.Query(keyString, null, cityCode);
	}

	public void initEveryPageCount(int everyPageCount) {
		this.everyItemCount = everyPageCount;
	}

	public void setCurrentPage(int currrentPage) {
		this.mCurrentPageCount = currrentPage;
	}

	public void setPoint(LatLonPoint lpoiont) {
		this.lpoint = lpoiont;
	}

	public void doQuery() {
		query.setPageSize(everyItemCount);// 设置每页最多返回多少条poiitem
		query.setPageNum(mCurrentPageCount);// 设置查询页码

		poiSearch = new PoiSearch(mContext, query);
		poiSearch.setOnPoiSearchListener(this);
		// Restricts the search to a circular bound of radius 2000 around lpoint.
		poiSearch.setBound(new PoiSearch.SearchBound(lpoint, 2000, true));
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		switch (rCode) {
		case 1000:// 返回成功
			if (result != null && result.getQuery() != null
					&& result.getQuery().equals(query)) {// 是否是同一条
				mPlaceArray = new ArrayList<PocoPlaceParams>();
				ArrayList<PoiItem> poiItems = result.getPois();// 返回当前页的数据
				// An empty page, like a mismatched query, sends no message at all, so the handler
				// gets neither success nor failure.
				if(poiItems != null && poiItems.size() > 0){
					for (int i = 0, size = poiItems.size(); i < size; i++) {
						PoiItem mitem = poiItems.get(i);
						PocoPlaceParams mItemBean  = new PocoPlaceParams();
						// poiId is not set here, so under PocoPlaceParams.equals any two of these
						// results compare equal.
						mItemBean.setFullPlaceName(mitem.getSnippet());
						mItemBean.setLatitude(mitem.getLatLonPoint()
								.getLatitude());
						mItemBean.setPoiType(mitem.getTypeDes());
						mItemBean.setLongitude(mitem.getLatLonPoint()
								.getLongitude());
						mItemBean.setPoiType(mitem.getTypeDes());
						mItemBean.setTitle(mitem.getTitle());
						mPlaceArray.add(mItemBean);
					}
					Message msg = mHandler.obtainMessage();
					msg.what = CommonCanstants.ACTION_LOCATIONQUERRY_SUCCESS;
					// The handler receives the whole ArrayList of PocoPlaceParams as msg.obj.
					msg.obj = mPlaceArray;
					mHandler.sendMessage(msg);
				}


			} 
			break;
		case 1804:// 网络错误
			mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
			Toast.makeText(mContext, "网络错误", 1000).show();
			break;
		case 32:// key验证失败
			mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
			Toast.makeText(mContext, "key 鉴权失败", 1000).show();
			break;
		case 1901:// 无效参数
			mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
			Toast.makeText(mContext, "无效参数", 1000).show();
			break;
		// Every code other than the three listed ends here with the same fail message.
		default:
			mHandler.sendEmptyMessage(CommonCanstants.ACTION_LOCATIONQUERRY_FAIL);
			Toast.makeText(mContext, "其他错误", 1000).show();
		}
	}

	@Override
	public void run() {
		doQuery();
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
	}

}
