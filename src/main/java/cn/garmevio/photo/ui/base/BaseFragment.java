/*
 * Base fragment that reports page start in onResume and page end in onPause to Baidu StatService
 * and Umeng MobclickAgent. Both reports use a page name that defaults to the simple class name.
 */
package cn.garmevio.photo.ui.base;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.di.Injectable;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements Injectable {

    private String pageName = this.getClass().getSimpleName();

    /**
     * An empty name stops both analytics calls for this fragment.
     */
    protected void setPageName(String name){
        pageName =  name;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(pageName)){
            StatService.onPageStart(getActivity(), pageName);
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(pageName)){
            StatService.onPageEnd(getActivity(), pageName);
            MobclickAgent.onPageEnd(pageName);
        }
    }
}
