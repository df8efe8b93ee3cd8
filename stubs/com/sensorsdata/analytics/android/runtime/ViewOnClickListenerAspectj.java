// Stand-in for SensorsData's click aspect (com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj),
// which the served SDK lacks: clicks are not tracked here.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {
    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onViewClickAOP(JoinPoint joinPoint) throws Throwable {
    }
}
