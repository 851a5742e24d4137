/*
 * A draggable, resizable, rotatable sticker that shows a bitmap inside an inflated layout of
 * border and handle views, placed in a FrameLayout parent. Position and size live in the sticker's
 * FrameLayout.LayoutParams (margins, width, height), and rotation lives in the view's own rotation
 * property. Each handle has its own touch listener: on ACTION_DOWN it saves the start state into
 * shared fields, and on each ACTION_MOVE it recomputes the layout params from that state. While
 * the frozen flag is set, those listeners consume events without changing anything. Public methods
 * flip, tint, fade, show or hide the handles, place the sticker at random, and delete it, telling
 * an OperationListener when it is deleted.
 */
package com.caldefen.sunglasses_photoeditor2022.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldefen.sunglasses_photoeditor2022.MainActivity;
import com.caldefen.sunglasses_photoeditor2022.R;

import utils.AssetUtils;

/**
 * Sticker view that is its own root: the constructor inflates the handle layout straight into this
 * FrameLayout, and stickerView is just this.
 */
@SuppressLint("ViewConstructor")
public class ImageSticker extends FrameLayout {
    private final Animation zoomInScale;
    public  FrameLayout stickerView;
    public  LayoutInflater mInflater;
    /**
     * Horizontal-flip state read by getFlip; flipVertically never changes it.
     */
    private boolean flip;
    private OperationListener operationListener;
    public  ImageView deleteButton, rotateButton, scaleButton, borderView;
    public RelativeLayout vScaleLayout, hScaleLayout, vScale2Layout, hScale2Layout;
    public  FrameLayout.LayoutParams layoutParams;
    /**
     * Gesture state shared by all listeners. Each ACTION_DOWN overwrites these fields, so they are
     * only valid for the gesture that started last; the rotate gesture also reuses touchOffsetX/Y
     * as a vector from the sticker's centre.
     */
    public  int touchOffsetX, touchOffsetY, width, height, centerX, centerY,
            startWidth, startHeight, startLeftMargin, startTopMargin,
            startRightMargin, startBottomMargin, idCounter, imageId;
    public  ImageView imageView;
    public Context context;
    public FrameLayout parentLayout;
    public  float startRotation;
    /**
     * bitmap is the image currently shown and is replaced by each flip or changeBitmap; tempBitmap
     * is only cleared here, in resetImage.
     */
    public Bitmap bitmap, tempBitmap;
    /**
     * The bitmap given to the constructor, kept unchanged so callers can return to the unedited
     * image.
     */
    private Bitmap rootBitmap;
    /**
     * frozen blocks moving, resizing, rotating, deleting and flipping; isInTouch is only stored
     * and returned here.
     */
    public boolean isInTouch = false, frozen = false;

    /**
     * Builds the sticker at a fixed start size and position and attaches one listener per handle.
     * A bitmap of zero width makes the height calculation throw ArithmeticException.
     */
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;

        this.stickerView = this;
        this.touchOffsetX = 0;
        this.touchOffsetY = 0;
        this.centerX = 0;
        this.centerY = 0;

        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mInflater.inflate(R.layout.image_sticker, this, true);

        this.deleteButton = stickerView.findViewById(R.id.del);
        this.rotateButton = stickerView.findViewById(R.id.rotate);
        this.scaleButton = stickerView.findViewById(R.id.sacle);
        this.borderView = stickerView.findViewById(R.id.image);
        this.hScaleLayout = stickerView.findViewById(R.id.h_scale);
        this.vScaleLayout = stickerView.findViewById(R.id.v_scale);
        this.hScale2Layout = stickerView.findViewById(R.id.h_scale2);
        this.vScale2Layout = stickerView.findViewById(R.id.v_scale2);

