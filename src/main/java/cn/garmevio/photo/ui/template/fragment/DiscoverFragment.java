/*
 * Discover tab as a ContainerFragment. getPageId reads the standard-mode setting anew on every
 * call, through a fresh AppStandModelConfig, instead of caching it.
 */
package cn.garmevio.photo.ui.template.fragment;

import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.ui.template.ContainerFragment;

/**
 * 发现模板页：标准模式为页面 55，否则 56
 */
public class DiscoverFragment extends ContainerFragment {

    @Override
    protected int getPageId() {
        return new AppStandModelConfig().isStandModel() ? 55 : 56;
    }
}
