// Stand-in for videoprogressview (com.cj, not served here): shared base of LightProgressView
// and VolumeProgressView, a bar showing a level from 0 to 1.
package com.cj.videoprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

abstract class LevelView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float level;

    LevelView(Context context, AttributeSet attrs, int levelColor) {
        super(context, attrs);
        backgroundPaint.setColor(Color.DKGRAY);
        levelPaint.setColor(levelColor);
    }

    public void setProgress(float progress) {
        level = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        // The filled part grows from the bottom.
        canvas.drawRect(0, height * (1f - level), width, height, levelPaint);
    }
}
