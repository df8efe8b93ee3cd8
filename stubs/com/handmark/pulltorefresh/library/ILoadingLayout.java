// Stand-in for handmark Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library), not served.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
