/*
 * Shows first-level comments and their second-level replies in a nested vertical list, using a
 * MultiTypeAdapter with four registered item classes. addData flattens the input into one list,
 * placing each comment before its replies, then hands the whole list to the adapter.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import cn.garmevio.photo.ui.reply.adapter.RvChildReplyAdapter;
import cn.garmevio.photo.ui.reply.adapter.RvParentReplyAdapter;
import cn.garmevio.photo.ui.reply.adapter.RvReplyFoldSwitchAdapter;
import cn.garmevio.photo.ui.reply.adapter.RvReplyOldNewDividerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <p>
 * 第一层评论ViewHolder
 */
public class LayerReplyVH extends RecyclerView.ViewHolder {

    private Context mContext;
    private MultiTypeAdapter mMultiTypeAdapter;
    private RecyclerView mRecyclerView;
    /**
     * A raw List, because it mixes FirstLayerReplyList and SecondReplyList items.
     */
    private List mDataList=new ArrayList();

    public LayerReplyVH(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_reply_type);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiTypeAdapter = new MultiTypeAdapter();
        mMultiTypeAdapter.register(RvParentReplyAdapter.class);
        mMultiTypeAdapter.register(RvChildReplyAdapter.class);
        mMultiTypeAdapter.register(RvReplyFoldSwitchAdapter.class);
        mMultiTypeAdapter.register(RvReplyOldNewDividerAdapter.class);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }

    /**
     * 添加数据
     */
    public void addData(List<FirstLayerReplyList> replyList) {
        // A null list leaves the current items unchanged.
        if(replyList==null){
            return;
        }
        // Order is each comment, then its replies. For example, A (with replies a1 and a2) and B
        // (with none) give A, a1, a2, B. getReply_list must not return null, or addAll throws.
        for (int i=0;i<replyList.size();i++){
            List<SecondReplyList> secondReplyLists = replyList.get(i).getReply_list();
            // New items are appended after the ones added by earlier calls.
            mDataList.add(replyList.get(i));
            mDataList.addAll(secondReplyLists);
        }
        // The whole list is given to the adapter again and fully refreshed.
        mMultiTypeAdapter.setItems(mDataList);
        mMultiTypeAdapter.notifyDataSetChanged();
    }
}
