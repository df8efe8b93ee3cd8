/*
 * Shows one template page on its own. The activity's content is a bare FrameLayout, and a
 * ContainerFragment built for the intent's page id is added into it.
 */
package cn.garmevio.photo.ui.template;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.garmevio.photo.ui.base.BaseActivity;

/**
 * 二级模板页面：显示 intent 中 page_id 指定的模板页面
 */
public class SecondContainerActivity extends BaseActivity {

    public static final String IN_PAGE_ID = "page_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The transaction places the fragment by container id, so the code-built view needs one.
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            int pageId = getIntent().getIntExtra(IN_PAGE_ID, 0);
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), ContainerFragment.newInstance(pageId))
                    .commit();
        }
    }
}
