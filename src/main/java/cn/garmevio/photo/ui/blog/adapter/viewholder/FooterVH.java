/*
 * Footer row whose text view forwards taps to the given listener. setHint stores the hint as the
 * text view's tag, not as its visible hint.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

public class FooterVH extends RecyclerView.ViewHolder {

    public TextView footerText;

    public FooterVH(View footerView, View.OnClickListener onClickListener) {
        super(footerView);
        footerText = (TextView) footerView.findViewById(R.id.poco_workdetail_replay_search_text);
        footerText.setOnClickListener(onClickListener);
    }

    public void setHint(String hint) {
        footerText.setTag(hint);
    }
}
