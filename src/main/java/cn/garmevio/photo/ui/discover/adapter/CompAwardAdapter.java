/*
 * Supplies prize entries to a RecyclerView, binding each PrizeListItem to a row that shows a
 * nickname, a title, an avatar image and a cover image. A tap on a row's container is passed to an
 * optional ClickCallBackListener together with that row's item. The data list can be replaced at
 * any time through notify, which redraws every row. A null list is shown as zero rows.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.competition.detail.PrizeListItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CompAwardAdapter extends RecyclerView.Adapter<CompAwardAdapter.ViewHodel> {
    private Context mContext;
    private List<PrizeListItem> mDatas;
    private ClickCallBackListener mListener;

    public void setClickCallBackListener(ClickCallBackListener listener) {
        mListener = listener;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to it appear on the next
     * bind. A null list is accepted because getItemCount maps it to zero rows.
     */
    public void notify(List<PrizeListItem> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public CompAwardAdapter(Context context, List<PrizeListItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public CompAwardAdapter.ViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comp_award, parent, false);
        return new ViewHodel(view);
    }

    @Override
    public void onBindViewHolder(CompAwardAdapter.ViewHodel hodel, final int position) {
        hodel.nameTv.setText(mDatas.get(position).getNickname());
        hodel.rankingTv.setText(mDatas.get(position).getTitle());
        //头像
        String avatar = mDatas.get(position).getAvatar();
        // Avatar and cover use the same loader with different size-suffix and option-set strings,
        // which ImageLoader interprets. Both images are reloaded on every bind, so a recycled
        // holder never keeps the previous row's pictures.
        ImageLoader.getInstance().glideLoad(hodel.avaterDv.getContext(), avatar, "_S64", "header_options", hodel.avaterDv);
        //封面
        String cover = mDatas.get(position).getCover();
        ImageLoader.getInstance().glideLoad(hodel.coverDv.getContext(), cover, "_W640", "nor_options", hodel.coverDv);
        //点击
        hodel.mRltContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read when the tap happens, not when the row is bound, so a listener
                // set after binding still gets clicks. A null listener makes the tap do nothing.
                if (mListener != null) {
                    mListener.clickCover(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Holds the five child views looked up once per inflated item_comp_award row, so binding does
     * no findViewById calls.
     */
    class ViewHodel extends RecyclerView.ViewHolder {
        SimpleDraweeView coverDv, avaterDv;
        TextView nameTv, rankingTv;
        RelativeLayout mRltContainer;

        public ViewHodel(View view) {
            super(view);
            coverDv = view.findViewById(R.id.comp_award_cover);
            avaterDv = view.findViewById(R.id.comp_award_avater);
            nameTv = view.findViewById(R.id.comp_award_name);
            rankingTv = view.findViewById(R.id.comp_award_ranking);
            mRltContainer = view.findViewById(R.id.rlt_container);
        }
    }

    /**
     * Implemented by the screen that owns the list to react when a prize cover is tapped.
     */
    public interface ClickCallBackListener {
        void clickCover(PrizeListItem item);
    }
}
