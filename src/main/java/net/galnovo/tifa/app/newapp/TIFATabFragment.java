/*
 * Builds a FragmentTabHost in code: a content area sits above a bottom frame that holds the tab
 * widget and a divider. It exposes addTab, plus the frame and divider, for subclasses to style.
 * onCreate sets up the tab host with the child fragment manager before any tabs are added. Tab
 * changes go through a forwarder to the TabChangeListener set with setOnTabChangeListener.
 */
package net.galnovo.tifa.app.newapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import net.galnovo.tifa.app.TIFAFragment;
import net.galnovo.tifa.util.DisplayUtil;

public class TIFATabFragment extends TIFAFragment {

	private static final String TAG = TIFATabFragment.class.getSimpleName();
	/**
	 * Shared static match-parent params, used directly by the root layout; the tab widget gets its
	 * own copy built from them.
	 */
	private static final ViewGroup.LayoutParams MATCH_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private FragmentTabHost tabHost;
	private TabWidget tabWidget;
	private FrameLayout widgetFrame;
	private ImageView divider;
	private FrameLayout tabContent;

	private Context context;
	TabChangeListener tabChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before createLayout, which builds every view with this context.
		this.context = getActivity();
		setContentView(createLayout());
		tabHost.setOnTabChangedListener(new FragmentTabChangeForwarder(this));
	}

	private View createLayout() {
		tabHost = new FragmentTabHost(context);
		// The android.R.id tabhost, tabs and tabcontent ids are the ones TabHost looks up during
		// setup, so they must be assigned before setup is called.
		tabHost.setId(android.R.id.tabhost);

		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(MATCH_PARAMS);
		tabHost.addView(layout);

		widgetFrame = new FrameLayout(context);
		widgetFrame.setId(android.R.id.widget_frame);
		// Default bar height of 60 dp, which subclasses can change through getWidgetFrame.
		int dpToPx = DisplayUtil.dpToPx(context, 60f);
		RelativeLayout.LayoutParams wflp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx);
		wflp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		widgetFrame.setLayoutParams(wflp);

		tabWidget = new TabWidget(context);
		tabWidget.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT));
		tabWidget.setId(android.R.id.tabs);
		tabWidget.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARAMS));
		widgetFrame.addView(tabWidget);

		divider = new ImageView(context);
		// The divider starts 4 raw pixels tall and blue until a subclass restyles it; it is added
		// after the tab widget, so it draws on top of it at the frame's top.
		ViewGroup.LayoutParams dividerparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
		divider.setLayoutParams(dividerparam);
		divider.setBackgroundColor(Color.BLUE);
		widgetFrame.addView(divider);

		tabContent = new FrameLayout(context);
		tabContent.setId(android.R.id.tabcontent);
		RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The content fills the space above the bottom frame; this rule finds the frame by its id,
		// so widget_frame must carry that id.
		tlp.addRule(RelativeLayout.ABOVE, android.R.id.widget_frame);
		tabContent.setLayoutParams(tlp);

		layout.addView(widgetFrame);
		layout.addView(tabContent);

		// Must run after the views exist and before any addTab; the child fragment manager holds
		// the tab fragments inside this fragment.
		tabHost.setup(context, getChildFragmentManager(), android.R.id.tabcontent);

		return tabHost;
	}

	public void addTab(String tag, View indicator, Class<? extends Fragment> fragmentClass, Bundle args) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		// The tag is the tab id later passed to TabChangeListener.onTabChanged and used to find
		// the tab's fragment by tag.
		spec.setIndicator(indicator);

		tabHost.addTab(spec, fragmentClass, args);
	}

	public FrameLayout getWidgetFrame() {
		return widgetFrame;
	}

	public ImageView getDivider() {
		return divider;
	}

	public static interface TabChangeListener {
		void onTabChanged(String tabId);
	}

	/**
	 * Only one listener is held; setting another replaces it, and null turns forwarding off.
	 */
	public void setOnTabChangeListener(TabChangeListener listener) {
		this.tabChangeListener = listener;
	}
}
