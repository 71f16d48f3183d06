/*
 * Draws a crop rectangle with rule-of-thirds grid lines and corner marks, and lets the user
 * reshape it by touch. A down event picks the edges within cornerSize of the touch, or the whole
 * rectangle if none is near. Move events shift those edges or the rectangle, and constrainCropRect
 * then applies the aspect ratio, a minimum size and the padding bounds before redrawing. The crop
 * fields and drag flags are the state shared by touch handling, constraining and onDraw. The view
 * size comes from onMeasure or setViewSize, and getCutArr reports the rectangle relative to the
 * padded origin.
 */
package com.symevik.yffmpeglib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.symevik.yffmpeglib.R;

public class CutView extends View {

    /** Stroke width of the corner lines in pixels */
    private int cornerWidth;
    /** Stroke width of the crop rectangle border in pixels */
    private int strokeWidth;
    /** Length of the corner lines, also the touch tolerance, in pixels */
    private int cornerSize;
    /** Actual Rect coordinate variable in screen */
    float cropLeft, cropTop, cropRight, cropBottom;
    /** Four boundries in view */
    private float paddingLeft, paddingRight, paddingTop, paddingBottom;
    /**
     * One Paint serves the border, the grid and the corners; each drawing step sets its stroke
     * width before use.
     */
    private Paint paint;
    /** Is choose coordinate */
    boolean isDragLeft, isDragTop, isDragRight, isDragBottom, isDragMove;
    /** Coordinate variable for onTouchEvent */
    float touchX, touchY, offsetX, offsetY;
    /** Aspect ratio x/y, x<0 means default, x==y means square */
    private int aspectX = 0, aspectY = 0;
    /** Actual Width and Height in view */
    private int viewWidth, viewHeight;
    /** Last rect returned by getRectFV */
    private RectF cropRect;

