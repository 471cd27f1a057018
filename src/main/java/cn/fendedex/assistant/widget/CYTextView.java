/*
 * Replaces TextView drawing with its own: optional badges drawn left to right, then the text drawn
 * one character at a time and wrapped to at most two lines. onDraw resets drawedWidth, each
 * drawTip advances it, and drawText starts its first line at that offset. Size, color and padding
 * are read once in the constructor, so later changes to them are not used when drawing. The two
 * setters only switch the badges, and the change shows on the next draw.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;

/**
 * 自定义TextView
 */

public class CYTextView extends TextView {

    private Paint paint = new Paint();
    private Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String text;
    private float textSize;
    private int textColor;
    private float textShowWidth;
    private float paddingLeft = 0;
    private float paddingRight = 0;
    private float paddingTop = 0;
    private float paddingBottom = 0;
    private boolean isShowSecondChargeText = false;
    private String secondChargeText = "秒充";
    private boolean isShowSelfShopText = false;
    private String selfShopText = "自营";
    private int tipSize;
    private float tipOffHeight;
    private float tipBottom;
    private float tipTop;
    /**
     * Horizontal space used so far in the current draw by badges, including a 5 px gap after each.
     */
    float drawedWidth;

    public CYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = this.getText().toString();
        textSize = this.getTextSize();
        textColor = this.getTextColors().getDefaultColor();
        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();
        paddingTop = this.getPaddingTop();
        paddingBottom = this.getPaddingBottom();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);

        tipSize = FendedexApp.dipToPx(11);
        tipPaint.setTextSize(tipSize);
        tipBottom = tipPaint.getFontMetrics().bottom;
        tipTop = tipPaint.getFontMetrics().top;
        // Vertical offset that centres a badge within one line of the main font. With a main line
        // height of 50 and a badge height of 30 it is 10, so the badge spans 10 to 40.
        tipOffHeight = (paint.getFontMetrics().bottom - paint.getFontMetrics().top - (tipBottom - tipTop)) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawedWidth = 0;
        if (isShowSelfShopText && !TextUtils.isEmpty(selfShopText)) {
            drawTip(canvas, selfShopText, Paint.Style.FILL_AND_STROKE, 0xFFFF0000, 0xFFFFFFFF);
        }
        if (isShowSecondChargeText && !TextUtils.isEmpty(secondChargeText)) {
            drawTip(canvas, secondChargeText, Paint.Style.STROKE, 0xFFFF0000, 0xFFFF0000);
        }
        drawText(canvas);
    }

    private void drawTip(Canvas canvas, String tip, Paint.Style style, int background, int textColor) {
        tipPaint.setStyle(style);
        tipPaint.setColor(background);
        // The box is 10 px wider than the label, which is inset 5 px from its left edge.
        RectF rect = new RectF(drawedWidth + paddingLeft,
                tipOffHeight,
                drawedWidth + paddingLeft + tipPaint.measureText(tip) + 10,
                tipBottom - tipTop + tipOffHeight);
        canvas.drawRoundRect(rect, 6, 6, tipPaint);

        tipPaint.setColor(textColor);
        // The badge text size is used as the baseline height, shifted down by the same centring
        // offset.
        canvas.drawText(tip, drawedWidth + paddingLeft + 5, tipSize + tipOffHeight, tipPaint);
        drawedWidth += rect.width() + 5;
    }

    private void drawText(Canvas canvas) {
        textShowWidth = this.getMeasuredWidth() - paddingLeft - paddingRight;
        int line = 0;
        float locationX = drawedWidth;
        text = this.getText().toString();
        if (text == null) return;
        char[] ch = text.toCharArray();
        float textLineHeight = textSize;
        float lineHeight = 5;
        for (int x = 0; x < ch.length; x++) {
            //计算每个文字的宽度
            float charWidth = paint.measureText(ch, x, 1);
            //遇到"\n"换行符，换行
            if (ch[x] == '\n') {
                line++;
                locationX = 0;
            } else {
                // Wraps before a character that would not fit. With 100 px available, locationX 90
                // and a 12 px character, only 10 px remain, so the character moves to the next
                // line at x 0, not after the badges.
                if (textShowWidth - locationX < charWidth) {
                    line++;
                    locationX = 0;
                }
                //超过两行则不再绘制
                if (line > 1) {
                    break;
                }
                canvas.drawText(ch, x, 1, locationX + paddingLeft, (line + 1) * textLineHeight + line * lineHeight, paint);
                locationX += charWidth;
            }
        }
    }

    public void setShowSecondChargeText(boolean showSecondChargeText) {
        isShowSecondChargeText = showSecondChargeText;
    }

    public void setShowSelfShopText(boolean showSelfShopText) {
        isShowSelfShopText = showSelfShopText;
    }


}
