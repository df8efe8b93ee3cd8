/*
 * Builds one tag view per string for a FlowLayout, inflating item_key_word anew for each position.
 * The type passed to the constructor picks the look for every tag: 0 (TYPE_LIST) puts the string
 * in the title text view on the unselected background. Any other value, such as TYPE_HAS_SELECT,
 * puts it in the second text view on the gray background.
 */
package cn.garmevio.photo.ui.send.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 秀场关键词适配器
 */

public class BlogKeyWordAdapter extends TagAdapter<String> {
    public static final int TYPE_LIST = 0;
    public static final int TYPE_HAS_SELECT = 1;
    private List<String> mDatas;
    private int mType = 0;

    public BlogKeyWordAdapter(List<String> data,int type) {
        super(data);
        mDatas = data;
        mType = type;
    }

    @Override
    public View getView(FlowLayout parent, int position, String bean) {
        LayoutInflater mInflater =  LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.item_key_word, parent, false);

        TextView compTitle = (TextView) view.findViewById(R.id.item_key_word_title);
        TextView compCategory = (TextView) view.findViewById(R.id.item_key_word_text);

        // Compares with the literal 0, the value of TYPE_LIST. In each branch only one text view
        // is made visible and given the string; the other keeps its layout state.
        if(mType == 0){
            view.setBackgroundResource(R.drawable.shape_category_no_select_bg);
            compTitle.setVisibility(View.VISIBLE);
            compTitle.setText(bean);
        }else{
            view.setBackgroundResource(R.drawable.sel_gray_comp_title);
            compCategory.setVisibility(View.VISIBLE);
            compCategory.setText(bean);
        }

        return view;
    }
}
