/*
 * Gives an activity a 48 dp ActionBar above a content frame and sends every setContentView
 * overload into that frame. Subclasses therefore set content as usual and keep the bar. onCreate
 * builds the layout and wires the left button; after that the bar, title and back button are
 * reached through small helpers.
 */
package net.galnovo.tifa.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galnovo.tifa.util.DisplayUtil;
import net.galnovo.tifa.util.LOG;

public class TIFAActionBarActivity extends TIFABaseActivity {
    static final String TAG = TIFAActionBarActivity.class.getSimpleName();
    private static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private ActionBar actionBar;
    private int contentViewId;
    private LinearLayout rootLayout;
    private FrameLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View activityMainLayout = this.buildLayout();
        // Calls the superclass version because this class's own setContentView would put the root
        // into contentContainer instead of making it the window content.
        super.setContentView(activityMainLayout);
        // Every instance gets an ActionBarBackListener on the left button by default.
        setLeftBtnFinish();
    }

    private View buildLayout() {
        rootLayout = new LinearLayout(TIFAActionBarActivity.this);
        rootLayout.setBackgroundColor(0xffffffff);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(MATCH_PARENT_PARAMS);

        actionBar = new ActionBar(this);
        LinearLayout.LayoutParams actionBarLayoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 48f));
        rootLayout.addView(actionBar, actionBarLayoutParams);
        contentContainer = new FrameLayout(this);
        // The framework id android.R.id.custom is returned by getContentViewId, so callers can
        // refer to the content frame by id.
        contentViewId = android.R.id.custom;
        contentContainer.setId(contentViewId);
        rootLayout.addView(contentContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return rootLayout;
    }


    public int getContentViewId() {
        return contentViewId;
    }

    public ActionBar getActivityActionBar() {
        return actionBar;
    }

    /**
     * INVISIBLE keeps the button's space, so the title does not shift.
     */
    public void hideBackBtn() {

        actionBar.leftButton.setVisibility(View.INVISIBLE);
    }

    public void showBackBtn() {
        actionBar.leftButton.setVisibility(View.VISIBLE);
    }

    public TextView getLeftButton() {
        return actionBar.leftButton;
    }

    public TextView getRightButton() {
        return actionBar.rightButton;
    }

    /**
     * This overloads Activity.setTitle(CharSequence) rather than overriding it, so only a String
     * argument reaches the action bar.
     */
    public void setTitle(String titleString) {
        if (actionBar.titleView != null) {
            actionBar.titleView.setText(titleString);
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * Clears the text, then shows resId as a left compound drawable on the title; 0 removes the
     * drawable.
     */
    public void setTitleImage(int resId) {
        setTitle("");
        actionBar.titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Each overload first clears the frame, so a second call replaces the earlier content. All of
     * them need onCreate to have run, since contentContainer is created there.
     */
    @Override
    public void setContentView(int layoutResID) {
        View childView = getLayoutInflater().inflate(layoutResID, null);
        contentContainer.removeAllViews();
        contentContainer.addView(childView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view) {
        LOG.e(TAG, "setContentView:" + rootLayout.getChildCount());
        contentContainer.removeAllViews();
        contentContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

    public void setLeftBtnFinish() {
        actionBar.leftButton.setOnClickListener(new ActionBarBackListener(this));
    }

    /**
     * Returns false here; subclasses can override it.
     */
    protected boolean isBackButtonEnabled() {
        return false;
    }
}
