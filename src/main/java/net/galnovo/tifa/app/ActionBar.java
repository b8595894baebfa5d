/*
 * Builds a title bar entirely in code. The bar is a FrameLayout holding a RelativeLayout with a
 * left button, a full-width title strip and a right button, plus a one-pixel divider pinned to the
 * bottom. initViews creates every view once, from the constructor. Later setters only change
 * padding, gravity, margins, colors and text on those views. The two buttons carry the framework
 * ids button1 and button2, which setTitleTextGravity uses as anchors for the title.
 */
package net.galnovo.tifa.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.galnovo.tifa.util.DisplayUtil;

public class ActionBar extends FrameLayout {
    /**
     * Package-private so classes in this package, such as TIFAActionBarActivity, can reach these
     * views without the getters.
     */
    TextView titleView;
    TextView leftButton;
    TextView rightButton;
    ImageView dividerView;
    RelativeLayout contentLayout;
    LinearLayout titleLayout;

    /**
     * Values accepted by setTitleTextGravity. titleGravity starts at 0, which equals
     * TITLE_GRAVITY_LEFT, even though the title is laid out centered until setTitleTextGravity is
     * called.
     */
    public final static int TITLE_GRAVITY_CENTER = 1;
    public final static int TITLE_GRAVITY_LEFT = 0;
    public final static int TITLE_GRAVITY_RIGHT = 2;

    int titleGravity;

    public ActionBar(Context context) {
        super(context);
        initViews(null);
    }

    /**
     * The attribute set is not read, so every look comes from the hard-coded values below.
     */
    private void initViews(AttributeSet paramAttributeSet) {
        this.contentLayout = new RelativeLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(this.contentLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 15 dp converted to pixels and used as horizontal padding on both buttons until
        // setTitleButtonPadding replaces it.
        int buttonPadding = DisplayUtil.dpToPx(getContext(), 15.0f);
        this.leftButton = new TextView(getContext());
        // This id and button2 below are the anchors that setTitleTextGravity passes to RIGHT_OF
        // and LEFT_OF.
        this.leftButton.setId(android.R.id.button1);
        this.leftButton.setGravity(Gravity.CENTER);
        this.leftButton.setClickable(true);
        this.leftButton.setCompoundDrawablePadding(DisplayUtil.dpToPx(getContext(), 4.0f));
        this.leftButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.leftButton.setLayoutParams(localLayoutParams);
        this.contentLayout.addView(this.leftButton);

        this.titleLayout = new LinearLayout(getContext());
        this.titleLayout.setGravity(Gravity.CENTER);
        // The title strip spans the whole width and is centered vertically, so it overlaps both
        // buttons; its own gravity centers the title inside it.
        localLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.titleLayout.setLayoutParams(localLayoutParams);
        this.titleLayout.setGravity(Gravity.CENTER);
        this.titleView = new TextView(getContext());
        this.titleView.setSingleLine(true);
        // valueOf("END") yields TruncateAt.END, so with single-line mode a long title is cut at
        // its end with an ellipsis.
        this.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        this.titleLayout.addView(this.titleView);
        this.contentLayout.addView(this.titleLayout);
        this.rightButton = new TextView(getContext());
        this.rightButton.setId(android.R.id.button2);
        this.rightButton.setClickable(true);
        this.rightButton.setGravity(Gravity.CENTER);
        // The text gives the wrap-content width a nonzero size, and an INVISIBLE view still
        // occupies that space in layout while drawing nothing.
        this.rightButton.setText("\u5360\u4f4d");
        this.rightButton.setVisibility(View.INVISIBLE);
        this.rightButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        localLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.rightButton.setLayoutParams(localLayoutParams);
        this.contentLayout.addView(this.rightButton);
        // The pressed state must be added first: a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state. Each button has its own instance.
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFFF0000));
        localStateListDrawable.addState(new int[0], new ColorDrawable(0));
        this.leftButton.setBackgroundDrawable(localStateListDrawable);
        this.rightButton.setBackgroundDrawable(localStateListDrawable.getConstantState().newDrawable());
        // The divider is a direct child of the FrameLayout, added after contentLayout, so it is
        // drawn on top of it at the bottom edge.
        this.dividerView = new ImageView(getContext());
        FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1);
        dividerLayoutParams.gravity = Gravity.BOTTOM;
        this.dividerView.setLayoutParams(dividerLayoutParams);
        this.dividerView.setBackgroundColor(0xFFFF0000);
        addView(this.dividerView);
    }

    public int getTitleGravity() {
        return this.titleGravity;
    }

    /**
     * The value is in pixels and replaces the 15 dp default on both sides of both buttons;
     * vertical padding is reset to 0.
     */
    public void setTitleButtonPadding(int leftRightPaddingValue) {
        this.leftButton.setPadding(leftRightPaddingValue, 0,
                leftRightPaddingValue, 0);
        this.rightButton.setPadding(leftRightPaddingValue, 0,
                leftRightPaddingValue, 0);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * Reuses the divider's existing FrameLayout params, so the bottom gravity set in initViews is
     * kept; the height is in pixels.
     */
    public void setDividerHeight(int dividerViewHeight) {
        ViewGroup.LayoutParams localLayoutParams = this.dividerView
                .getLayoutParams();
        localLayoutParams.height = dividerViewHeight;
        this.dividerView.setLayoutParams(localLayoutParams);
    }

    /**
     * Stores type, then adjusts the title strip. Example: TITLE_GRAVITY_LEFT adds RIGHT_OF button1
     * and left gravity, so the title starts just right of the left button. Rules added here stay
     * on the params across later calls. The center case only resets gravity, and an unknown value
     * is stored without changing the layout.
     */
    public void setTitleTextGravity(int type) {
        this.titleGravity = type;
        switch (type) {
            case TITLE_GRAVITY_LEFT:
                ((RelativeLayout.LayoutParams) this.titleLayout.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, android.R.id.button1);
                this.titleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case TITLE_GRAVITY_CENTER:
                this.titleLayout.setGravity(Gravity.CENTER);
                break;
            case TITLE_GRAVITY_RIGHT:
                ((RelativeLayout.LayoutParams) this.titleLayout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, android.R.id.button2);
                this.titleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            default:
        }
    }

    /**
     * titleView's params are LinearLayout.LayoutParams because titleLayout generated them when the
     * view was added without params. Margins are in pixels.
     */
    public void setTitleMargin(int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.titleView
                .getLayoutParams();
        localLayoutParams.leftMargin = leftMargin;
        localLayoutParams.rightMargin = rightMargin;
        this.titleView.setLayoutParams(localLayoutParams);
    }

    public void setDividerColor(int divcolor) {
        dividerView.setBackgroundColor(divcolor);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The size is taken in sp, so it scales with the user's font-size setting.
     */
    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

}
