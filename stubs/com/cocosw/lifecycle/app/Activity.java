// Stand-in for cocosw lifecycle's Activity (com.cocosw.lifecycle.app), which no registry serves: the lifecycle
// dispatching base class; here the platform Activity is all the subclasses use.
package com.cocosw.lifecycle.app;

public class Activity extends android.app.Activity {
}
