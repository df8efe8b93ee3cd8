/*
 * Bottom popup listing the user's albums in pages, so that one can be chosen. SelectAlbumViewModel
 * fetches each page and posts the result to StaticHandler, which calls getDataSuccess or
 * getDataFail. mStart tracks where the next page begins: a refresh asks from offset 0, load-more
 * asks from mStart, and each successful page adds length to it. Showing the popup starts a
 * refresh, and a tapped row's album id goes to the listener the caller set.
 */
package cn.garmevio.photo.ui.collect;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.ui.collect.adapter.SelectAlbumAdapter;
import cn.garmevio.photo.ui.collect.viewmodel.SelectAlbumViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.EListView;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

public class SelectAlbumPopup extends PopupWindow implements View.OnClickListener, SelectAlbumViewModel.OnSelectAlbumListener{

    private Context mContext;
    private PtrWrapListView refreshListView;
    private EListView listView;
    /**
     * SelectAlbumAdapter is built with this list; getDataSuccess changes it in place and then
     * notifies the adapter.
     */
    private List<UserAlbumBean> mItems = new ArrayList<>();
    //下一次加载数据的开始
    private int mStart = 0;
    /**
     * Page size for every request, and also the step by which mStart grows after each page.
     */
    private int length = 10;
    private SelectAlbumAdapter mAdapter;
    /**
     * Created with the field, before initUI hands it to the view model.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private SelectAlbumViewModel mViewModel;
    private SelectAlbumViewModel.OnSelectAlbumListener mListener;


    public SelectAlbumPopup(Context context) {
        this(context, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public SelectAlbumPopup(Context context, int width, int height) {
        super(context);

        this.mContext = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflater = LayoutInflater.from(mContext);

        setContentView(inflater.inflate(R.layout.popup_select_album, null));

        initUI();

    }

    private void initUI(){

        ((ImageView)getContentView().findViewById(R.id.cancel_btn)).setOnClickListener(this);

        refreshListView = (PtrWrapListView) getContentView().findViewById(R.id.select_album_listview);
        refreshListView.setCriticalValueToVisible(8);
        listView = refreshListView.getListView();
        mAdapter = new SelectAlbumAdapter(mContext, mItems);
        listView.setAdapter(mAdapter);

        mViewModel = new SelectAlbumViewModel(mHandler);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        refreshListView.setLoadingMoreEnabled(true);
        refreshListView.setRefreshListener(new PtrOnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks from offset 0; getDataSuccess checks the view model's
                // getStart for 0 to know it must clear the old rows.
                mViewModel.requestData(false, 0, length);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks from mStart, the offset reached by the pages already received.
                mViewModel.requestData(true, mStart, length);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is turned into an index in mItems through the adapter's getItemId,
                // so that must return the row's index in the list.
                int index = ((int) adapterView.getAdapter().getItemId(position));
                String albumName = mItems.get(index).getAlbumName();
                int albumId = mItems.get(index).getAlbumId();
                if (mListener != null){
                    mListener.onSelectAlbum(albumId);
                }

            }
        });
    }

    /**
     * Every show reloads from the first page, replacing what was listed before.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        refreshListView.autoRefresh();
    }


    /**
     * Adds an album built on the device through the adapter, without a request; mStart is not
     * changed.
     */
    public void addNewAlbum(String albumName, int albumId, int count){
        UserAlbumBean bean = new UserAlbumBean();
        bean.setAlbumName(albumName);
        bean.setAlbumId(albumId);
        bean.setAlbumPhotoCount(count);
        mAdapter.add(bean);
    }


    public void setOnSelectAlbumListener(SelectAlbumViewModel.OnSelectAlbumListener listener){
        this.mListener = listener;
    }


    /**
     * Static with a weak reference, so pending results do not keep a dismissed popup alive; a
     * message is dropped once the popup is collected.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<SelectAlbumPopup> reference;

        public StaticHandler(SelectAlbumPopup popup) {
            reference = new WeakReference<>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelectAlbumPopup popup = reference.get();
            if (popup == null) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    popup.getDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    popup.getDataFail();
                    break;
                default:
                    break;

            }
        }


    }

    //获取数据失败
    private void getDataFail() {
        refreshListView.refreshComplete();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    //获取数据成功
    private void getDataSuccess(Message msg) {
        // Returns before touching the list when the result or its list is null.
        BaseDataListData<UserAlbumBean> albumList = (BaseDataListData<UserAlbumBean>) msg.obj;
        if (albumList == null || albumList.getList() == null) {
            return;
        }
        boolean hasMore = albumList.isHasMore();


        //如果刷新,清空List
        if (mViewModel.getStart() == 0) {
            mItems.clear();
            mStart = 0;
        }


        // mStart grows by the page size, not by the number of rows received. Example with length
        // 10: a refresh clears the list and sets mStart to 0, then adds 10 to give 10. The next
        // load-more asks from 10 and leaves mStart at 20.
        mStart += this.length;
        mItems.addAll(albumList.getList());
        mAdapter.notifyDataSetChanged();

        // noMore is called only when the server reports no further page; onRefreshComplete then
        // gets the same flag.
        if (!hasMore) listView.noMore();

        refreshListView.onRefreshComplete(hasMore);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cancel_btn) {
            dismiss();
        }

    }

    /**
     * Passes the view model's selection on to the caller's listener; nothing happens when none is
     * set.
     */
    @Override
    public void onSelectAlbum(int albumId) {
        if (mListener != null){
            mListener.onSelectAlbum(albumId);
        }
    }

}
