/*
 * Lets a view be dragged with one finger by moving its layout bounds to follow touch moves,
 * optionally only after the press has been held for a delay. Each listener keeps the down point
 * and drag state between the events of one gesture.
 */
package app.coin;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class DragHelper {

    public static void enableDrag(View view) {
        enableDragWithDelay(view, 0);
    }
    public static void enableDragWithDelay(View view,long delay){
        view.setOnTouchListener(new DragListener(delay));
    }


    private static class DragListener implements View.OnTouchListener {
        private float startX;
        private float startY;
        /**
         * moved turns true on the first actual shift of the view and stays so until the next
         * press; dragging decides whether moves shift the view.
         */
        private boolean moved;
        private boolean dragging;
        private long downTime;
        private long delay;
        private DragListener(long delay){
            this.delay=delay;
        }
        private boolean hasDelay(){
            return delay>0;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // onTouch returns moved, so ACTION_DOWN and a tap with no movement return false and
            // leave click handling to the view, while the ACTION_UP that ends a drag is consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.startX = event.getX();
                    this.startY = event.getY();
                    this.moved = false;
                    this.downTime = System.currentTimeMillis();
                    if(hasDelay()){
                        this.dragging=false;
                    }else {
                        this.dragging=true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // with a delay, dragging only starts once the press has lasted long enough
                    if(hasDelay()&&!this.dragging){
                        // The wait is checked only on move events: with delay 500, a move at 300
                        // ms leaves dragging off and a move at 520 ms starts it.
                        if(System.currentTimeMillis()-this.downTime>=this.delay){
                           this.dragging=true;
                        }
                    }
                    if(this.dragging){
                        float curX = event.getX();
                        float curY = event.getY();
                        // Coordinates are relative to the view, which follows the finger, so the
                        // offset from the fixed down point is the step since the last move: press
                        // at x=50, finger at 60 shifts left by 10, and the finger is again at 50
                        // in the view.
                        float offsetX = curX - startX;
                        float offsetY = curY - startY;
                        if (offsetX != 0 || offsetY != 0) {
                            int left = (int) (v.getLeft() + offsetX);
                            int  right =left+ v.getWidth();
                            int top = (int) (v.getTop() + offsetY);
                            int  bottom= top+v.getHeight();
                            v.setLeft(left);
                            v.setTop(top);
                            v.setRight(right);
                            v.setBottom(bottom);
                            this.moved = true;
                        }
                    }

                    break;
            }
            return this.moved;
        }
    }
}
