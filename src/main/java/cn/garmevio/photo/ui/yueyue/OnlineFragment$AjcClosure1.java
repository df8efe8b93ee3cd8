/*
 * Carries the arguments of OnlineFragment.onCreateView into the FragmentAspectj around-advice.
 * When run, it unpacks them from state and calls onCreateView_aroundBody0, which does the actual
 * view creation.
 */
package cn.garmevio.photo.ui.yueyue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnlineFragment$AjcClosure1 extends AroundClosure {
    public OnlineFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the args array built in onCreateView: fragment, inflater,
        // container, bundle, then join point.
        return OnlineFragment.onCreateView_aroundBody0((OnlineFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
