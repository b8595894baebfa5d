/*
 * Home tab activity that builds its bottom tab bar from the configured style menu. Each menu item
 * becomes a tab whose indicator is an icon and title view built here, and whose content is a
 * TIFAWebViewActivity opened as a root page with the item's page URL. While alive, it is reachable
 * through the static getInstance and is registered with the log manager; both are undone in
 * onDestroy. Tab changes are reposted to the main thread through TabChangeHandler, which also
 * keeps per-index parameters set by switchTab(index, param). Back needs a second press while the
 * flag from the first press is still set before the app exits.
 */
package net.galnovo.tifa.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.forlong401.log.transaction.log.manager.LogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galnovo.tifa.styleconfig.TIFAMenu;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.DisplayUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.ResourceLoader;

public class TIFAHomeActivity extends TIFATabActivity {
    
    static final String logTag = TIFAHomeActivity.class.getSimpleName();
    
    private static TIFAHomeActivity instance;
    
    /**
     * Bound to the main looper, so the runnables posted and delayed here run on the UI thread
     * whichever thread schedules them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TabChangeHandler tabChangeHandler = new TabChangeHandler();
    
    private TIFAMenu menu;
    
    /**
     * Set by the first back press; a back press while it is true finishes the activity and exits
     * the app.
     */
    boolean backPressed = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disable screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        
        // Paired with unregisterActivity in onDestroy.
        LogManager.getManager(getApplicationContext()).registerActivity(this);
        // Static reference, cleared in onDestroy; getInstance returns null before onCreate and
        // after onDestroy.
        setInstance(this);
        setOnTabChangeListener(tabChangeHandler);
        
