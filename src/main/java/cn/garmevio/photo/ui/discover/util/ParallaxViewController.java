package cn.garmevio.photo.ui.discover.util;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallax for cover images in a list: while the list scrolls, each registered image is shifted
 * against the scroll by up to a tenth of its height, by where its row stands in the list.
 */
public class ParallaxViewController extends RecyclerView.OnScrollListener {

    private static final float PARALLAX_RATIO = 0.1f;

    private final List<ImageView> mImages = new ArrayList<>();

    public void registerImageParallax(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    public void imageParallax(ImageView imageView) {
        mImages.add(imageView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int listHeight = recyclerView.getHeight();
        if (listHeight == 0) {
            return;
        }
        for (ImageView image : mImages) {
            View row = (View) image.getParent();
            if (row == null) {
                continue;
            }
            // -1 at the top of the list, 1 at the bottom.
            float offset = ((row.getTop() + row.getHeight() / 2f) / listHeight) * 2f - 1f;
            image.setTranslationY(-offset * image.getHeight() * PARALLAX_RATIO);
        }
    }
}
