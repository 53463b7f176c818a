/*
 * Stand-in for the third-party SwitchButton widget, which no registry here serves: a plain on/off
 * switch drawn as a rounded bar, green when on and grey when off.
 */
package com.suke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    /**
     * Reads none of the library's own layout attributes, so a checked state or colours set in XML
     * are ignored here, unlike the library's switch.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Sets the state from code; the listener is told only of taps. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Flips at once with no animation, whereas the library's switch animates the knob across.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // Fixed colours and no shadow, unlike the library's switch, whose colours layouts can set.
        paint.setColor(checked ? 0xFF2E7D32 : 0xFF9E9E9E);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 3, paint);
    }
}