        menu = TIFAStyleConfigManager.getInstance().getStyleConfig().getMenu();
        // with no menu configured, the tab bar keeps the base defaults and no tabs are added.
        if (menu != null) {
            buildMenuBar();
        }
        
    }
    
    private static void setInstance(TIFAHomeActivity instance) {
        TIFAHomeActivity.instance = instance;
    }
    
    public static TIFAHomeActivity getInstance() {
        return instance;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.getManager(getApplicationContext()).unregisterActivity(this);
        setInstance(null);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LOG.d(logTag, "onKeyDown:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress(keyCode);
            // Back is always consumed, so the platform's default finish never runs; the result of
            // handleBackPress is ignored.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    private boolean handleBackPress(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: flag false, so it becomes true, a toast shows and ClearFlagRunnable is
            // scheduled. A second press that arrives while the flag is still true finishes and
            // exits.
            if (backPressed) {
                finish();
                TIFAActivityManager.getInstance().exitApp();
                return true;
            } else {
                backPressed = true;
                Toast.makeText(this, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
                // ClearFlagRunnable runs 1500 ms later on the main handler.
                handler.postDelayed(new ClearFlagRunnable(this), 1500);
                return false;
            }
        }
        return false;
    }
    
    // styles the tab bar and adds one tab per menu item
    private void buildMenuBar() {
        buildLayout();
        buildTabs();
    }
    
    private void buildLayout() {        
        if (menu != null) {
            getTabContainer().setBackgroundColor(menu.getBackgroundColor());
            // Menu height is in dp and is converted to pixels. The layout params are changed in
            // place, which works because this runs during onCreate, before the first layout pass.
            getTabContainer().getLayoutParams().height = DisplayUtil.dpToPx(this, menu.getHeight());
            
            // A zero top border width hides the line. Otherwise the width is used directly as a
            // pixel height, unlike the menu height, which is converted from dp.
            if (menu.getBorderTopWidth() == 0) {
                LOG.d(logTag, "setMenuLine visible gone");
                getTabLine().setVisibility(android.view.View.GONE);
            } else {
                getTabLine().getLayoutParams().height = menu.getBorderTopWidth();
                getTabLine().setBackgroundColor(menu.getBorderTopColor());
            }
            
            LOG.d(logTag, "height:" + menu.getBorderTopWidth() + ", " + Integer.toHexString(menu.getBorderTopColor()));
        }
    }
    
    private void buildTabs() {
        // Tabs are added in item order with the index as tag, so switchTab(i) selects the tab of
        // menu item i.
        List<TIFAMenu.Item> items = menu.getItems();
        for (int i = 0; i < items.size(); i++) {
            TIFAMenu.Item item = items.get(i);
            Intent intent = new Intent(this, TIFAWebViewActivity.class);
            intent.putExtra("url", item.getPageUrl());
            intent.putExtra("is_root", true);
            View tabView = createTabView(item);
            addTab(i, tabView, intent);
        }
    }
    
    /**
     * The parameter is stored before the switch, so it is already in the map when the posted
     * tab-change handling runs.
     */
    public void switchTab(int index, String tabParam) {
        tabChangeHandler.setTabParam(index, tabParam);
        switchTab(index);
    }
    
    class TabChangeHandler implements OnTabChangeListener {
        
        /**
         * Maps tab index to parameter; a later setTabParam for the same index replaces the earlier
         * value.
         */
        Map<Integer, String> tabParams = new HashMap<Integer, String>();

        final TIFAHomeActivity activity = TIFAHomeActivity.this;
        
        private TabChangeHandler() {
        }
        
        public void setTabParam(int index, String param) {
            tabParams.put(index, param);
        }
        
        @Override
        public void onTabChange(int index) {
            // Handling is deferred to a later main-thread message instead of running inside the
            // TabHost change callback.
            handler.post(new SwitchTabRunnable(this, index));
        }
    }
    
    private View createTabView(TIFAMenu.Item item) {
        LinearLayout tabViewContainer = new LinearLayout(this);
        tabViewContainer.setOrientation(LinearLayout.VERTICAL);
        
        // StateListDrawable picks the first entry whose states match, so selected wins over
        // pressed. The empty-state default must come last, or it would match every state.
        StateListDrawable bgStateListDrawable = new StateListDrawable();
        bgStateListDrawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(menu.getSelectedBackgroundColor()));
        bgStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(menu.getSelectedBackgroundColor()));
        bgStateListDrawable.addState(new int[] {}, new ColorDrawable(0x00000000));
        tabViewContainer.setBackgroundDrawable(bgStateListDrawable);
        
        // The icon is added only when a normal icon URL exists; the selected and pressed states
        // both use the selected icon URL.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            ImageView icon = new ImageView(this);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_selected }, loadDrawable(this, item.getIconSelectedUrl()));
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, loadDrawable(this, item.getIconSelectedUrl()));
            stateListDrawable.addState(new int[] {}, loadDrawable(this, item.getIconUrl()));
            icon.setImageDrawable(stateListDrawable);
            tabViewContainer.addView(icon);
        }
        
        String tabTitle = item.getText();
        if (!TextUtils.isEmpty(tabTitle)) {
            TextView title = new TextView(this);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, menu.getFontSize());
            
            // Same order as the background states: selected, then pressed, then the default last.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_selected }, // selected
                    new int[] { android.R.attr.state_pressed }, // pressed
                    new int[] {} // default
            };
            
            int[] colors = new int[] {
                    menu.getSelectedColor(), // selected
                    menu.getSelectedColor(), // pressed
                    menu.getColor()
                    };
            ColorStateList textStateList = new ColorStateList(states, colors);
            
            title.setTextColor(textStateList);
            title.setText(tabTitle);
            tabViewContainer.addView(title);
            // addView has already given the title LinearLayout params, which are
            // MarginLayoutParams. The gap in dp separates the title from an icon above it and is
            // applied only when an icon exists.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin = DisplayUtil.dpToPx(this, menu.getGap());
            }
        }
        
        tabViewContainer.setGravity(Gravity.CENTER);
        return tabViewContainer;
    }
    
    private static Drawable loadDrawable(Context context, String urlString) {
        return ResourceLoader.loadDrawable(context, urlString);
    }
}
