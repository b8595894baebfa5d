/*
 * Styles the action bar of a sliding-back activity from the header section of the style
 * configuration. It sets height, colours, divider, title text and alignment, button text size and
 * padding, the back button's icon or text, and pressed backgrounds for both buttons. The back icon
 * is looked up and loaded only by the first instance to reach that step and is kept in static
 * fields. Every later instance reuses the same Drawable, or the lack of one, without loading
 * again.
 */
package net.galnovo.tifa.app;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import net.galnovo.tifa.styleconfig.TIFAHeader;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.DisplayUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.ResourceLoader;

public class TIFATitleActivity extends TIFASlidingBackActivity {
    
    private static final String logTag = TIFATitleActivity.class.getSimpleName();
    
    /**
     * Shared by all instances; it stays null when no back icon was configured or found.
     */
    private static Drawable backIconDrawable = null;
    /**
     * Set to true after the first lookup, whether or not an icon was found, so a failed lookup is
     * never retried.
     */
    private static boolean backIconApplied = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disable screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        
        initHeader();
    }
    
    private void initHeader() {
        TIFAHeader header = TIFAStyleConfigManager.getInstance().getStyleConfig().getHeader();
        
        applyHeader(header);
    }
    
    private void applyHeader(TIFAHeader header) {
        ActionBar actionBar = getActivityActionBar();
        
        int height = header.getHeight();
        // Header height is configured in dp and converted to pixels; the divider width below is
        // passed on unconverted.
        actionBar.getLayoutParams().height = DisplayUtil.dpToPx(this, height);
        
        int backgroundColor = header.getBackgroundColor();
        getActivityActionBar().setBackgroundColor(backgroundColor);
        
        actionBar.setDividerHeight(header.getBorderBottomWidth());
        actionBar.setDividerColor(header.getBorderBottomColor());
        
        actionBar.setTitleTextColor(header.getTitle().getColor());
        actionBar.setTitleTextSize(header.getTitle().getFontSize());
        
        int textAlign = header.getTitle().getTextAlign();
        
        LOG.d(logTag, "margin:" + header.getTitle().getMarginLeft() + ", " + header.getTitle().getMarginRight());
        
        // Any other alignment value leaves the title's gravity unchanged.
        switch (textAlign) {
        case TIFAHeader.Title.TITLE_ALIGN_LEFT:
            actionBar.setTitleTextGravity(ActionBar.TITLE_GRAVITY_LEFT);
            break;
        case TIFAHeader.Title.TITLE_ALIGN_CENTER:
            actionBar.setTitleTextGravity(ActionBar.TITLE_GRAVITY_CENTER);
            break;
        case TIFAHeader.Title.TITLE_ALIGN_RIGHT:
            actionBar.setTitleTextGravity(ActionBar.TITLE_GRAVITY_RIGHT);
            break;
        }
        
        // Left and right title margins are converted from dp to pixels.
        actionBar.setTitleMargin(DisplayUtil.dpToPx(this, header.getTitle().getMarginLeft()), DisplayUtil.dpToPx(this, header.getTitle().getMarginRight()));
        
        actionBar.getLeftButton().setTextColor(header.getButton().getColor());
        actionBar.getRightButton().setTextColor(header.getButton().getColor());
        
        actionBar.getLeftButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, header.getButton().getFontSize());
        actionBar.getRightButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, header.getButton().getFontSize());
        
        actionBar.setTitleButtonPadding(DisplayUtil.dpToPx(this, header.getButton().getPadding()));
        
        // Example: backIcon "back" with icon list entry "back" mapped to a path loads that path
        // once. An empty key, or a key with no path, leaves backIconDrawable null.
        if (!backIconApplied) {
            String backIconKey = header.getBackIcon();
            LOG.d(logTag, "[tile] backIconKey:" + backIconKey);
            if (!TextUtils.isEmpty(backIconKey)) {
                // The back icon setting is a key into the button icon list, whose value is the
                // path to load.
                String backIconPath = (String) header.getButton().getIconList().get(backIconKey);
                LOG.d(logTag, "[tile] backIconPath:" + backIconPath);
                if (!TextUtils.isEmpty(backIconPath)) {
                    Drawable leftIcon = ResourceLoader.loadDrawable(this, backIconPath);
                    LOG.d(logTag, "[tile] leftIcon:" + leftIcon);
                    setBackIcon(leftIcon);
                }
            }
            setBackIconApplied(true);
        }
        
        String backText = header.getBackText();
        
        // The icon takes precedence over the back text, and with neither the left button is
        // hidden. setCompoundDrawables draws the Drawable with the bounds already set on it.
        if (backIconDrawable != null) {
            LOG.d(logTag, "[tile] setLeftIcon:" + backIconDrawable);
            actionBar.getLeftButton().setCompoundDrawables(backIconDrawable, null, null, null);
        } else if (!TextUtils.isEmpty(backText)) {
            actionBar.getLeftButton().setText(backText);
        } else {
            // INVISIBLE keeps the button's space in the layout, so the title's position does not
            // shift.
            actionBar.getLeftButton().setVisibility(RelativeLayout.INVISIBLE);
        }
        
        int selectedColor = header.getButton().getHighlightBackgroundColor();
        StateListDrawable leftBtnStateList = new StateListDrawable();
        LOG.d(logTag, "selectedColor:" + Integer.toHexString(selectedColor));
        // Pressed comes first and the empty-state default last, so the default does not shadow the
        // pressed colour.
        leftBtnStateList.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(selectedColor));
        leftBtnStateList.addState(new int[] {}, new ColorDrawable(0x00000000));
        actionBar.getLeftButton().setBackgroundDrawable(leftBtnStateList);
        
        // A separate instance, because a Drawable holds its own state; sharing one would let
        // pressing one button highlight the other.
        StateListDrawable rightBtnStateList = new StateListDrawable();
        rightBtnStateList.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(selectedColor));
        rightBtnStateList.addState(new int[] {}, new ColorDrawable(0x00000000));
        actionBar.getRightButton().setBackgroundDrawable(rightBtnStateList);
    }
    
    private static void setBackIconApplied(boolean apply) {
        backIconApplied = apply;
    }
    
    private static void setBackIcon(Drawable icon) {
        backIconDrawable = icon;
    }
    
}
