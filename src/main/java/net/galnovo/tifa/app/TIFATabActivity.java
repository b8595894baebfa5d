/*
 * Tab activity built on ActivityGroup that lays out a TabHost in code. The content area fills the
 * screen above a bottom tab bar, and each tab's content is an activity started from the intent
 * passed to addTab through the group's local activity manager. The bar is a FrameLayout stacking
 * the TabWidget and a thin line, and subclasses restyle both through getTabContainer and
 * getTabLine. Tab changes are routed to a TabChangeForwarder, and the listener given to
 * setOnTabChangeListener is kept in a package-visible field.
 */
package net.galnovo.tifa.app;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import net.galnovo.tifa.util.DisplayUtil;

public class TIFATabActivity extends ActivityGroup {
    
    private static final String logTag = TIFATabActivity.class.getSimpleName();
    
    /**
     * One shared static instance, used for the body container; the TabWidget gets its own copy
     * built from it.
     */
    private static final ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    
    private TabHost tabHost;
    private TabWidget tabWidget;
    private FrameLayout tabContainer;
    private ImageView tabLine;
    private FrameLayout tabContent;
    
    OnTabChangeListener tabChangeListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        
        // requestWindowFeature must come before setContentView, since the window rejects feature
        // requests once content has been added.
        requestNoTitleBar();
        setContentView(buildLayout());
        // Installed after buildLayout because tabHost is only created there.
        tabHost.setOnTabChangedListener(new TabChangeForwarder(this));
    }
    
    private void requestNoTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    private View buildLayout() {
        tabHost = new TabHost(this);
        // TabHost.setup looks up its children by android.R.id.tabs and android.R.id.tabcontent and
        // fails if either is missing, so those ids are required.
        tabHost.setId(android.R.id.tabhost);
        
        RelativeLayout bodyContainer = new RelativeLayout(this);
        bodyContainer.setLayoutParams(matchParentParams);
        tabHost.addView(bodyContainer);
        
        tabContainer = new FrameLayout(this);
        // This id is the anchor for the content area's ABOVE rule.
        tabContainer.setId(android.R.id.widget_frame);
        
        // Default bar height of 60 dp; subclasses may change it through getTabContainer.
        int height = DisplayUtil.dpToPx(this, 60);
        RelativeLayout.LayoutParams tabContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        tabContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabContainer.setLayoutParams(tabContainerParams);
        
        tabWidget = new TabWidget(this);
        tabWidget.setDividerDrawable(new ColorDrawable(0x00000000));
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setLayoutParams(new LayoutParams(matchParentParams));
        tabContainer.addView(tabWidget);
        
        tabLine = new ImageView(this);
        // The line is 4 px high and blue by default. Added after the TabWidget in the FrameLayout
        // at top-left, it is drawn over the widget's top edge.
        tabLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 4));
        tabLine.setBackgroundColor(Color.BLUE);
        tabContainer.addView(tabLine);
        
        tabContent = new FrameLayout(this);
        tabContent.setId(android.R.id.tabcontent);
        RelativeLayout.LayoutParams tabContentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The content ends at the top of the tab bar instead of extending underneath it.
        tabContentParams.addRule(RelativeLayout.ABOVE, android.R.id.widget_frame);
        tabContent.setLayoutParams(tabContentParams);
        
        bodyContainer.addView(tabContainer);
        bodyContainer.addView(tabContent);
        
        // Must run after both tagged children exist. Passing the local activity manager lets tabs
        // take intents as content.
        tabHost.setup(getLocalActivityManager());
        return tabHost;
    }
    
    protected TabHost.TabSpec createTabSpec(int tag, View customView, Intent intent) {
        // Tags are the string form of the int, for example 2 becomes "2".
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(tag));
        tabSpec.setIndicator(customView);
        tabSpec.setContent(intent);
        return tabSpec;
    }
    
    public void addTab(int tag, View customView, Intent intent) {
        tabHost.addTab(createTabSpec(tag, customView, intent));
    }
    
    /**
     * The index is the position in add order, not the tag.
     */
    public void switchTab(int index) {
        tabHost.setCurrentTab(index);
    }
    
    public FrameLayout getTabContainer() {
        return tabContainer;
    }
    
    public ImageView getTabLine() {
        return tabLine;
    }
    
    public static interface OnTabChangeListener {
        public void onTabChange(int index);
    }
    
    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
