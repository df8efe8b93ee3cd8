/*
 * Shows a mixed list of ShottingToolBean entries in a ListView, where each entry's getLayoutType
 * picks one of four row kinds: used camera, title node, camera brand, or history header. Rows are
 * reused through a ViewHolder kept in the view's tag, and TYPE_1 and TYPE_3 share one layout. The
 * isOpen flag, changed by setIsOpenHistory, shows or hides the used-camera rows and switches the
 * header's arrow icon. The setter does not refresh the list, so a change appears only when rows
 * are next bound.
 */
package cn.garmevio.photo.ui.send.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.ShottingToolBean;
import cn.garmevio.photo.data.model.send.ShottingToolBrand;

import java.util.List;

/**
 * 相机商品列表适配器
 */

public class CameraListViewAdapter extends BaseAdapter {

    private LayoutInflater mInfalater;
    private List<ShottingToolBean> mList;
    private Context mContext;
    /**
     * Starts true, so the history rows are visible until setIsOpenHistory(false) is called.
     */
    private boolean isOpen = true;

    /**使用过的相机*/
    public static final int TYPE_1 = 0;

    /***标题节点*/
    public static final int TYPE_2 = 1;

    /***相机品牌*/
    public static final int TYPE_3 = 2;

    /**最近使用过的器材标题*/
    public static final int TYPE_4 = 3;

    /**定义type的个数*/
    private static final int TYPE_MAX_COUNT = 4;

    public CameraListViewAdapter(Context cx, List<ShottingToolBean> list){
        this.mList = list;
        this.mContext = cx;
        mInfalater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's layout type must be one of the four TYPE_ values, 0 to 3.
        return mList.get(position).getLayoutType();
    }

    public void setIsOpenHistory(boolean isOpen){
        this.isOpen = isOpen;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if(mList.size() > 0){
            int type = getItemViewType(i);
            ShottingToolBean viewBean = mList.get(i);
            ViewHolder holder = null;

            // ListView passes in only a recycled view of the same view type, so a reused holder's
            // fields always match the layout that the type inflated.
            if(view == null){
                holder = new ViewHolder();
                switch (type){
                    case TYPE_1:
                    case TYPE_3:
                        view = mInfalater.inflate(R.layout.item_textview, null);
                        holder.mTextView = (TextView)view.findViewById(R.id.item_name);
                        break;
                    case TYPE_2:
                        view = mInfalater.inflate(R.layout.item_textview1, null);
                        holder.mTextView = (TextView)view.findViewById(R.id.item_name);
                        break;
                    case TYPE_4:
                        view = mInfalater.inflate(R.layout.item_shotting_tool_lv_head1, null);
                        holder.mTextView = (TextView)view.findViewById(R.id.item_name);
                        // Only the history header's holder gets mHistoryBar; in holders of the
                        // other types it stays null.
                        holder.mHistoryBar = (ImageView)view.findViewById(R.id.used_history_taker_bar);
                        break;
                }

                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            switch (type){
                case TYPE_1:
                    if(viewBean instanceof CameraBean){
                        CameraBean bean = (CameraBean) viewBean;
                        // Shows brand_cn + "_" + type, e.g. "A_B". It falls back to camera brand
                        // and model names only when both are non-empty. Otherwise the text is
                        // cleared.
                        if(!TextUtils.isEmpty(bean.getBrand_cn())){
                            holder.mTextView.setText(bean.getBrand_cn() + "_" + bean.getType());
                        }else if(!TextUtils.isEmpty(bean.getCamera_brand_name()) && !TextUtils.isEmpty(bean.getCamera_model_name())){
                            holder.mTextView.setText(bean.getCamera_brand_name() + "_" + bean.getCamera_model_name());
                        }else{
                            holder.mTextView.setText("");
                        }

                        // Visibility is set on every bind because a recycled row may still carry
                        // the state of the row it showed before.
                        if(isOpen){
                            holder.mTextView.setVisibility(View.VISIBLE);
                        }else{
                            holder.mTextView.setVisibility(View.GONE);
                        }
                    }
                    break;

                case TYPE_2:
                    // Title rows show the title node text taken from the bean itself.
                    holder.mTextView.setText(viewBean.getTitle_node());
                    break;

                case TYPE_3:
                    if(viewBean instanceof ShottingToolBrand){
                        holder.mTextView.setText(((ShottingToolBrand) viewBean).getBrand_cn());
                    }
                    break;

                case TYPE_4:
                    // The header text is fixed; only its arrow icon follows isOpen.
                    holder.mTextView.setText("最近使用过的器材");
                    if(isOpen){
                        holder.mHistoryBar.setImageResource(R.drawable.poco_revise_more_btn_open);
                    }else{
                        holder.mHistoryBar.setImageResource(R.drawable.poco_revise_more_btn_close);
                    }
                    break;
            }

            // The row's bean is attached to the text view's tag, so code that holds the view can
            // get the row's data back.
            holder.mTextView.setTag(viewBean);
            return view;
        }


        return null;
    }

    class ViewHolder {
        public TextView mTextView;
        public ImageView mHistoryBar;
    }
}
