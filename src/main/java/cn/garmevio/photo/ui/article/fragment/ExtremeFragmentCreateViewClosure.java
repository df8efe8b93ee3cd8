/*
 * Holds the arguments of one ExtremeFragment.onCreateView call so the aspect can run the real view
 * creation: the constructor keeps the state array, and run unpacks it by position and calls
 * onCreateViewBody.
 */
package cn.garmevio.photo.ui.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExtremeFragmentCreateViewClosure extends AroundClosure {
    public ExtremeFragmentCreateViewClosure(Object[] state) {
        super(state);
    }

    /**
     * args is ignored and the captured state is used; indices 0 to 4 must follow the order
     * onCreateView packs, or the casts fail.
     */
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ExtremeFragment extremeFragment = (ExtremeFragment) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint thisJoinPoint = (JoinPoint) state[4];

        return ExtremeFragment.onCreateViewBody(extremeFragment, inflater, container, savedInstanceState, thisJoinPoint);
    }
}
