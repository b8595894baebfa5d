/*
 * Custom view that draws a 3x3 grid and turns a one-finger drag into an ordered list of cells.
 * onTouchEvent feeds every touch point, batched history included, through detectAndAddHit, which
 * adds the hit cell and any cell it jumped over, keeps pattern and drawn in step and informs the
 * OnPatternListener at start, per cell, on clear and on lift. onDraw renders the pattern as a path
 * with per-cell images tinted by displayMode, and Animate replays it on a timer. Cell size comes
 * from onSizeChanged, so hits and drawing depend on layout having run. State survives recreation
 * as a digit string in SavedState.
 */
package com.solvotec.pattern;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.mirolio.jzepaywallet.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 gesture grid. The user draws a pattern by dragging across the cells; passing over a cell
 * that lies halfway between two drawn cells adds it too. Touches are ignored while input is
 * disabled or the view itself is disabled.
 */
public class LockPatternView extends View {

    /** Values of the "aspect" attribute (enum square / lockWidth / lockHeight). */
    static final int ASPECT_SQUARE = 0;
    /**
     * Lock width keeps the measured width and caps height at it, lock height does the opposite,
     * and any other value, ASPECT_SQUARE included, gives a square.
     */
    static final int ASPECT_LOCK_WIDTH = 1;
    static final int ASPECT_LOCK_HEIGHT = 2;

    /** Share of a cell, around its centre, that counts as a hit. */
    private static final float HIT_FACTOR = 0.6f;
    /** Share of a cell that its images take. */
    private static final float IMAGE_FACTOR = 0.7f;
    /**
     * Replay speed in Animate mode: one more cell each 700 ms, so four cells cycle through 0 to 4
     * shown cells every 3500 ms.
     */
    private static final int ANIMATE_MILLIS_PER_CELL = 700;

    /** One cell of the grid. There is one instance per row and column, so lists compare by cell. */
    public static class Cell {
        /**
         * Filled once in the static block, so Cell.of never allocates.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * The only way to get a Cell, since the constructor is private; values outside 0..2 throw
         * rather than wrap.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in 0..2");
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** How the drawn pattern is shown. */
    public enum DisplayMode {
        /** As drawn. */
        Correct,
        /** Replayed cell by cell. */
        Animate,
        /** Marked as wrong. */
        Wrong
    }

    /**
     * Every callback comes from onTouchEvent, on the thread that delivers touches, and only while
     * input is enabled.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Receives the view's own live list, not a copy, so it keeps changing as cells are added;
         * copy it to keep it.
         */
        void onPatternCellAdded(List<Cell> pattern);

        /** The list is a copy, which later drawing does not change. */
        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener onPatternListener;
    /**
     * Cells in drawing order, never more than nine since a drawn cell cannot be hit again; drawn
     * is true exactly for the cells in this list, and the two always change together.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final boolean[][] drawn = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Gates touch handling and the touched button image; toggling it does not redraw by itself.
     */
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from the first hit until up or cancel; while true, onDraw extends the line to the
     * finger.
     */
    private boolean patternInProgress = false;
    /**
     * Last finger position, -1 until the first touch.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    /**
     * elapsedRealtime when Animate mode was last set; onDraw times the replay from it.
     */
    private long animatingPeriodStart;
    /**
     * Cell size in pixels, set by onSizeChanged and zero before the first layout.
     */
    private float squareWidth;
    private float squareHeight;

