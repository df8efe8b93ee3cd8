/*
 * Renders a template section as two side-by-side cards, each showing a cover image, an icon and a
 * title from one of the first two exhibits. Binding fills the left card from the first entry and
 * the right card from the second, and hides the right card when there is no second entry. Tapping
 * either card routes its link through TmpRouterUtil. The right card also reports its id, event
 * label and link to SensorTj. All images load through the shared ImageLoader.
 */
package cn.garmevio.photo.ui.template.style3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.utils.TmpRouterUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TmpStyle3 extends TemplateItem<TmpStyle3.ViewHodler> {

    /**
     * Template data supplied at construction. Each bind reads its exhibit list.
     */
    private TmpInfo mData;

    public TmpStyle3(TmpInfo info){
        mData = info;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_style3, parent, false);
        return new ViewHodler(v);
    }

    @Override
    public void onBindViewHolder(ViewHodler hodler, int position) {
        List<ExhibitItem> data = mData.getExhibit();
        // A null exhibit list leaves both cards as they are.
        if(data == null){
            return;
        }
        // Exhibits past the second are ignored. With only one entry the right card is hidden,
        // so a recycled holder does not show what it showed before.
        if(data.size() > 0 ){
            updateLeft(hodler, data.get(0));
        }
        if(data.size() > 1){
            hodler.rightLayout.setVisibility(View.VISIBLE);
            updateRigth(hodler, data.get(1));
        } else {
            // INVISIBLE, unlike GONE, keeps the right card's space in the layout.
            hodler.rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateLeft(ViewHodler hodler, ExhibitItem item) {
        setImage(item.getImg(), hodler.leftCoverIv);
        setImage(item.getIcon(), hodler.leftIconIv);
        hodler.leftTitleTv.setText(item.getTitle());
        // Captured on each bind, and the click listener is replaced on each bind too, so a
        // recycled holder routes this entry's link and not one bound into it before.
        final String url = item.getUrl();
        hodler.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TmpRouterUtil.postRouter(url);

            }
        });
    }

    private void updateRigth(ViewHodler hodler, ExhibitItem item) {
        setImage(item.getImg(), hodler.rightCoverIv);
        setImage(item.getIcon(), hodler.rightIconIv);
        hodler.rightTitleTv.setText(item.getTitle());
        // Captured alongside the link so the right card's listener reports this entry's values.
        final String id = item.getDmid();
        final String eventLabel = item.getEvent();
        final String url = item.getUrl();
        hodler.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TmpRouterUtil.postRouter(url);
                // The report is sent after routing, with the same link that was routed.
                SensorTj.tjMainContainer(id,  eventLabel, url);
            }
        });
    }

    /**
     * Loads the URL into the given view through the shared ImageLoader, passing null for both of
     * the middle arguments.
     */
    private void setImage(String url, final ImageView view) {
        ImageLoader.getInstance().glideLoad(view.getContext(), url, null, null, view);
    }

    /**
     * Every child view is looked up once in the constructor and reused across binds.
     */
    static class ViewHodler extends RecyclerView.ViewHolder {
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
        SimpleDraweeView leftCoverIv;
        SimpleDraweeView leftIconIv;
        TextView leftTitleTv;
        SimpleDraweeView rightCoverIv;
        SimpleDraweeView rightIconIv;
        TextView rightTitleTv;

        ViewHodler(View view) {
            super(view);
            leftLayout = (RelativeLayout) view.findViewById(R.id.leftLayout);
            rightLayout = (RelativeLayout) view.findViewById(R.id.rightLayout);
            leftCoverIv = (SimpleDraweeView) view.findViewById(R.id.leftCoverIv);
            leftIconIv = (SimpleDraweeView) view.findViewById(R.id.leftIconIv);
            leftTitleTv = (TextView) view.findViewById(R.id.leftTitleTv);
            rightCoverIv = (SimpleDraweeView) view.findViewById(R.id.rightCoverIv);
            rightIconIv = (SimpleDraweeView) view.findViewById(R.id.rightIconIv);
            rightTitleTv = (TextView) view.findViewById(R.id.rightTitleTv);
        }
    }
}
