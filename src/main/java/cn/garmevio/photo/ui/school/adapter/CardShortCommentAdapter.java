package cn.garmevio.photo.ui.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Shows a comment's short comments as tags on a comment card; nothing on them is clickable.
 */
public class CardShortCommentAdapter extends TagAdapter<String> {

    public CardShortCommentAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String comment) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_comment, parent, false);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setText(comment);
        return view;
    }
}
