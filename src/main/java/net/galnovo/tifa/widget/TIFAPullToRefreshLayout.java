/*
 * Lets SwipeRefreshLayout start a pull only when the registered scroll content cannot scroll
 * further up. Until setScrollContent is called, it falls back to the default check on the direct
 * child.
 */
package net.galnovo.tifa.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Pull-to-refresh whose direct child is a wrapper: whether a pull may start is asked of the
 * scrolling content (the web view) set with setScrollContent.
 */
public class TIFAPullToRefreshLayout extends SwipeRefreshLayout {

    private View scrollContent;

    public TIFAPullToRefreshLayout(Context context) {
        super(context);
    }

    public void setScrollContent(View scrollContent) {
        this.scrollContent = scrollContent;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollContent != null) {
            // Direction -1 means up: this is true while the content is scrolled below its top,
            // which blocks the pull.
            return scrollContent.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
