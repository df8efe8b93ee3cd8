/*
 * Supplies a blank spacer row for a template list: the item inflates an empty container and sets
 * its height from the template's space value.
 */
package cn.garmevio.photo.ui.template.normal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;

public class NormalTemplete extends TemplateItem<NormalTemplete.NormalHolder> {

    private TmpInfo mData;

    public NormalTemplete(TmpInfo info){
        this.mData = info;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent) {
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.container_normal,parent, false));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        // With no data, the row keeps the height from its inflated layout.
        if(mData == null){
            return;
        }
        int space = mData.getSpace();
        // Zero or negative space is raised to 1 px; for example, space 0 gives a 1 px line rather
        // than a collapsed or invalid height.
        if(space < 1){
            space = 1;
        }
        holder.itemView.getLayoutParams().height = space;
    }

    public static class NormalHolder extends RecyclerView.ViewHolder{

        public NormalHolder(View itemView) {
            super(itemView);
        }
    }
}