    private final int aspect;
    private final int normalLineColor;
    private final int errorLineColor;
    /**
     * Left null when the attribute is absent and there is no default resource; drawCentered skips
     * null images, so these layers are optional.
     */
    private final Drawable btnNormal;
    private final Drawable btnTouched;
    private final Drawable circleNormal;
    private final Drawable circleGreen;
    private final Drawable circleRed;
    private final Drawable arrowGreenUp;
    private final Drawable arrowRedUp;

    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        // Unset attributes fall back to the given defaults: square aspect, a blue line and a red
        // error line.
        aspect = a.getInt(R.styleable.LockPatternView_aspect, ASPECT_SQUARE);
        normalLineColor = a.getColor(R.styleable.LockPatternView_normal_line_color, Color.rgb(0x33, 0x99, 0xff));
        errorLineColor = a.getColor(R.styleable.LockPatternView_error_line_color, Color.rgb(0xff, 0x44, 0x44));
        btnNormal = drawable(a, R.styleable.LockPatternView_btnNormal, 0);
        btnTouched = drawable(a, R.styleable.LockPatternView_btnTouched, 0);
        circleNormal = drawable(a, R.styleable.LockPatternView_circleNormal, R.drawable.gesture_pattern_item_bg);
        circleGreen = drawable(a, R.styleable.LockPatternView_circleGreen, R.drawable.gesture_pattern_selected);
        circleRed = drawable(a, R.styleable.LockPatternView_circleRed, R.drawable.gesture_pattern_selected_wrong);
        arrowGreenUp = drawable(a, R.styleable.LockPatternView_arrowGreenUp, 0);
        arrowRedUp = drawable(a, R.styleable.LockPatternView_arrowRedUp, 0);
        // Returns the TypedArray for reuse; it must not be read after this.
        a.recycle();

        // Round joins and caps give smooth corners at each cell centre and at the finger.
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private Drawable drawable(TypedArray a, int index, int defaultResId) {
        int resId = a.getResourceId(index, defaultResId);
        // A resource id of 0 means neither the attribute nor a default, giving null.
        return resId == 0 ? null : getContext().getResources().getDrawable(resId);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * Setting Animate restarts the replay clock, so the replay begins with no cell shown and the
     * first appears 700 ms later.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        if (displayMode == DisplayMode.Animate) {
            animatingPeriodStart = SystemClock.elapsedRealtime();
        }
        invalidate();
    }

    /**
     * Also returns the mode to Correct and redraws, but tells the listener nothing and leaves
     * patternInProgress as it is.
     */
    public void clearPattern() {
        resetPattern();
    }

