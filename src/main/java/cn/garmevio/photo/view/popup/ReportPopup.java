/*
 * Shows a centred, dimmed popup listing report reasons for either a comment or a work, and lets
 * the user pick one, then confirm or cancel. The reasons are not known at construction. initUI
 * asks ConfigFileFactory to read a config file with this popup as the response listener.
 * onCallback then parses the returned text together with the source flag and installs the list
 * adapter and a row click handler. Row clicks record mSelectedIndex and redraw the list, so the
 * chosen row gets the selected icon. Confirm and cancel go to OnReportItemOnClickListener, each
 * with the flag, so one listener can serve both sources.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;
import cn.garmevio.photo.data.model.blog.workinform.WorkInform;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.view.CornerListView;

import java.util.LinkedList;
import java.util.List;

public class ReportPopup extends PopupWindow implements View.OnClickListener,IConfigResponseListener{
    private Context mContext;
    private CornerListView mListView;
    private ReportListAdapter mListAdapter;
    /**
     * Kept only for callers through its getter and setter; no other code in this class reads it.
     */
    private int mCommentId;
    /**
     * FROM_COMMENT or FROM_WORKS. It is passed to the parser in onCallback and to every listener
     * call.
     */
    private int flag ;

    private OnReportItemOnClickListener mItemOnClickListener;
    /**
     * Starts empty, so a confirm before onCallback has run takes the no-selection branch instead
     * of indexing into nothing. onCallback replaces it with the parsed list.
     */
    private List<WorkInform> mItemArr = new LinkedList<WorkInform>();
    public static final int FROM_COMMENT = 1;
    public static final int FROM_WORKS = 2;

    // 当前选中的菜单索引
    private int mSelectedIndex = -1;
    /**
     * Cancel code sent when confirm is pressed without a valid selection; SELECTED_CONCEL is the
     * code for the cancel button.
     */
    private final int SELECTED_NOON_CONFIRE = 1;
    private final int SELECTED_CONCEL = 2;


    public ReportPopup(Context mContext,int width,int height,int flag) {
        super(mContext);
        this.flag = flag;
        this.mContext = mContext;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // 设置背景才能点击外部或BACK消失 所以即便是透明的我们也得设置
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.popup_report, null);
        setContentView(contentView);
        initUI();
    }

    /**
     *
     * @param mContext
     * @param flag
     *      FROM_COMMENT:来自评论
     *      FROM_WORKS:来自作品
     */
    public ReportPopup(Context mContext,int flag) {
        // Delegates with MATCH_PARENT for both sizes, so the dimmed background fills the window.
        this(mContext,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,flag);
        this.flag = flag;
    }

    private void initUI() {
        getContentView().findViewById(R.id.report_cancel_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.report_confirm_btn).setOnClickListener(this);
        mListView =  (CornerListView) getContentView().findViewById(R.id.report_listview);
        // The list is filled only when onCallback runs; until then the list view has no adapter
        // and row clicks do nothing.
        new ConfigFileFactory.Builder(mContext).setWhichConfigFile(1).setResponseListener(this).build().readConfigFile();
    }

    public void show(View v) {
        // Clearing the selection on each show means a confirm on a new showing counts as no
        // selection unless a row is tapped again.
        mSelectedIndex = -1;
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public void setReportItemOnClickListener(OnReportItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    public int getmCommentId() {
        return mCommentId;
    }

    public void setmCommentId(int mCommentId) {
        this.mCommentId = mCommentId;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.report_cancel_btn) {
            if(mItemOnClickListener != null)
                mItemOnClickListener.onReportCancel(SELECTED_CONCEL,flag);

        } else if(v.getId() == R.id.report_confirm_btn) {
            if( mItemOnClickListener != null ) {
                // The range check rejects both -1 (nothing chosen) and an index beyond the current
                // list. For example, with three reasons and row 1 tapped, confirm passes
                // mItemArr.get(1). With no row tapped, -1 fails the check and onReportCancel
                // receives 1.
                if(mSelectedIndex >= 0 && mSelectedIndex < mItemArr.size()) {
                    mItemOnClickListener.onReportConfirm(mItemArr.get(mSelectedIndex),flag);
                } else {
                    mItemOnClickListener.onReportCancel(SELECTED_NOON_CONFIRE,flag);
                }
            }
        }
    }

    /**
     * Adapter over the parsed WorkInform list. It reads the outer mSelectedIndex to pick each
     * row's icon.
     */
    private class ReportListAdapter extends BaseAdapter {
        private Context mContext;
        List<WorkInform> mItems;

        public ReportListAdapter(Context context, List<WorkInform> items) {
            this.mContext = context;
            mItems = items;
        }



        public void updateListView(List<WorkInform> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomView cv;

            View v = null;
            final WorkInform item = mItems.get(position);
            final String title = item.getValue();

            // Holder pattern: a new row is inflated and its child views cached in a CustomView
            // tag, and a recycled row reuses that tag instead of searching again.
            if(convertView == null) {
                cv = new CustomView();
                v = LayoutInflater.from(mContext).inflate(R.layout.item_report, null);
                cv.titleText = (TextView) v.findViewById(R.id.report_title);
                cv.selectImg = (ImageView) v.findViewById(R.id.report_icon);
                v.setTag(cv);
            } else {
                v = convertView;
                cv = (CustomView) v.getTag();
            }

            cv.titleText.setText(title);
            // Rows are recycled, so the icon is set in both branches; otherwise a reused row could
            // keep the selected icon from another position.
            if(position == mSelectedIndex) {
                cv.selectImg.setImageResource(R.drawable.report_selected);
            } else {
                cv.selectImg.setImageResource(R.drawable.report_normal);
            }

            return v;
        }

        class CustomView {
            TextView titleText;
            ImageView selectImg;
        }


    }


    public interface OnReportItemOnClickListener {
        public void onReportConfirm(WorkInform item,int flag);
        public void onReportCancel(int cmd,int flag);// 2:取消, 1:未选择任何项点确定
    }

    @Override
    public void onCallback(String values) {
        // The same parsed list backs both the adapter rows and the confirm lookup, so a row's
        // position equals its index in mItemArr.
        mItemArr = AllGenusParse.parseWorksInform(values,flag);
        mListAdapter = new ReportListAdapter(mContext, mItemArr);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                mSelectedIndex = arg2;
                // notifyDataSetInvalidated makes the list rebuild its rows, which reruns getView
                // and moves the selected icon to the tapped row.
                mListAdapter.notifyDataSetInvalidated();
            }
        });
    }
}
