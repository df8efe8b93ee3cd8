/*
 * Shows a popup containing a vertical RecyclerView of year strings. The content view and its
 * adapter are built in onCreateContentView. setData hands a list to that adapter, and
 * setOnClickListener supplies one listener that every row's text view shares. Each row tags its
 * text view with its year string, so the shared listener can tell which year was tapped through
 * getTag.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class RecommentListYearPupop extends BasePopupWindow {

    private RecyclerView mRvContainer;
    private YearAdapter adapter;
    private View.OnClickListener mListener;
    public RecommentListYearPupop(Context context) {
        super(context);

    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pupop_recomment_year);
        mRvContainer = view.findViewById(R.id.rv_container);
        mRvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
         adapter = new YearAdapter();
        mRvContainer.setAdapter(adapter);
        return view;
    }

    public void setOnClickListener(View.OnClickListener listener){
        mListener = listener;
    }

    /**
     * Dereferences the adapter created in onCreateContentView, so that method must have run first.
     * Passing null shows no rows, because getItemCount treats null as empty.
     */
    public void setData(List<String> list){
        adapter.setData(list);
    }

    private class YearAdapter extends RecyclerView.Adapter<YearAdapter.ViewHolder>{
        private List<String> mYearList;
        public void setData(List<String> list){
            // The list is kept by reference, so later changes to it show only after another
            // notify.
            mYearList = list;
            notifyDataSetChanged();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_recomment_year,parent,false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTvYear.setText(mYearList.get(position));
            // The tag carries the year string itself, which is what the shared click listener
            // reads back.
            holder.mTvYear.setTag(mYearList.get(position));
            // The listener is read at bind time, so one set after rows are bound reaches only rows
            // bound later.
            holder.mTvYear.setOnClickListener(mListener);
        }


        @Override
        public int getItemCount() {
            return mYearList == null ? 0: mYearList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView mTvYear;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvYear = itemView.findViewById(R.id.tv_year);
            }
        }
    }

}