        this.zoomInScale = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in);



        // Width is the screen width divided by 1.7, truncated: a 1080 px screen gives 635 px.
        int stickerWidth = (int) (MainActivity.screenWidth / 1.7f);
        System.out.println("hjcdsj    "+stickerWidth);
        // Top and left margins use the same formula: screenHeight/2.5 minus screenWidth/4. A
        // 1920x1080 screen gives 768 - 270 = 498 for both.
        int topmargins = (int) ((AssetUtils.screenHeight/2.5f) - (MainActivity.screenWidth/4.0f));
        int leftmargins = (int) ((AssetUtils.screenHeight/2.5f) - (MainActivity.screenWidth/4.0f));

        // Height keeps the bitmap's aspect ratio in integer math, multiplying before dividing: a
        // 400x200 bitmap at width 635 gives 200*635/400 = 317.
        this.layoutParams = new FrameLayout.LayoutParams(stickerWidth , bitmap.getHeight() * stickerWidth/ bitmap.getWidth());



         System.out.println("ckjddsf      "+topmargins+"------"+leftmargins);
        // setMargins takes (left, top, right, bottom), so topmargins lands on the left. The two
        // values are always equal, so the result is the same.
        this.layoutParams.setMargins(topmargins, leftmargins, 0, 0);
        this.stickerView.setLayoutParams(this.layoutParams);

        this.imageView = stickerView.findViewById(R.id.clipart);

        this.bitmap = bitmap;
        this.rootBitmap = bitmap;
        imageView.setImageBitmap(bitmap);

        // The tag holds the last tint colour applied by setColor; 0 marks the untinted start.
        imageView.setTag(0);
        setOnTouchListener(new DragListener());

        this.scaleButton.setOnTouchListener(new CornerScaleListener());

        this.rotateButton.setOnTouchListener(new RotateListener());

        this.deleteButton.setOnClickListener(new DeleteClickListener());

        this.hScaleLayout.setOnTouchListener(new RightScaleListener());

        this.vScaleLayout.setOnTouchListener(new BottomScaleListener());

        this.hScale2Layout.setOnTouchListener(new LeftScaleListener());

        this.vScale2Layout.setOnTouchListener(new VerticalTopScaleListener());
    }

    public class DragListener implements OnTouchListener {
        public final GestureDetector gestureDetector = new GestureDetector(context, new GestureListener());


        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Handles reappear on any touch of the body, even when frozen, because this runs
            // before the frozen check.
            visiball();

            if (frozen)
                return true;
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        stickerView.invalidate();
                        gestureDetector.onTouchEvent(motionEvent);
                        stickerView.bringToFront();
                        stickerView.performClick();
                        // Saves the gap between the finger and the sticker's top-left margin, so
                        // the sticker moves with the finger and does not jump to put its corner
                        // under it.
                        touchOffsetX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                        touchOffsetY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        int x = (int) motionEvent.getRawX();
                        int y = (int) motionEvent.getRawY();

                        // Read on every move, so the parent must be a FrameLayout while the
                        // sticker is being dragged.
                        parentLayout = (FrameLayout) getParent();

                        // Bounds keep at least a third of the sticker inside the parent on each
                        // side. A 300 px wide sticker in a 1080 px parent may take a left margin
                        // above -200 and below 980.
                        int bound_left = -(stickerView.getWidth() * 2 / 3);

                        int bound_right = parentLayout.getWidth()
                                - stickerView.getWidth() / 3;

                        int bound_top = -(stickerView.getHeight() * 2 / 3);

                        int bound_bottom = parentLayout.getHeight()
                                - stickerView.getHeight() / 3;

                        // Each axis is checked on its own with strict bounds, so at an edge the
                        // sticker stops on that axis but can still slide along the other. Example:
                        // offset 102 and rawX 700 give leftMargin 598 if it is within bounds.
                        if (x - touchOffsetX > bound_left) {
                            if (x - touchOffsetX < bound_right)
                                layoutParams.leftMargin = (x - touchOffsetX);
                        }

                        if (y - touchOffsetY > bound_top) {
                            if (y - touchOffsetY < bound_bottom)
                                layoutParams.topMargin = (y - touchOffsetY);
                        }


                        // Large negative right and bottom margins stop the FrameLayout from
                        // squeezing the sticker as it nears the parent's right or bottom edge.
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;

                        stickerView.setLayoutParams(layoutParams);

                        break;
                }

            return true;
        }

        /**
         * Double-tap callback that reports the event as not handled and does nothing else.
         */
        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            public boolean onDoubleTap(MotionEvent motionEvent) {

                return false;

            }
        }
    }

    public class CornerScaleListener implements OnTouchListener {
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Returns true when frozen, so the event is consumed and the sticker stays unchanged.
            if (frozen)
                return frozen;


            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();

            int action = motionEvent.getAction();

            // Re-reads the params from the view so the field and the view always share one object
            // before it is edited.
            layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    stickerView.invalidate();

                    // Scale gestures measure the drag from the raw screen point where the finger
                    // went down, not from the sticker.
                    touchOffsetX = x;
                    touchOffsetY = y;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();

                    int[] locations = new int[2];
                    stickerView.getLocationOnScreen(locations);

                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;
                case MotionEvent.ACTION_MOVE:

                    // Drag direction in degrees, moved into 0 to 360 so that subtracting the
                    // sticker's rotation below gives the direction relative to the rotated
                    // sticker.
                    float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                    if (angle < 0) {
                        angle += 360f;
                    }

                    int newWidth = 0;
                    float newHeight = 0;


                    int consX = x - touchOffsetX;
                    int consY = y - touchOffsetY;

                    double distance = Math.sqrt(consX * consX + consY
                            * consY);

                    // a is the drag length projected onto the sticker's own x axis, found from the
                    // angle between the drag and the sticker's rotation; h below is the matching
                    // vertical part. With zero rotation, a is about consX and h is about consY.
                    int a = (int) (distance * Math.cos(Math.toRadians(angle - stickerView.getRotation())));
                    double b = Math.sqrt(a * a + consY
                            * consY);
                    int h = (int) (b * Math.sin(Math.toRadians(angle - stickerView.getRotation())));


                    // Both sides grow by 2h, and the margins shift by h, so the centre stays put.
                    // Example at zero rotation: a drag of (30, 40) gives h of about 40, so width
                    // and height each grow by about 80 and both margins drop by about 40.
                    newWidth = startWidth + 2 * h;
                    newHeight = startHeight + 2 * h;

                    // Width and height are checked separately against a 140 px floor, so one side
                    // can stop shrinking while the other still changes.
                    int bound_width_min = 140;
                    int bound_height_min = 140;


                    if (newWidth > bound_width_min) {
                        layoutParams.width = newWidth;
                        layoutParams.leftMargin = startLeftMargin - h;
                    }

                    if (newHeight > bound_height_min) {

                        layoutParams.height = (int) newHeight;
                        layoutParams.topMargin = startTopMargin - h;
                    }

                    stickerView.setLayoutParams(layoutParams);

                    // Fires the sticker's long-click listeners after every resize step, so outside
                    // code hears about each change.
                    stickerView.performLongClick();
                    break;
            }

            return true;
        }
    }

    public class RotateListener implements OnTouchListener {
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (frozen)
                return frozen;


            layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();

            // Touch points are turned into the parent's coordinates, the same space as the
            // margins, so they can be compared with the centre worked out from those margins.
            parentLayout = (FrameLayout) getParent();

            int centerXY[] = new int[2];

            parentLayout.getLocationOnScreen(centerXY);

            int x = (int) motionEvent.getRawX() - centerXY[0];
            int y = (int) motionEvent.getRawY() - centerXY[1];

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    stickerView.invalidate();

                    startRotation = stickerView.getRotation();

                    // Centre is the top-left margin plus half the current size; rotation pivots
                    // about this point, so the value holds at any angle.
                    centerX = (layoutParams.leftMargin + (getWidth() / 2));
                    centerY = (layoutParams.topMargin + (getHeight() / 2));

                    touchOffsetX = (x - centerX);
                    // y is flipped (centre minus touch) to point upward, which makes atan2 give
                    // angles that increase counter-clockwise.
                    touchOffsetY = (centerY - y);

                    break;
                case MotionEvent.ACTION_MOVE:

                    // angle1 is the finger's start direction and angle2 its current direction.
                    // Their difference is positive for a clockwise turn, which matches
                    // setRotation. Example: start 100 px right of centre (0°), move 100 px below
                    // it (-90°): the sticker turns 90° clockwise from startRotation.
                    double angle1 = Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX));

                    double angle2 = Math.toDegrees(Math.atan2(centerY - y, x - centerX));
                    int angleCalculated = (int) (angle1 - angle2);

                    // angle1 - angle2 lies strictly between -360 and 360, so one +360 brings it
                    // into 0 to 359.
                    if (angleCalculated < 0) {
                        angleCalculated += 360;
                    }

                    stickerView.setRotation((startRotation + angleCalculated) % 360);

                    break;

            }
            return true;
        }
    }

    public class DeleteClickListener implements OnClickListener {
        public void onClick(View view) {
            if (!frozen) {
                // Same steps as delete(): the parent gets a click first, then the sticker is
                // removed, then the listener is told. The sticker must be attached to a
                // FrameLayout parent.
                parentLayout = (FrameLayout) getParent();
                parentLayout.performClick();
                parentLayout.removeView(stickerView);

                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
            }
        }
    }

    public class RightScaleListener implements OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (frozen)
                return frozen;


            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();


            int action = motionEvent.getAction();

            layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    stickerView.invalidate();

                    touchOffsetX = x;
                    touchOffsetY = y;

                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    int[] locations = new int[2];
                    stickerView.getLocationOnScreen(locations);


                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;
                case MotionEvent.ACTION_MOVE:

                    float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));


                    if (angle < 0) {
                        angle += 360f;
                    }


                    int newWidth = 0;


                    int consX = x - touchOffsetX;
                    int consY = y - touchOffsetY;

                    double distance = Math.sqrt(consX * consX + consY
                            * consY);


                    // a is the drag projected onto the sticker's x axis. At zero rotation, a drag
                    // of 50 px right gives a = 50 and a drag left gives a negative a.
                    int a = (int) (distance * Math.cos(Math.toRadians(angle - stickerView.getRotation())));

                    double b = Math.sqrt(a * a + consY
                            * consY);


                    // The 140 px floor is tested against startWidth + 2a, but the width applied is
                    // startWidth + a. The left margin is untouched, so the left edge stays fixed
                    // while the right edge follows the finger. Example: start 300, drag 50 gives a
                    // test value of 400 and a width of 350.
                    newWidth = startWidth + 2 * a;


                    int bound_width_min = 140;


                    if (newWidth > bound_width_min) {
                        layoutParams.width = newWidth - a;
                    }



                    stickerView.setLayoutParams(layoutParams);

                    stickerView.performLongClick();

                    break;
            }

            return true;
        }
    }

    public class VerticalTopScaleListener implements OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (frozen)
                return frozen;

            // Raw coordinates are negated, so dragging up or left gives positive deltas and moving
            // this handle outward grows the sticker.
            int x = -(int) motionEvent.getRawX();
            int y = -(int) motionEvent.getRawY();

            int action = motionEvent.getAction();

            layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    stickerView.invalidate();

                    touchOffsetX = x;
                    touchOffsetY = y;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    int[] locations = new int[2];
                    stickerView.getLocationOnScreen(locations);

                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;
                case MotionEvent.ACTION_MOVE:

                    float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                    if (angle < 0) {
                        angle += 360f;
                    }

                    float newHeight = 0;


                    int consX = x - touchOffsetX;
                    int consY = y - touchOffsetY;

                    double distance = Math.sqrt(consX * consX + consY
                            * consY);

                    int a = (int) (distance * Math.cos(Math.toRadians(angle - stickerView.getRotation())));
                    double b = Math.sqrt(a * a + consY
                            * consY);
                    int h = (int) (b * Math.sin(Math.toRadians(angle - stickerView.getRotation())));


                    // The floor is tested against startHeight + 2h, but the height applied is
                    // startHeight + h. The top margin moves up by h at the same time, so the
                    // bottom edge stays fixed. Example at zero rotation: dragging up 30 px gives h
                    // = 30, so the height grows by 30 and topMargin drops by 30.
                    newHeight = startHeight + 2 * h;


                    int bound_height_min = 140;


                    if (newHeight > bound_height_min) {
                        layoutParams.height = (int) (newHeight - h);
                        layoutParams.topMargin = startTopMargin - h;
                        // Puts back the bottom margin saved at ACTION_DOWN, which may be the large
                        // negative value set while dragging.
                        layoutParams.bottomMargin = startBottomMargin;
                    }

                    stickerView.setLayoutParams(layoutParams);

                    stickerView.performLongClick();

                    break;

            }

            return true;
        }
    }

    public class LeftScaleListener implements OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (frozen)
                return frozen;

            // Negated like the top handle, so dragging left gives a positive consX and a positive
            // a.
            int x = -(int) motionEvent.getRawX();
            int y = -(int) motionEvent.getRawY();
            int action = motionEvent.getAction();

            layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    stickerView.invalidate();

                    touchOffsetX = x;
                    touchOffsetY = y;
                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    int[] locations = new int[2];
                    stickerView.getLocationOnScreen(locations);

                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;
                case MotionEvent.ACTION_MOVE:

                    float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                    if (angle < 0) {
                        angle += 360f;
                    }

                    int newWidth = 0;


                    int consX = x - touchOffsetX;
                    int consY = y - touchOffsetY;

                    double distance = Math.sqrt(consX * consX + consY
                            * consY);

                    int a = (int) (distance * Math.cos(Math.toRadians(angle - stickerView.getRotation())));
                    double b = Math.sqrt(a * a + consY
                            * consY);


                    // The floor is tested against startWidth + 2a, but the width grows by a while
                    // the left margin drops by a, so the right edge stays fixed. Example: dragging
                    // 40 px left at zero rotation widens the sticker by 40 and moves its left
                    // margin 40 px left.
                    newWidth = startWidth + 2 * a;


                    int bound_width_min = 140;


                    if (newWidth > bound_width_min) {
                        layoutParams.width = newWidth - a;
                        layoutParams.leftMargin = startLeftMargin - a;
                        layoutParams.rightMargin = startRightMargin;
                    }

                    stickerView.setLayoutParams(layoutParams);

                    stickerView.performLongClick();

                    break;

            }

            return true;
        }
    }

    public class BottomScaleListener implements OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (frozen)
                return frozen;

            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();

            int action = motionEvent.getAction();

            layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    stickerView.invalidate();

                    touchOffsetX = x;
                    touchOffsetY = y;

                    startWidth = stickerView.getWidth();
                    startHeight = stickerView.getHeight();
                    int[] locations = new int[2];
                    stickerView.getLocationOnScreen(locations);


                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;
                    startRightMargin = layoutParams.rightMargin;
                    startBottomMargin = layoutParams.bottomMargin;

                    break;
                case MotionEvent.ACTION_MOVE:

                    float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));

                    if (angle < 0) {
                        angle += 360f;
                    }


                    float newHeight = 0;


                    int consX = x - touchOffsetX;
                    int consY = y - touchOffsetY;

                    double distance = Math.sqrt(consX * consX + consY
                            * consY);


                    int a = (int) (distance * Math.cos(Math.toRadians(angle - stickerView.getRotation())));

                    double b = Math.sqrt(a * a + consY
                            * consY);
                    // Raw coordinates are not negated here, so dragging down gives a positive h.
                    // Example: 25 px down at zero rotation gives h = 25.
                    int h = (int) (b * Math.sin(Math.toRadians(angle - stickerView.getRotation())));


                    newHeight = startHeight + 2 * h;


                    int bound_height_min = 140;


                    // Height grows by h, not 2h, and the top margin is left alone, so only the
                    // bottom edge moves.
                    if (newHeight > bound_height_min)
                        layoutParams.height = (int) (newHeight - h);

                    stickerView.setLayoutParams(layoutParams);
                    stickerView.performLongClick();
                    break;

            }
            return true;
        }
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null turns off the
     * notice.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }


    public interface DoubleTapListener {
        void onDoubleTap();
    }

    /**
     * Called after the sticker has been removed from its parent, by either the delete button or
     * delete().
     */
    public interface OperationListener {

        void onDeleteClick();
    }


    /**
     * INVISIBLE hides the handles but keeps their layout space, so the sticker's size and the
     * image's place stay the same.
     */
    public void disableAll() {
        deleteButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        borderView.setVisibility(View.INVISIBLE);
        hScaleLayout.setVisibility(View.INVISIBLE);
        vScaleLayout.setVisibility(View.INVISIBLE);
        hScale2Layout.setVisibility(View.INVISIBLE);
        vScale2Layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Every call makes a new id, because it calls setImageId each time: a sticker with view id 7
     * returns 7, then 8, then 9, and each value is also set on the image view.
     */
    public int getImageID() {
        setImageId();
        return imageId;
    }

    public void setImageId() {

        imageId = stickerView.getId() + idCounter;
        imageView.setId(imageId);

        idCounter++;
    }

    /**
     * Puts the sticker at a random spot with both margins in [0, parent size - 400). The parent
     * must already be laid out; a parent under 400 px on an axis gives a negative margin there.
     * Example: height 1000 and random 0.25 give topMargin 150.
     */
    public void setLocation() {
        parentLayout = (FrameLayout) getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
        double random = Math.random();
        double height = parentLayout.getHeight() - 400;
        params.topMargin = (int) (random * height);
        double random2 = Math.random();
        double width = parentLayout.getWidth() - 400;
        params.leftMargin = (int) (random2 * width);
        stickerView.setLayoutParams(params);
    }

    public boolean getIsInTouch() {
        return this.isInTouch;
    }

    /**
     * Stores the flag and asks for a redraw.
     */
    public void setisIntouch(boolean isInTouch) {
        this.isInTouch = isInTouch;
        invalidate();
    }

    /**
     * Clears tempBitmap and fires the long-click listeners; the bitmap on screen is left as it is.
     */
    public void resetImage() {
        this.tempBitmap = null;
        stickerView.performLongClick();
    }

    public void setColor(int color) {

        // Removes any earlier filter so the tints below do not stack.
        this.imageView.getDrawable().setColorFilter(null);
        // Each output channel is the grey value 0.33 * (R + G + B) plus that channel of color, and
        // alpha is untouched. Pixel (90, 120, 150) with color = (60, 0, 0) gives about (179, 119,
        // 119).
        this.imageView.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        // Saves the colour in the tag, so the current tint can be read back from the image view.
        this.imageView.setTag(color);
        stickerView.performLongClick();
    }

    /**
     * Needs a FrameLayout parent; while frozen it does nothing and the listener is not told.
     */
    public void delete() {
        if (!frozen) {
            parentLayout = (FrameLayout) getParent();
            parentLayout.performClick();
            parentLayout.removeView(stickerView);

            if (operationListener != null) {
                operationListener.onDeleteClick();
            }
        }
    }

    /**
     * Changes only the image view's alpha (0 to 1), so the handles and border stay fully opaque.
     */
    public void setOpacity(float alpha) {
        this.imageView.setAlpha(alpha);
    }

    public float getOpacity() {
        return this.imageView.getAlpha();
    }

    /**
     * Undoes disableAll by showing the border and all seven handles.
     */
    public void visiball() {
        this.deleteButton.setVisibility(View.VISIBLE);
        this.rotateButton.setVisibility(View.VISIBLE);
        this.scaleButton.setVisibility(View.VISIBLE);
        this.borderView.setVisibility(View.VISIBLE);
        this.hScaleLayout.setVisibility(View.VISIBLE);
        this.hScale2Layout.setVisibility(View.VISIBLE);
        this.vScale2Layout.setVisibility(View.VISIBLE);
        this.vScaleLayout.setVisibility(View.VISIBLE);
    }

    public void setFreeze(boolean frozen) {
        this.frozen = frozen;
    }

    public Bitmap getMainBitmap() {
        return this.bitmap;
    }

    /**
     * Mirrors top to bottom by drawing the current bitmap through a (1, -1) scale into a new
     * bitmap. rootBitmap and the flip flag stay unchanged.
     */
    public void flipVertically() {
        if (!this.frozen) {
            this.parentLayout = (FrameLayout) getParent();
            this.parentLayout.performClick();
            Matrix matrix = new Matrix();
            matrix.preScale(1.0f, -1.0f);
            this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
            this.imageView.setImageBitmap(this.bitmap);
            invalidate();
        }
    }

    public void flipHorizontally() {
        // The flag toggles on every call, frozen or not; the mirroring below runs only when not
        // frozen.
        if (!this.flip) {
            this.flip = true;
        } else {
            this.flip = false;
        }
        if (!this.frozen) {
            this.parentLayout = (FrameLayout) getParent();
            this.parentLayout.performClick();
            Matrix matrix = new Matrix();
            // A (-1, 1) scale mirrors left to right. It acts on the current bitmap, so two calls
            // bring back the first orientation.
            matrix.preScale(-1.0f, 1.0f);
            this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
            this.imageView.setImageBitmap(this.bitmap);
            visiball();
            invalidate();
        }
    }

    /**
     * Sets the flag and, if it is true, mirrors the current bitmap. The mirror is relative, not
     * absolute: calling with true on a bitmap that is already mirrored turns it back. With false,
     * the bitmap is redrawn through an identity matrix.
     */
    public void setFlip(boolean flip) {

        this.flip = flip;
        if (!this.frozen) {
            this.parentLayout = (FrameLayout) getParent();
            this.parentLayout.performClick();
            Matrix matrix = new Matrix();
            if (this.flip) {
                matrix.preScale(-1.0f, 1.0f);
            }
            this.bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
            this.imageView.setImageBitmap(this.bitmap);
            visiball();
            invalidate();
        }
    }

    public boolean getFlip() {
        return this.flip;
    }

    /**
     * Replaces the bitmap on screen without touching rootBitmap or the flip flag, so a later flip
     * acts on this new bitmap.
     */
    public void changeBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.imageView.setImageBitmap(bitmap);
        invalidate();
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    /**
     * Still the constructor's bitmap, whatever flips or changeBitmap calls came after.
     */
    public Bitmap getRootBitmap() {
        return this.rootBitmap;
    }


}
