/*
 * Splits an exhibit list into pages of ten and shows each page as a five-column grid, so a full
 * page holds two rows. update swaps in the list and makes the pager rebuild its live pages.
 * instantiateItem builds a page by slicing its ten entries from the list into a new EntryAdapter,
 * which carries the callback held at that moment.
 */
package cn.garmevio.photo.ui.template.style2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;

import java.util.List;

public class VpAdapter extends PagerAdapter {

    private List<ExhibitItem> mDatas;
    /**
     * Set by update and cleared by instantiateItem. getItemPosition reads it to decide whether
     * existing pages are discarded.
     */
    private boolean needUpdate;
    private EntryAdapter.CallBack callBack;

    public void update(List<ExhibitItem> datas){
        mDatas = datas;
        needUpdate = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After update() every page the pager queries gets POSITION_NONE and is rebuilt, until
        // the pager builds a page again and clears the flag. Later queries get the default answer.
        if(needUpdate){
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Rounds up to whole pages. 23 entries give 23 / 10 = 2 full pages plus one partial page,
        // 3 in all; 20 entries give exactly 2; a null list gives none.
        if(mDatas == null){
            return 0;
        }
        if ( mDatas.size() % 10 > 0 ){
            return mDatas.size() / 10 + 1;
        }
        return mDatas.size() / 10;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        needUpdate = false;
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.entry_vp_item, null);
        updateItemView(v, position);
        container.addView(v);
        return v;
    }

    private void updateItemView(View view,int position) {
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.entryRv);
        GridLayoutManager manager = new GridLayoutManager(context,5,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        EntryAdapter adapter = new EntryAdapter(context);
        // A page takes the callback held when it is built. Setting a new callback later does not
        // reach pages that already exist.
        adapter.setCallBack(callBack);
        recyclerView.setAdapter(adapter);
        // Slice bounds for this page, with the end clamped to the list size. With 23 entries, page
        // 2 covers indexes 20 up to 23, so it shows three cells.
        int start = position * 10 ;
        int end = (position + 1 ) * 10;
        end = end > mDatas.size() ? mDatas.size() : end;
        List<ExhibitItem> sublist = mDatas.subList(start, end);
        adapter.notifi(sublist);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setCallBack(EntryAdapter.CallBack callBack) {
        this.callBack = callBack;
    }


}
