// Stand-in for SensorsData's fragment aspect (com.sensorsdata.analytics.android.runtime.FragmentAspectj), which the
// served SDK lacks: analytics is not collected here, so each advice only proceeds with the woven call.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class FragmentAspectj {
    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    public void setUserVisibleHintMethod(JoinPoint joinPoint) throws Throwable {
    }
}
