/*
 * Draws five stars, each first in grey and then in gold clipped to its filled fraction, so a mark
 * of 2.5 shows two full stars and half of the third. Star size follows the view height minus
 * padding, and stars sit 1.2 sizes apart. Touches map the x position onto the same spacing and
 * pass through setStarMark, which rounds, clamps and redraws.
 */
package top.jaldalin.fmz.widget.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条，点击或滑动打分
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private float starMark;
    private boolean integerMark;
    private boolean enabledView = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * true：只取整数分
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        if (integerMark) {
            // The mark is rounded up before clamping, so 2.3 becomes 3. The flag only affects
            // marks set after it is turned on.
            mark = (float) Math.ceil(mark);
        }
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    /**
     * false：只显示，不能打分
     */
    public void setEnabledView(boolean enabled) {
        enabledView = enabled;
    }

    private float starSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize((int) (20 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The default width of 5 × 24dp = 120dp fits five 20dp stars at the 1.2 spacing.
        int w = resolveSize((int) (STAR_COUNT * 24 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabledView) {
            return false;
        }
        float step = starSize() * 1.2f;
        float x = event.getX() - getPaddingLeft();
        // With a star size of 20px the step is 24px, so a touch at x = 30 gives 1.25. The 0.1
        // floor stops any touch from clearing the mark, and a step of zero or less gives 0 instead
        // of dividing by it.
        setStarMark(step <= 0 ? 0 : Math.max(0.1f, x / step));
        // Returning true claims the gesture, so move events keep arriving and sliding keeps
        // updating the mark.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float step = size * 1.2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * step;
            buildStar(left, getPaddingTop(), size);
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // For a mark of 2.5, star i=2 gets 0.5 and is clipped to its left half, while star i=3
            // gets -0.5 and is skipped.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * fill, getHeight());
                paint.setColor(0xFFFFB300);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2, cy = top + size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten points 36° apart start straight up and alternate between the outer radius and
            // the inner radius, which is 0.4 of the outer. The sine term is subtracted because
            // canvas y grows downward.
            double a = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(a)), py = cy - (float) (r * Math.sin(a));
            if (k == 0) {
                star.moveTo(px, py);
            } else {
                star.lineTo(px, py);
            }
        }
        star.close();
    }
}