    /**
     * Neither toggle redraws; the change shows on the next draw or touch.
     */
    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Rebuilds a given list without any listener callback or announcement; a repeated cell would
     * appear twice in pattern.
     */
    private void setPattern(DisplayMode mode, List<Cell> cells) {
        resetPattern();
        for (Cell cell : cells) {
            pattern.add(cell);
            drawn[cell.row][cell.column] = true;
        }
        setDisplayMode(mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // In a 1080 by 1500 slot, square and lockWidth give 1080 by 1080 and lockHeight gives 1080
        // by 1500; in a 1500 by 1080 slot, lockWidth gives 1500 by 1080.
        switch (aspect) {
            case ASPECT_LOCK_WIDTH:
                height = Math.min(width, height);
                break;
            case ASPECT_LOCK_HEIGHT:
                width = Math.min(width, height);
                break;
            default:
                width = height = Math.min(width, height);
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cells split the space inside the padding into thirds, e.g. width 1080 with 30 px padding
        // on each side gives 340 px columns; width and height may differ.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float centerXForColumn(int column) {
        // Left padding plus whole cells plus half a cell: column 2 with 340 px cells and 30 px
        // padding is 30 + 680 + 170 = 880.
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float centerYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    /** The row or column whose hit band holds the coordinate, or -1. */
    private static int hitIndex(float coordinate, float start, float square) {
        // Only the middle 60% of each cell hits: with 340 px cells the band is 204 px wide and
        // starts 68 px into the cell, so the outer 68 px on each side hit nothing.
        float band = square * HIT_FACTOR;
        for (int i = 0; i < 3; i++) {
            float bandStart = start + i * square + (square - band) / 2f;
            if (coordinate >= bandStart && coordinate <= bandStart + band) {
                return i;
            }
        }
        return -1;
    }

    private Cell checkForNewHit(float x, float y) {
        int row = hitIndex(y, getPaddingTop(), squareHeight);
        int column = hitIndex(x, getPaddingLeft(), squareWidth);
        // A miss on either axis or an already drawn cell gives null, so each cell enters the
        // pattern at most once.
        if (row < 0 || column < 0 || drawn[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    /** Adds the hit cell, and first the cell halfway to it when the line jumps over one. */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        // The fill cell starts as the last cell and steps one toward the new cell only along an
        // axis jumped by two, unless the other axis moved by one. From (0,0): to (0,2) fills
        // (0,1); to (2,2) fills (1,1); to (2,1) leaves the fill at (0,0), already drawn, so
        // nothing is added.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            int fillRow = last.row;
            int fillColumn = last.column;
            if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                fillRow = last.row + (dRow > 0 ? 1 : -1);
            }
            if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                fillColumn = last.column + (dColumn > 0 ? 1 : -1);
            }
            if (!drawn[fillRow][fillColumn]) {
                addCell(Cell.of(fillRow, fillColumn));
            }
        }
        addCell(cell);
        // The flags make the vibration ignore both the view's and the system's haptic settings, so
        // only tactileFeedbackEnabled turns it off.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        // Each added cell, filled ones included, is announced and reported on its own, the fill
        // cell first.
        announce(R.string.lockscreen_access_pattern_cell_added);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the whole gesture go to other handlers; the true returns below
        // claim it, so later events of the gesture come here.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down starts from an empty grid, discarding any shown result or Wrong mode.
                resetPattern();
                float x = event.getX();
                float y = event.getY();
                if (detectAndAddHit(x, y) != null) {
                    patternInProgress = true;
                    displayMode = DisplayMode.Correct;
                    notifyPatternStarted();
                } else if (patternInProgress) {
                    patternInProgress = false;
                    notifyPatternCleared();
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Walks the batched historical points first and the current point last (i equal to
                // the history size), so a fast swipe still hits every cell it crossed.
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    boolean current = i == event.getHistorySize();
                    float hx = current ? event.getX() : event.getHistoricalX(i);
                    float hy = current ? event.getY() : event.getHistoricalY(i);
                    int before = pattern.size();
                    // Start is reported here only when the gesture's first cell comes from a move,
                    // the down having missed.
                    if (detectAndAddHit(hx, hy) != null && before == 0) {
                        patternInProgress = true;
                        notifyPatternStarted();
                    }
                }
                inProgressX = event.getX();
                inProgressY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting with no cells reports nothing; otherwise the cells stay shown until the
                // next down or clearPattern, and the listener gets a copy.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    announce(R.string.lockscreen_access_pattern_detected);
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking over the touch, wipes the grid only when a
                // pattern was under way.
                if (patternInProgress) {
                    patternInProgress = false;
                    resetPattern();
                    notifyPatternCleared();
                }
                return true;
            default:
                // Other actions, such as extra pointers, are left unhandled.
                return false;
        }
    }

    private void notifyPatternStarted() {
        announce(R.string.lockscreen_access_pattern_start);
        if (onPatternListener != null) {
            onPatternListener.onPatternStart();
        }
    }

    private void notifyPatternCleared() {
        announce(R.string.lockscreen_access_pattern_cleared);
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    private void announce(int resId) {
        // Spoken by accessibility services when one is active.
        announceForAccessibility(getContext().getString(resId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pattern.size();
        // Animate shows the first count cells, count stepping every 700 ms and wrapping after all
        // are shown: with four cells and 2500 ms elapsed, 2500 / 700 = 3 and 3 % 5 = 3. The
        // delayed redraw keeps the replay going while the mode stays Animate.
        if (displayMode == DisplayMode.Animate) {
            long elapsed = SystemClock.elapsedRealtime() - animatingPeriodStart;
            count = (int) ((elapsed / ANIMATE_MILLIS_PER_CELL) % (pattern.size() + 1));
            postInvalidateDelayed(ANIMATE_MILLIS_PER_CELL);
        }
        // Covers only the first count cells, so during a replay the rest keep their idle images.
        boolean[][] shown = new boolean[3][3];
        for (int i = 0; i < count; i++) {
            Cell cell = pattern.get(i);
            shown[cell.row][cell.column] = true;
        }

        boolean wrong = displayMode == DisplayMode.Wrong;
        if (count > 0) {
            pathPaint.setColor(wrong ? errorLineColor : normalLineColor);
            // Line width is 8% of the smaller cell side, e.g. 27.2 px for 340 px cells.
            pathPaint.setStrokeWidth(Math.min(squareWidth, squareHeight) * 0.08f);
            currentPath.rewind();
            for (int i = 0; i < count; i++) {
                Cell cell = pattern.get(i);
                float cx = centerXForColumn(cell.column);
                float cy = centerYForRow(cell.row);
                if (i == 0) {
                    currentPath.moveTo(cx, cy);
                } else {
                    currentPath.lineTo(cx, cy);
                }
            }
            // The live segment to the finger is drawn only while dragging.
            if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            // The path is drawn before the cell images, so the images cover the line at each
            // centre.
            canvas.drawPath(currentPath, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = shown[row][column];
                // The touched button shows only while input is enabled; with input off, lit cells
                // use the normal button.
                drawCentered(canvas, on && inputEnabled ? btnTouched : btnNormal, row, column, 0);
                drawCentered(canvas, !on ? circleNormal : wrong ? circleRed : circleGreen, row, column, 0);
            }
        }

        Drawable arrow = wrong ? arrowRedUp : arrowGreenUp;
        if (arrow != null) {
            // Each arrow sits on the cell it leaves and turns toward the next: from (0,0) to
            // (0,1), dy is 0 and atan2 gives 0, so the upward image turns 90 degrees to point
            // right.
            for (int i = 0; i < count - 1; i++) {
                Cell from = pattern.get(i);
                Cell to = pattern.get(i + 1);
                float dx = centerXForColumn(to.column) - centerXForColumn(from.column);
                float dy = centerYForRow(to.row) - centerYForRow(from.row);
                // The arrow image points up, which is -90 degrees from the x axis.
                float degrees = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90f;
                drawCentered(canvas, arrow, from.row, from.column, degrees);
            }
        }
    }

    private void drawCentered(Canvas canvas, Drawable drawable, int row, int column, float degrees) {
        if (drawable == null) {
            return;
        }
        float cx = centerXForColumn(column);
        float cy = centerYForRow(row);
        // Images take 70% of the smaller cell side, e.g. 238 px for 340 px cells, centred on the
        // cell.
        int half = (int) (Math.min(squareWidth, squareHeight) * IMAGE_FACTOR / 2f);
        // save and restore keep the rotation to this one image.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        StringBuilder cells = new StringBuilder();
        for (Cell cell : pattern) {
            // Each cell becomes one digit 0..8, so the diagonal (0,0), (1,1), (2,2) saves as 048.
            cells.append(cell.row * 3 + cell.column);
        }
        // The mode is saved by ordinal, so reordering DisplayMode changes what a saved state
        // restores to.
        return new SavedState(super.onSaveInstanceState(), cells.toString(), displayMode.ordinal(),
                inputEnabled, tactileFeedbackEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must come from this class's onSaveInstanceState; any other Parcelable fails
        // the cast.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        List<Cell> cells = new ArrayList<Cell>();
        for (char c : saved.serializedPattern.toCharArray()) {
            // Reverses the digit coding: 5 gives row 5 / 3 = 1 and column 5 % 3 = 2.
            cells.add(Cell.of((c - '0') / 3, (c - '0') % 3));
        }
        // patternInProgress and the finger position are not saved, so a restored view shows a
        // finished pattern, and a restored Animate mode restarts its replay from zero.
        setPattern(DisplayMode.values()[saved.displayMode], cells);
        inputEnabled = saved.inputEnabled;
        tactileFeedbackEnabled = saved.tactileFeedbackEnabled;
    }

    /** The drawn cells as digits row * 3 + column, the mode and the input flags. */
    static class SavedState extends BaseSavedState {
        /**
         * The parcel system finds this field by its name to rebuild the state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;
        final boolean tactileFeedbackEnabled;

        SavedState(Parcelable superState, String serializedPattern, int displayMode,
                   boolean inputEnabled, boolean tactileFeedbackEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        SavedState(Parcel in) {
            super(in);
            // Reads must follow the write order in writeToParcel exactly: string, mode, then the
            // two flags.
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
            tactileFeedbackEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            // Booleans travel as the ints 1 and 0 and are read back as non-zero.
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(tactileFeedbackEnabled ? 1 : 0);
        }
    }
}
