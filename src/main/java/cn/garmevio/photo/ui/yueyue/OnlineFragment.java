/*
 * Shows two CompetitionFragment pages in a NoScrollViewPager, switched from a YueStatusBar through
 * the Callback methods. onCreateView goes through the FragmentAspectj aspect: it builds a join
 * point, packs its arguments into OnlineFragment$AjcClosure1, and hands that to the aspect. The
 * closure calls onCreateView_aroundBody0, which inflates the layout and calls initView. clickIng
 * selects page 0 and clickOver selects page 1.
 */
package cn.garmevio.photo.ui.yueyue;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.discover.adapter.PhotographyAdapter;
import cn.garmevio.photo.ui.discover.fragment.CompetitionFragment;
import cn.garmevio.photo.ui.discover.view.YueStatusBar;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OnlineFragment extends BaseFragment implements YueStatusBar.Callback {

    /**
     * Static description of the onCreateView execution. It is set once in the static initializer
     * and reused for every join point made in onCreateView.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private NoScrollViewPager viewPager;

    private List<Fragment> fragments = new LinkedList<>();

    static {
        ajc$preClinit();
    }

    // AspectJ 织入：onCreateView 经 FragmentAspectj 包装执行
    private static void ajc$preClinit() {
        Factory factory = new Factory("OnlineFragment.java", OnlineFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "cn.garmevio.photo.ui.yueyue.OnlineFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 31);
    }

    /**
     * The real body of onCreateView. It is static, so the fragment arrives as ajc$this.
     */
    static final View onCreateView_aroundBody0(OnlineFragment ajc$this, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_online,container,false);
        ajc$this.initView(view);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] args = {this, inflater, container, savedInstanceState, point};
            // Whatever the aspect returns is cast to View and becomes the fragment's view.
            return (View) aspectj.fragmentOnCreateViewMethod(new OnlineFragment$AjcClosure1(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable, checked or not, is rethrown unchanged without wrapping.
            throw rethrow$(undeclared$);
        }
    }

    private void initView(View view){
        YueStatusBar statusBar = view.findViewById(R.id.statusBar);
        statusBar.setCallback(this);
        // The list field outlives the view, so clearing it first keeps exactly two pages if the
        // view is created again.
        fragments.clear();
        // Page 0 gets argument "1" and page 1 gets "0", in the same order as the title array and
        // the indexes used by clickIng and clickOver.
        fragments.add(CompetitionFragment.newInstance("1"));
        fragments.add(CompetitionFragment.newInstance("0"));
        String[] title = {"1","0"};
        PhotographyAdapter adapter = new PhotographyAdapter(getChildFragmentManager(), title, fragments);
        viewPager = view.findViewById(R.id.content);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void clickIng() {
        // Index 0 is the CompetitionFragment created with "1".
        viewPager.setCurrentItem(0);
    }

    @Override
    public void clickOver() {
        viewPager.setCurrentItem(1);
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without being declared. The
        // RuntimeException return type lets callers write throw, though this line always throws
        // first.
        throw (T) thrown;
    }
}
