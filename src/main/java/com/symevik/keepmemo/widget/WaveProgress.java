/*
 * Draws a round gauge and animates its fill toward the last value passed to setValue. shown is the
 * level being drawn and elapsed is the time into the current animation; the animator updates both,
 * and onDraw turns them into the water height and the wave phases. The waves move only while an
 * animation runs, because elapsed changes nowhere else. onDraw clips the waves to the circle, then
 * draws the ring and the texts unclipped on top.
 */
package com.symevik.keepmemo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.symevik.keepmemo.R;

/**
 * A round gauge filled with water up to value / maxValue, the value written in the middle and the
 * hint under it. A new value rises over darkWaveAnimTime while the dark wave moves one wavelength
 * and the light wave (showLightWave) one per lightWaveAnimTime, in the direction lightWaveDirect
 * (0 right, 1 left); lockWave sets the value at once.
 */
public class WaveProgress extends View {
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private final int bgCircleColor, circleColor, darkWaveColor, lightWaveColor, valueColor, hintColor;
    private final float circleWidth, waveHeight, valueSize, hintSize, maxValue;
    private final int waveNum, darkWaveAnimTime, lightWaveAnimTime, lightWaveDirect;
    private final boolean lockWave, showLightWave;
    private final String hint;
    /**
     * value is the target, shown is the level drawn, and elapsed is the milliseconds into the
     * current rise.
     */
    private float value, shown, elapsed;

    public WaveProgress(Context context) {
        this(context, null);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveProgress);
        paint.setAntiAlias(a.getBoolean(R.styleable.WaveProgress_antiAlias, true));
        bgCircleColor = a.getColor(R.styleable.WaveProgress_bgCircleColor, 0xFFF2F2F2);
        circleColor = a.getColor(R.styleable.WaveProgress_circleColor, 0xFFFF7900);
        circleWidth = a.getDimension(R.styleable.WaveProgress_circleWidth, 2 * dp);
        darkWaveAnimTime = a.getInt(R.styleable.WaveProgress_darkWaveAnimTime, 1000);
        darkWaveColor = a.getColor(R.styleable.WaveProgress_darkWaveColor, 0xFFFF7900);
        hint = a.getString(R.styleable.WaveProgress_hint);
        hintColor = a.getColor(R.styleable.WaveProgress_hintColor, 0xFF444444);
        hintSize = a.getDimension(R.styleable.WaveProgress_hintSize, 12 * dp);
        lightWaveAnimTime = a.getInt(R.styleable.WaveProgress_lightWaveAnimTime, 2000);
        lightWaveColor = a.getColor(R.styleable.WaveProgress_lightWaveColor, 0x80FFB266);
        lightWaveDirect = a.getInt(R.styleable.WaveProgress_lightWaveDirect, 0);
        lockWave = a.getBoolean(R.styleable.WaveProgress_lockWave, false);
        maxValue = a.getFloat(R.styleable.WaveProgress_maxValue, 100f);
        showLightWave = a.getBoolean(R.styleable.WaveProgress_showLightWave, true);
        value = a.getFloat(R.styleable.WaveProgress_value, 0f);
        valueColor = a.getColor(R.styleable.WaveProgress_valueColor, 0xFF222222);
        valueSize = a.getDimension(R.styleable.WaveProgress_valueSize, 16 * dp);
        waveHeight = a.getDimension(R.styleable.WaveProgress_waveHeight, 4 * dp);
        waveNum = a.getInt(R.styleable.WaveProgress_waveNum, 1);
        a.recycle();
        // Starts at the XML value, so the first draw needs no animation.
        shown = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float newValue) {
        // The rise starts from the level being shown, so a new value given during an animation
        // carries on from where the water is.
        final float from = shown;
        // Clamped to 0..maxValue: with maxValue 100, 130 becomes 100 and -5 becomes 0.
        value = Math.max(0f, Math.min(newValue, maxValue));
        if (lockWave) {
            // lockWave jumps straight to the value without animating, leaving elapsed, and so the
            // waves, where they were.
            shown = value;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(darkWaveAnimTime);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            shown = from + (value - from) * fraction;
            elapsed = fraction * darkWaveAnimTime;
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius subtracts circleWidth so the ring's stroke stays inside the view.
        float radius = Math.min(cx, cy) - circleWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // save and restore keep the circular clip to the waves only.
        canvas.save();
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(path);
        // The y of the water surface. Example: cy 100, radius 100 and shown 25 of 100 give 100 +
        // 100 - 50 = 150, a quarter of the way up; an empty gauge sits at the bottom and a full
        // one at the top.
        float level = cy + radius - 2 * radius * (maxValue > 0 ? shown / maxValue : 0f);
        if (showLightWave) {
            // The extra half wavelength keeps the light wave out of step with the dark one; with
            // the default times of 1000 and 2000, the light wave moves half a wavelength per rise
            // while the dark wave moves a whole one.
            float phase = elapsed / lightWaveAnimTime + 0.5f;
            drawWave(canvas, level, lightWaveColor, lightWaveDirect == 0 ? -phase : phase);
        }
        // Drawn after the light wave, so it lies on top.
        drawWave(canvas, level, darkWaveColor, -elapsed / darkWaveAnimTime);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(valueColor);
        paint.setTextSize(valueSize);
        // The baseline is at the centre, as in "25/100"; the hint's baseline sits one and a half
        // hint sizes lower.
        canvas.drawText(Math.round(shown) + "/" + Math.round(maxValue), cx, cy, paint);
        if (hint != null) {
            paint.setColor(hintColor);
            paint.setTextSize(hintSize);
            canvas.drawText(hint, cx, cy + hintSize * 1.5f, paint);
        }
    }

    /** A sine wave of waveNum wavelengths across the view around the level, filled below it. */
    private void drawWave(Canvas canvas, float level, int color, float phase) {
        path.reset();
        // The path starts at the bottom-left and ends at the bottom-right, so the closed path
        // fills everything below the wave.
        path.moveTo(0, getHeight());
        // Sampled every 4 px; Math.max(1, width) avoids dividing by zero before layout.
        for (int x = 0; x <= getWidth(); x += 4) {
            double angle = 2 * Math.PI * (waveNum * x / (double) Math.max(1, getWidth()) + phase);
            path.lineTo(x, level + waveHeight * (float) Math.sin(angle));
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        // Uses the fill style that onDraw set before drawing the waves.
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
