/*
 * Binds one feed tag row. tagStr becomes the text of the holder's TextView and clickListener is
 * attached to that view; unbind removes only the listener.
 */
package cn.garmevio.photo.ui.feed.adapter.tag;

import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;

/**
 * Feed tag
 */
public abstract class TagModel extends EpoxyModelWithHolder<TagModel.TagHolder> {
  String tagStr;

  View.OnClickListener clickListener;

  @Override
  public void bind(TagHolder holder) {
    holder.title.setText(tagStr);
    holder.title.setOnClickListener(clickListener);
  }


  @Override
  public void unbind(TagHolder holder) {
    // The text is left in place, and the next bind overwrites it.
    holder.title.setOnClickListener(null);
  }

  static class TagHolder extends EpoxyHolder {
    public TextView title;

    @Override
    protected void bindView(View itemView) {
      // Looks up the view once for each holder, so bind does not search the row on every call.
      title = itemView.findViewById(R.id.item_blog_labels_text);
    }
  }
}
