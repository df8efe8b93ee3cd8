/*
 * Shows a toolbar over a ViewPager of two pages, PhotoPlazaFragment then PlazaAlbumFragment, with
 * tab titles taken from string resources. TabLayoutAdapter pairs titles and fragments by index,
 * and TryPagerIndicator is bound to the pager once the adapter is set. The toolbar's back action
 * closes the screen with the pop_right animations.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.discover.fragment.PhotoPlazaFragment;
import cn.garmevio.photo.ui.discover.fragment.PlazaAlbumFragment;
import cn.garmevio.photo.view.toolbar.BaseToolBar;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo plaza: a tab of photos and a tab of albums.
 */
public class PhotoPlazaActivity extends BaseActivity implements BaseToolBar.OnBackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_plaza);
        BaseToolBar toolBar = findViewById(R.id.photo_plaza_toolbar);
        toolBar.setTitle(R.string.photo_plaza_title);
        toolBar.setOnBackListener(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PhotoPlazaFragment());
        fragments.add(new PlazaAlbumFragment());
        // Same order as fragments: the adapter gives page i the title at index i.
        List<String> titles = Arrays.asList(getString(R.string.photo_plaza_tab_photo), getString(R.string.photo_plaza_tab_album));
        ViewPager viewPager = findViewById(R.id.photo_plaza_pager);
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), titles, fragments));
        TryPagerIndicator tabs = findViewById(R.id.photo_plaza_tabs);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onBackClick() {
        finish();
        // Given right after finish, so the closing transition uses these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }
}
