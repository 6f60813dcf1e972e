/*
 * Reads the text size and color once in the constructor, then on every onDraw draws the label over
 * the image, centred in the area inside the padding.
 */
package top.jaldalin.fmz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片按钮：在图片上居中写出 android:contentDescription 的文字（字号、颜色取 android:textSize、android:textColor），
 * 供只有纯色占位图的按钮显示其用途
 */
public class LabelImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 属性须按 id 升序：textSize 在 textColor 之前
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // When the attributes are missing, the defaults are 14 times scaledDensity, that is 14sp,
        // and black.
        paint.setTextSize(a.getDimension(0, 14 * getResources().getDisplayMetrics().scaledDensity));
        paint.setColor(a.getColor(1, Color.BLACK));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        // With no contentDescription, only the image is drawn.
        if (word == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        // The baseline is placed so the glyph box is centred (ascent is negative): with height
        // 100, no padding, ascent -20 and descent 5, y is 57.5 and the text spans 37.5 to 62.5
        // around 50.
        float y = (getHeight() + getPaddingTop() - getPaddingBottom() - fm.ascent - fm.descent) / 2f;
        canvas.drawText(word.toString(), x, y, paint);
    }
}
