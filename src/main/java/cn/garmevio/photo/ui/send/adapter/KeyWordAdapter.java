/*
 * Builds one tag view per KeyWordBean for a FlowLayout, inflating item_key_word anew for each
 * position. The bean's isCompTitle flag chooses between a white title look and a gray category
 * look. getDatas returns the same list that was passed to the constructor.
 */
package cn.garmevio.photo.ui.send.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.KeyWordBean;
import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 秀场关键词适配器
 */

public class KeyWordAdapter extends TagAdapter<KeyWordBean> {

    private List<KeyWordBean> mDatas;
    private View.OnClickListener onClickListener;


    public KeyWordAdapter(List<KeyWordBean> data, View.OnClickListener onClickListener) {
        super(data);
        mDatas = data;
        this.onClickListener = onClickListener;
    }

    @Override
    public List<KeyWordBean> getDatas() {
        return mDatas;
    }

    @Override
    public View getView(FlowLayout parent, int position, KeyWordBean bean) {
        LayoutInflater mInflater =  LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.item_key_word, parent, false);
        TextView compTitle = (TextView) view.findViewById(R.id.item_key_word_title);
        TextView compCategory = (TextView) view.findViewById(R.id.item_key_word_text);

        // Each branch sets the visibility and text of both text views: the unused one is made
        // INVISIBLE, so it still takes space, and is given empty text.
        if(bean.isCompTitle){
            view.setBackgroundResource(R.drawable.sel_white_comp_title);
            compTitle.setVisibility(View.VISIBLE);
            compCategory.setVisibility(View.INVISIBLE);

            compTitle.setText(bean.keyWord);
            compCategory.setText("");
        }else{
            view.setBackgroundResource(R.drawable.sel_gray_comp_title);

            compTitle.setVisibility(View.INVISIBLE);
            compCategory.setVisibility(View.VISIBLE);

            compTitle.setText("");
            compCategory.setText(bean.keyWord);
        }

        return view;
    }
}