    public CutView(Context context) {
        super(context);
        initPaint();
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Padding and stroke sizes come from dimension resources and are truncated to whole pixels.
     * cornerSize is not set here but in initCropBounds, once the view size is known.
     */
    private void initPaint() {
        // Initialize four boundries in view
        paddingLeft = (int) getResources().getDimension(R.dimen.ucrop_default_crop_grid_stoke_width);
        paddingRight = (int) getResources().getDimension(R.dimen.ucrop_default_crop_grid_stoke_width);
        paddingTop = (int) getResources().getDimension(R.dimen.ucrop_default_crop_grid_stoke_width);
        paddingBottom = (int) getResources().getDimension(R.dimen.ucrop_default_crop_grid_stoke_width);
        cornerWidth = (int) getResources().getDimension(R.dimen.ucrop_progress_3);
        strokeWidth = (int) getResources().getDimension(R.dimen.ucrop_default_crop_grid_stoke_width);
        // Set options,That not change
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Width and height come from measurement only when they are not already set, so sizes passed
     * to setViewSize are kept. cornerSize is a tenth of the width: a 1000 px wide view gets 100 px
     * corner marks, a 100 px touch tolerance and a minimum crop side of 200 px.
     */
    private void initCropBounds() {
        // Corner coordinate variable
        if(this.viewWidth == 0)
            this.viewWidth = this.getMeasuredWidth();
        if(this.viewHeight == 0)
            this.viewHeight = this.getMeasuredHeight();
        cornerSize = this.viewWidth / 10;
        // Default crop rect covers the whole view
        cropLeft = paddingLeft;
        cropRight = this.viewWidth;
        cropTop = paddingTop;
        cropBottom = this.viewHeight;

    }

    /**
     * Adjusts only while an edge is dragged, not the whole rectangle. The order is aspect ratio
     * first, then minimum size, then the padding clamps, so the clamps have the final say.
     */
    public void constrainCropRect() {
        // Initialize real width,height and coordinate variable
        this.viewHeight = getMeasuredHeight();
        this.viewWidth = getMeasuredWidth();
        float width = cropRight - cropLeft;
        float height = cropBottom - cropTop;
        // Set Drag borders
        if(!this.isDragMove) {
            if(this.aspectX > 0) {
                if(this.isDragLeft || this.isDragRight) {
                    // Example: with aspect 16:9 and a 320 px wide rectangle, bottom becomes top +
                    // 9 * 320 / 16 = top + 180. Right is then cut back if it exceeds left + height
                    // * 16 / 9, using the height from before this change.
                    cropBottom = cropTop + this.aspectY * width / this.aspectX;
                    if(cropRight > cropLeft + height * this.aspectX / this.aspectY)
                        cropRight = cropLeft + height * this.aspectX / this.aspectY;
                } else {
                    // A top or bottom drag makes the width follow the height: aspect 4:3 with
                    // height 300 gives right = left + 400.
                    cropRight = cropLeft + this.aspectX * height / this.aspectY;
                    if(cropBottom > cropTop + width * this.aspectY / this.aspectX)
                        cropBottom = cropTop + width * this.aspectY / this.aspectX;
                }
            }
            // Each side must be at least twice cornerSize, so the corner marks on opposite ends do
            // not overlap.
            if(cropRight < cropLeft + this.cornerSize * 2)
                cropRight = cropLeft + this.cornerSize * 2;
            if(cropBottom < cropTop + this.cornerSize * 2)
                cropBottom = cropTop + this.cornerSize * 2;
            // These clamps keep every edge inside the padded area.
            if(cropBottom > this.viewHeight - paddingBottom) {
                cropBottom = this.viewHeight - paddingBottom;
            }
            if(cropTop < paddingTop)
                cropTop = paddingTop;
            if(cropRight > this.viewWidth - paddingRight)
                cropRight = this.viewWidth - paddingRight;
            if(cropLeft < paddingLeft)
                cropLeft = paddingLeft;
        }
        this.invalidate();
    }

    /**
     * Padding is zeroed before recomputing, so the default rectangle starts at the view's top-left
     * origin.
     */
    public void resetCropRect() {
        // Default option
        this.paddingLeft = this.paddingTop = this.paddingRight = this.paddingBottom = 0;
        // Repaint
        initCropBounds();
        this.invalidate();
    }

    /**
     * Rebuilds the rectangle from the top-left padded corner as the largest x:y shape that fits
     * the padded area. It uses the current measured size, so it needs a laid-out view; integer
     * division truncates.
     */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        cropLeft = paddingLeft;
        cropTop = paddingTop;

        if(x > y) {
            int vRectW = getRectWidth();
            int vRectH = getRectHeight();
            // Compares the area's ratio with x:y by cross-multiplying. For a 1000x500 area at
            // 16:9, 1000*9 = 9000 > 500*16 = 8000, so height limits: right = left + 16*500/9 =
            // left + 888.
            if(vRectW * y > vRectH * x) {
                cropBottom = viewHeight - paddingBottom;
                cropRight = paddingLeft + x * vRectH / y;
            } else {
                cropRight = viewWidth - paddingRight;
                cropBottom = y * vRectW / x + paddingTop;
            }
        } else if(x == y) {
            int vRectW = getRectWidth();
            int vRectH = getRectHeight();
            // A square ratio takes the shorter side of the padded area.
            if(vRectW >= vRectH) {
                cropRight = paddingLeft + vRectH;
                cropBottom = paddingTop + vRectH;
            } else {
                cropRight = paddingLeft + vRectW;
                cropBottom = paddingTop + vRectW;
            }
        } else {
            // A taller ratio first tries the full height, then falls back to the full width if the
            // resulting width would overflow.
            cropBottom = viewHeight - paddingBottom;
            cropRight = paddingLeft + x * getRectHeight() / y;
            if(cropRight > viewWidth - paddingRight) {
                cropRight = viewWidth - paddingRight;
                cropBottom = y * getRectWidth() / x + paddingTop;
            }
            // With negative x and positive y, the width computed above falls left of the edge, so
            // full height is kept; setting full width then makes the rectangle cover the whole
            // padded area.
            if(x < 0) {
                cropRight = viewWidth - paddingRight;
            }
        }
        invalidate();
    }

    /**
     * The explicit size stops initCropBounds from measuring; the rectangle is then reset to the
     * default bounds.
     */
    public void setViewSize(int wight,int height){
        this.viewWidth = wight;
        this.viewHeight = height;
        initCropBounds();
        this.invalidate();
    }

        /**
         * Returns [left, top, right, bottom, width, height] relative to the padded origin.
         * Example: padding 2 and a rectangle 12..112 by 2..202 gives [10, 0, 110, 200, 100, 200].
         */
        public float[] getCutArr() {
        float[] cutPositions = new float[]{
                cropLeft-paddingLeft,
                cropTop-paddingTop,
                cropRight-paddingLeft,
                cropBottom-paddingTop,
                cropRight-cropLeft,
                cropBottom-cropTop
        };
        return cutPositions;
    }

    /**
     * Also keeps the returned rectangle in cropRect.
     */
    public RectF getRectFV() {
        return this.cropRect = new RectF(this.cropLeft, this.cropTop, this.cropRight, this.cropBottom);
    }

    public int getRectHeight() {
        return (int) (viewHeight - paddingTop - paddingBottom);
    }

    public int getRectWidth() {
        return (int) (viewWidth - paddingLeft - paddingRight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds are set up only while viewWidth is still 0, so later layout passes do not undo
        // the user's crop.
        if(viewWidth == 0) {
            initCropBounds();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, paint);

        drawGrid(canvas, cropLeft, cropTop, cropRight, cropBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0: // MotionEvent.ACTION_DOWN
                touchX = event.getX();
                touchY = event.getY();
                // A touch within cornerSize of an edge grabs that edge. Left wins over right and
                // top over bottom, so at most one horizontal and one vertical edge move, and
                // touching near a corner grabs two edges.
                if(Math.abs(cropLeft - touchX) < this.cornerSize) {
                    this.isDragLeft = true;
                } else if(Math.abs(cropRight - touchX) < this.cornerSize) {
                    this.isDragRight = true;
                }
                if(Math.abs(cropTop - touchY) < this.cornerSize) {
                    this.isDragTop = true;
                } else if(Math.abs(cropBottom - touchY) < this.cornerSize) {
                    this.isDragBottom = true;
                }
                // A touch away from every edge, even one outside the rectangle, moves the whole
                // rectangle.
                if(!this.isDragLeft && !this.isDragTop && !this.isDragRight && !this.isDragBottom) {
                    this.isDragMove = true;
                }
                break;
            case 1:// MotionEvent.ACTION_UP
            case 3:// MotionEvent.ACTION_CANCEL
                this.isDragLeft = false;
                this.isDragRight = false;
                this.isDragTop = false;
                this.isDragBottom = false;
                this.isDragMove = false;
                break;
            case 2: // MotionEvent.ACTION_MOVE
                float x = event.getX();
                float y = event.getY();
                // Deltas are measured from the previous move event, because touchX and touchY are
                // updated at the end of each move.
                float dx = x - touchX + offsetX;
                float dy = y - touchY + offsetY;
                if(this.isDragMove) {
                    cropLeft += dx;
                    cropRight += dx;
                    cropTop += dy;
                    cropBottom += dy;
                    // A move that crosses the padding on one axis is undone on that axis only, so
                    // the rectangle slides along a border instead of stopping.
                    if(cropLeft < paddingLeft || cropRight > viewWidth - paddingRight) {
                        cropLeft -= dx;
                        cropRight -= dx;
                    }
                    if(cropTop < paddingTop || cropBottom > viewHeight - paddingBottom) {
                        cropTop -= dy;
                        cropBottom -= dy;
                    }
                } else {
                    if(this.isDragLeft) {
                        cropLeft += dx;
                        if(cropLeft < paddingLeft) {
                            cropLeft = paddingLeft;
                        }
                    } else if(this.isDragRight) {
                        cropRight += dx;
                        if(cropRight > viewWidth - paddingRight) {
                            cropRight = viewWidth - paddingRight;
                        }
                    }
                    if(this.isDragTop) {
                        cropTop += dy;
                        if(cropTop < paddingTop) {
                            cropTop = paddingTop;
                        }
                    } else if(this.isDragBottom) {
                        cropBottom += dy;
                        if(cropBottom > viewHeight - paddingBottom) {
                            cropBottom = viewHeight - paddingBottom;
                        }
                    }
                }
                // After the raw move, constrainCropRect applies the ratio, the minimum size and
                // the bounds, and triggers the redraw.
                constrainCropRect();
                touchX = x;
                touchY = y;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Draws two one-third lines on each axis at 1 px, then L-shaped marks of length cornerSize at
     * each corner in the thicker corner stroke.
     */
    private void drawGrid(Canvas canvas, float left, float top, float right, float bottom) {
        paint.setStrokeWidth(1);
        float oneThirdCropWidth = (right - left) / 3;
        float x = left + oneThirdCropWidth;
        canvas.drawLine(x, top, x, bottom, paint);
        x = left + oneThirdCropWidth * 2;
        canvas.drawLine(x, top, x, bottom, paint);
        float oneThirdCropHeight = (bottom - top) / 3;
        float y = top + oneThirdCropHeight;
        canvas.drawLine(left, y, right, y, paint);
        y = top + oneThirdCropHeight * 2;
        canvas.drawLine(left, y, right, y, paint);
        paint.setStrokeWidth(this.cornerWidth);
        // Horizontal corner strokes begin half a cornerWidth past the edge, so they fully cover
        // where the vertical stroke meets them at the corner.
        canvas.drawLine(left - this.cornerWidth / 2, top, left + this.cornerSize, top, paint);
        canvas.drawLine(left, top, left, top + this.cornerSize, paint);
        canvas.drawLine(right + this.cornerWidth / 2, top, right - this.cornerSize, top, paint);
        canvas.drawLine(right, top, right, top + this.cornerSize, paint);
        canvas.drawLine(left, bottom, left, bottom - this.cornerSize, paint);
        canvas.drawLine(left - this.cornerWidth / 2, bottom, left + this.cornerSize, bottom, paint);
        canvas.drawLine(right + this.cornerWidth / 2, bottom, right - this.cornerSize, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - this.cornerSize, paint);
    }
}
