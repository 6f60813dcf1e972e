/*
 * Draws a horizontal step bar by splitting the width into equal cells, each with a dot and a title
 * centred in it, with lines joining neighbouring dots. Steps before completeStep use the done
 * colour and the rest use the to-do colour. Both setters store the value and call invalidate so
 * the bar redraws.
 */
package top.jaldalin.fmz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向步骤条：每步一个圆点和标题，已完成的步骤为绿色
 */
public class StepView extends View {
    private static final int DONE = 0xFF4CAF50;
    private static final int TODO = 0xFFCCCCCC;
    private List<String> titles = new ArrayList<>();
    private int completeStep;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setStepTitles(List<String> titles) {
        this.titles = titles;
        invalidate();
    }

    /**
     * 已完成到第几步（1 起）
     */
    public void setCompleteStep(int step) {
        // Steps count from 1, so setCompleteStep(2) colours indices 0 and 1 as done, because
        // onDraw tests i < completeStep.
        completeStep = step;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 56dp, which fits the dot centred at 16dp and the title baseline
        // at 16 + 6 + 18 = 40dp.
        int height = resolveSize((int) (56 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = titles.size();
        if (n == 0) {
            return;
        }
        // With a width of 300 and 3 titles, each cell is 100 wide and the centres fall at 50, 150
        // and 250.
        float cell = getWidth() / (float) n;
        float cy = 16 * density;
        float r = 6 * density;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < n; i++) {
            float cx = cell * i + cell / 2;
            int color = i < completeStep ? DONE : TODO;
            if (i > 0) {
                paint.setColor(color);
                // The connector runs from the previous dot's right edge to this dot's left edge,
                // in this step's colour, so the line leading into a done step is drawn as done.
                canvas.drawLine(cx - cell + r, cy, cx - r, cy, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(i < completeStep ? 0xFF333333 : 0xFF999999);
            canvas.drawText(titles.get(i), cx, cy + r + 18 * density, paint);
        }
    }
}
