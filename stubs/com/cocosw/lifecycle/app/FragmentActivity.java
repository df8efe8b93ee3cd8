// Stand-in for cocosw lifecycle's FragmentActivity (com.cocosw.lifecycle.app), which no registry serves: the
// lifecycle dispatching base class; here androidx's FragmentActivity is all the subclasses use.
package com.cocosw.lifecycle.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
