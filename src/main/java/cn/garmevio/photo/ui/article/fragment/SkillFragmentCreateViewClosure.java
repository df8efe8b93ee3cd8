/*
 * Keeps the arguments of one SkillFragment.onCreateView call for the aspect, which later invokes
 * run to unpack them by position and call onCreateViewBody for the real view creation.
 */
package cn.garmevio.photo.ui.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkillFragmentCreateViewClosure extends AroundClosure {
    public SkillFragmentCreateViewClosure(Object[] state) {
        super(state);
    }

    /**
     * The passed args are ignored; positions 0 to 4 of the stored state must match onCreateView's
     * packing order, or the casts throw.
     */
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        SkillFragment skillFragment = (SkillFragment) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint thisJoinPoint = (JoinPoint) state[4];

        return SkillFragment.onCreateViewBody(skillFragment, inflater, container, savedInstanceState, thisJoinPoint);
    }
}
