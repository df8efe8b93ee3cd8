package cn.garmevio.photo.ui.discover.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of the competition and date screens, one fragment per title (see TabLayoutAdapter).
 */
public class PhotographyAdapter extends TabLayoutAdapter {

    public PhotographyAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
