/*
 * Draws a tab-selection underline beneath a row of child tab views, plus a full-width bottom
 * border. A pager-style caller feeds setScrollPosition with the current tab and the fraction
 * scrolled toward the next one. onDraw then slides the underline between the two tabs' edges and
 * blends their colors. Indicator colors come from a custom TabColorizer when one is set, otherwise
 * from the built-in ColorHolder, and each setter invalidates so the next frame picks up the
 * change.
 */
package app.ui.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.magical.videoplayer.sliding.SlidingTabLayout;

public class TabIndicatorStrip extends LinearLayout {
    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;

    public final int indicatorThickness;
    public final Paint indicatorPaint;

    public final int bottomBorderColor;
    public final ColorHolder colorHolder;

    public int selectedPosition;
    public float positionOffset;
    public SlidingTabLayout.TabColorizer colorizer;


    /**
     * Default colorizer that cycles through the configured colors by position: with two colors,
     * positions 0, 2 and 4 get the first and positions 1 and 3 get the second.
     */
    public static class ColorHolder implements SlidingTabLayout.TabColorizer {

        public int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Needs at least one color, because an empty array makes this modulo divide by zero.
            return colors[position % colors.length];
        }

        public void setColors(int... colors) {
            this.colors = colors;
        }

    }

    public TabIndicatorStrip(Context context) {
        this(context, null);
    }

    public TabIndicatorStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this the strip would draw nothing.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        // An alpha of 0x26 is 38 out of 255, roughly 15% opacity over the theme's foreground
        // color.
        bottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        colorHolder = new ColorHolder();
        colorHolder.setColors(new int[]{0xff33b5e5});

        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        // Converts dp to pixels: 3 dp at density 2.0 gives 6 px.
        indicatorThickness = (int) (3 * density);
        indicatorPaint = new Paint();
    }


    /**
     * Keeps the RGB channels of color and replaces only its alpha.
     */
    public static int withAlpha(int color, byte alpha) {
        return Color.argb(
                alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    /**
     * Mixes channel by channel, weighting color1 by ratio: red 200 and red 100 at ratio 0.25 give
     * 0.25*200 + 0.75*100 = 125. Alpha is dropped, so the result is opaque.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * position is the tab the underline starts from. positionOffset is treated as the fraction
     * moved toward position + 1, where 0 means exactly on that tab.
     */
    public void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        colorizer = null;
        colorHolder.setColors(colors);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // A custom colorizer wins here; setSelectedIndicatorColors nulls it so that colorHolder is
        // used instead.
        final SlidingTabLayout.TabColorizer tabColorizer = colorizer != null ? colorizer : colorHolder;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolates only when there is a next tab to move toward; on the last tab the
            // underline stays put.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by the offset, so the color shifts
                    // from the current tab's toward the next tab's as the offset grows.
                    color = blendColors(nextColor, color, positionOffset);
                }
                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Each edge is interpolated linearly: with current left 0, next left 200 and
                // offset 0.25, the result is 0.25*200 + 0.75*0 = 50.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);

            }

            indicatorPaint.setColor(color);

            // The underline fills the bottom indicatorThickness pixels of the strip.
            canvas.drawRect(left, height - indicatorThickness,
                    right, height, indicatorPaint);

        }

        // thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }
}
