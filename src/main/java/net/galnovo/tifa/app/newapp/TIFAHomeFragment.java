/*
 * Builds the bottom tab bar from the style config's menu. onCreate registers a tab handler, styles
 * the widget frame and divider, then adds one tab per menu item. Each tab is a
 * TIFAWebViewFragment, given the item's page URL under "url" and tagged with its list index. Tab
 * views are built in code with state lists, so selected and pressed tabs share the selected colors
 * and icon. On a tab change, the handler posts a FragmentSwitchTabRunnable to the main looper,
 * which passes on any args stored under that tab id.
 */
package net.galnovo.tifa.app.newapp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galnovo.tifa.app.TIFAWebViewFragment;
import net.galnovo.tifa.styleconfig.TIFAMenu;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.DisplayUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.ResourceLoader;

public class TIFAHomeFragment extends TIFATabFragment {

	static final String TAG = TIFAHomeFragment.class.getSimpleName();

	private Handler handler = new Handler(Looper.getMainLooper());
	private TIFAMenu menu;

	private TabChangeHandler tabListener = new TabChangeHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnTabChangeListener(tabListener);

		// The menu must be loaded before createLayout, since every styling and tab step reads it.
		menu = TIFAStyleConfigManager.getInstance().getStyleConfig().getMenu();
		createLayout();
	}

	private void createLayout() {
		applyMenuStyle();
		addMenuItems();
	}

	private void applyMenuStyle() {
		getWidgetFrame().setBackgroundColor(menu.getBackgroundColor());
		// The menu height is in dp and converted here; changing the existing layout params takes
		// effect on the next layout pass.
		getWidgetFrame().getLayoutParams().height = DisplayUtil.dpToPx(getActivity(), menu.getHeight());

		// A zero top border width hides the divider entirely; otherwise its height is set to the
		// border width in raw pixels, with no dp conversion.
		if (menu.getBorderTopWidth() == 0) {
			LOG.d(TAG, "setMenuLine visible gone");
			getDivider().setVisibility(View.GONE);
		}
		else {
			getDivider().getLayoutParams().height = menu.getBorderTopWidth();
			getDivider().setBackgroundColor(menu.getBorderTopColor());
		}
		LOG.d(TAG, "height:" + menu.getBorderTopWidth() + ", " + Integer.toHexString(menu.getBorderTopColor()));
	}

	private void addMenuItems() {
		List<TIFAMenu.Item> items = menu.getItems();
		for (int i = 0; i < items.size(); i++) {
			TIFAMenu.Item item = items.get(i);
			// The loop index becomes the tab tag, so menu position i maps to tab id "i"; for
			// example, the third item gets tag "2".
			addTab(i, createTabView(getActivity(), menu, item), item.getPageUrl());
		}
	}

	private void addTab(int index, View indicator, String pageUrl) {
		Bundle data = new Bundle();
		data.putString("url", pageUrl);

		addTab(String.valueOf(index), indicator, TIFAWebViewFragment.class, data);
	}

	private static final View createTabView(Context context, TIFAMenu menu, TIFAMenu.Item item) {
		LinearLayout widget = new LinearLayout(context);
		widget.setOrientation(LinearLayout.VERTICAL);

		StateListDrawable sld = new StateListDrawable();
		Drawable selectedSld = new ColorDrawable(menu.getSelectedBackgroundColor());
		// StateListDrawable uses the first state set that matches, so the empty set must come last
		// as the fallback; selected and pressed both show the selected background color.
		sld.addState(new int[] { android.R.attr.state_selected }, selectedSld);
		sld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(menu.getSelectedBackgroundColor()));
		sld.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));

		widget.setBackgroundDrawable(sld);

		// The icon is added only when a normal icon URL is set; the selected icon URL is then used
		// for both the selected and pressed states.
		if (!TextUtils.isEmpty(item.getIconUrl())) {
			ImageView icon = new ImageView(context);

			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_selected }, loadDrawable(context, item.getIconSelectedUrl()));

			stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, loadDrawable(context, item.getIconSelectedUrl()));
			stateListDrawable.addState(new int[] {}, loadDrawable(context, item.getIconUrl()));

			icon.setImageDrawable(stateListDrawable);

			widget.addView(icon);
		}
		String text = item.getText();
		if (!TextUtils.isEmpty(text)) {
			TextView tabtext = new TextView(context);
			tabtext.setGravity(Gravity.CENTER);
			tabtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, menu.getFontSize());

			// Same order as the drawables: selected, pressed, then default, with the colors array
			// matching index by index.
			int[][] states = new int[][] {
					new int[] { android.R.attr.state_selected },
					new int[] { android.R.attr.state_pressed },
					new int[] {}

			};

			int[] colors = new int[] {
					menu.getSelectedColor(), menu.getSelectedColor(), menu.getColor()
			};

			ColorStateList colorStateList = new ColorStateList(states, colors);

			tabtext.setTextColor(colorStateList);

			tabtext.setText(text);
			widget.addView(tabtext);

			// addView gave the text view default LinearLayout params, which are margin params, so
			// the cast holds; the gap in dp becomes the space between icon and text.
			if (!TextUtils.isEmpty(item.getIconUrl())) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabtext.getLayoutParams();
				lp.topMargin = DisplayUtil.dpToPx(context, menu.getGap());
			}
		}

		widget.setGravity(Gravity.CENTER);
		return widget;
	}

	private static Drawable loadDrawable(Context context, String url) {
		return ResourceLoader.loadDrawable(context, url);
	}

	class TabChangeHandler implements TabChangeListener {

		/**
		 * Gives FragmentSwitchTabRunnable access to the outer fragment's child fragment manager.
		 */
		final TIFAHomeFragment homeFragment = TIFAHomeFragment.this;

		/**
		 * Per-tab arguments keyed by tab tag, read and then removed by FragmentSwitchTabRunnable
		 * on a switch to that tab.
		 */
		Map<String, String> tabArgs = new HashMap<String, String>();

		private TabChangeHandler() {
		}

		@Override
		public void onTabChanged(String tabId) {
			// Posted rather than run inline, so the lookup by tag happens after the current tab
			// change call has returned.
			handler.post(new FragmentSwitchTabRunnable(this, tabId));
		}
	}

}
