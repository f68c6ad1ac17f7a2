/*
 * Keeps overlay windows in a static map keyed by tag and lets each one be dragged on screen. The
 * builder B collects the view, size, position and movement settings. build inflates the layout if
 * needed and stores a new window under its tag, doing nothing if the tag is already taken. A
 * window is added to the WindowManager on its first show, hidden by making its view invisible, and
 * removed only by destroy, which takes it out of the map and then calls dismiss. Dragging changes
 * the layout params directly, and release may animate the x position.
 */
package com.sobot.callbase.widget.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Float windows by tag: with(context)...setTag(tag).build() makes one, get(tag) finds it,
 * destroy(tag) removes it.
 */
public class SobotFloatWindow extends IFloatWindow {

    /** Fixed in place. */
    public static final int MOVE_INACTIVE = 1;
    /** Follows the finger. */
    public static final int MOVE_ACTIVE = 2;
    /** Follows the finger, then slides to the nearer side. */
    public static final int MOVE_SLIDE = 3;
    /** Follows the finger, then goes back where it was. */
    public static final int MOVE_BACK = 4;

    private static final String DEFAULT_TAG = "default_float_window_tag";
    /**
     * Live windows by tag; an entry stays until destroy, so a later build with the same tag is
     * ignored even after the window was hidden.
     */
    private static final Map<String, SobotFloatWindow> windows = new HashMap<>();


    /**
     * Settings on the returned builder take effect only when build is called.
     */
    public static B with(Context context) {
        return new B(context);
    }

    public static SobotFloatWindow get() {
        return get(DEFAULT_TAG);
    }

    public static SobotFloatWindow get(String tag) {
        // Returns null when no window was built for the tag or it has been destroyed.
        return windows.get(tag);
    }

    public static void destroy() {
        destroy(DEFAULT_TAG);
    }

    public static void destroy(String tag) {
        // The entry leaves the map before dismiss, so the same tag can be built again at once.
        SobotFloatWindow window = windows.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    public static class B {
        /**
         * The context passed to with, stored as given; it reaches the WindowManager, inflates the
         * layout and reads the screen size.
         */
        Context mApplicationContext;
        View mView;
        /**
         * 0 means no layout; build needs either a view or a non-zero layout id, and a view that
         * was set wins over the layout.
         */
        int mLayoutId;
        int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * With TOP|START gravity, x and y are pixel offsets from the top-left corner, which the
         * slide's use of the screen width assumes.
         */
        int gravity = Gravity.TOP | Gravity.START;
        int xOffset;
        int yOffset;
        boolean mShow = true;
        /**
         * By default the window can be dragged and then slides to the nearer side.
         */
        int mMoveType = MOVE_SLIDE;
        /**
         * Release animation length in milliseconds; the interpolator stays null unless
         * setMoveStyle sets one, which leaves ValueAnimator's own default in place.
         */
        long mDuration = 300;
        TimeInterpolator mInterpolator;
        boolean mDesktopShow;
        String mTag = DEFAULT_TAG;

        B(Context context) {
            mApplicationContext = context;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setView(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        /**
         * Example: screenType 0 and ratio 0.5 on a 1080 px wide screen give 540 px; the cast
         * truncates any fraction.
         */
        public B setWidth(int screenType, float ratio) {
            mWidth = (int) (size(mApplicationContext, screenType) * ratio);
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            mHeight = (int) (size(mApplicationContext, screenType) * ratio);
            return this;
        }

        public B setX(int x) {
            xOffset = x;
            return this;
        }

        public B setX(int screenType, float ratio) {
            // The offset is turned into pixels now from the current screen size and is not
            // recomputed later.
            xOffset = (int) (size(mApplicationContext, screenType) * ratio);
            return this;
        }

        public B setY(int y) {
            yOffset = y;
            return this;
        }

        public B setY(int screenType, float ratio) {
            yOffset = (int) (size(mApplicationContext, screenType) * ratio);
            return this;
        }

        public B setMoveType(int moveType) {
            mMoveType = moveType;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        public B setTag(String tag) {
            mTag = tag;
            return this;
        }

        public B setDesktopShow(boolean show) {
            mDesktopShow = show;
            return this;
        }

        /**
         * Makes the window once per tag; building a tag that exists again keeps the first.
         */
        public void build() {
            // A taken tag returns before the view is checked, so a repeated build never throws.
            if (windows.containsKey(mTag)) {
                return;
            }
            if (mView == null && mLayoutId == 0) {
                throw new IllegalArgumentException("View has not been set!");
            }
            if (mView == null) {
                // Inflated without a parent, so the root's layout attributes are dropped and the
                // window's own width and height apply.
                mView = LayoutInflater.from(mApplicationContext).inflate(mLayoutId, null);
            }
            windows.put(mTag, new SobotFloatWindow(this));
        }
    }

    /**
     * Screen size in pixels from the display metrics: screenType 0 gives the width, any other
     * value the height.
     */
    static int size(Context context, int screenType) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return screenType == 0 ? dm.widthPixels : dm.heightPixels;
    }

// ---- the window itself, added to the WindowManager on first show ----

    private final B mB;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private boolean isAdded;
    private boolean isShowing;
    private ValueAnimator mAnimator;

    SobotFloatWindow(B b) {
        mB = b;
        mWindowManager = (WindowManager) b.mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // Uses TYPE_APPLICATION_OVERLAY from Android O on, since overlays there must use it, and
        // TYPE_PHONE before that.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app below; no layout limits lets the window
        // go partly off screen while dragged.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mLayoutParams.gravity = b.gravity;
        mLayoutParams.width = b.mWidth;
        mLayoutParams.height = b.mHeight;
        mLayoutParams.x = b.xOffset;
        mLayoutParams.y = b.yOffset;
        // A fixed window gets no touch listener, so its view handles touches normally.
        if (b.mMoveType != MOVE_INACTIVE) {
            initTouchEvent();
        }
    }

    @Override
    public void show() {
        // The view is added only once; if addView throws, show returns with isShowing still false,
        // and a later show tries again.
        if (!isAdded) {
            try {
                mWindowManager.addView(mB.mView, mLayoutParams);
                isAdded = true;
            } catch (Exception e) {
                return;
            }
        }
        mB.mView.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    @Override
    public void hide() {
        // Hiding keeps the window added and in the map, so a later show only makes the view
        // visible again.
        mB.mView.setVisibility(View.INVISIBLE);
        isShowing = false;
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    void dismiss() {
        // A running slide is cancelled first so it stops moving the window.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if (isAdded) {
            try {
                mWindowManager.removeView(mB.mView);
            } catch (Exception ignored) {
            }
            // The flag is cleared even if removeView throws, so update does nothing afterwards.
            isAdded = false;
        }
        isShowing = false;
    }

    @Override
    public int getX() {
        // Returns the last value set, even before the window has been added.
        return mLayoutParams.x;
    }

    @Override
    public int getY() {
        return mLayoutParams.y;
    }

    @Override
    public void updateX(int x) {
        // Before the first show only the params change; show applies them when it adds the view.
        mLayoutParams.x = x;
        update();
    }

    @Override
    public void updateX(int screenType, float ratio) {
        // Example: screenType 1 and ratio 0.25 on a 2000 px high screen set x to 500 px.
        updateX((int) (size(mB.mApplicationContext, screenType) * ratio));
    }

    @Override
    public void updateY(int y) {
        mLayoutParams.y = y;
        update();
    }

    @Override
    public void updateY(int screenType, float ratio) {
        updateY((int) (size(mB.mApplicationContext, screenType) * ratio));
    }

    @Override
    public View getView() {
        return mB.mView;
    }

    private void update() {
        // Changes made while the window is not added stay in mLayoutParams and apply on the next
        // addView.
        if (isAdded) {
            try {
                mWindowManager.updateViewLayout(mB.mView, mLayoutParams);
            } catch (Exception ignored) {
            }
        }
    }

    private void initTouchEvent() {
        mB.mView.setOnTouchListener(new View.OnTouchListener() {
            float lastX;
            float lastY;
            float downX;
            float downY;
            int startX;
            int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, so they stay valid while the
                        // window moves under the finger.
                        downX = lastX = event.getRawX();
                        downY = lastY = event.getRawY();
                        // The position at press time, used by MOVE_BACK to return the window.
                        startX = mLayoutParams.x;
                        startY = mLayoutParams.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move adds only the change since the last event, and the cast
                        // truncates it; for example, a 3.7 px step shifts the window 3 px.
                        mLayoutParams.x += (int) (event.getRawX() - lastX);
                        mLayoutParams.y += (int) (event.getRawY() - lastY);
                        update();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    // On release, a drag beyond 10 px on either axis consumes the event, so the
                    // view's click handling does not see it.
                    case MotionEvent.ACTION_UP:
                        if (mB.mMoveType == MOVE_SLIDE) {
                            int screenWidth = size(mB.mApplicationContext, 0);
                            // Example: on a 1080 px screen, a 200 px wide view at x=500 has its
                            // centre at 600, past half the width, so it slides to 880; at x=300 it
                            // slides to 0.
                            int endX = (mLayoutParams.x * 2 + v.getWidth() > screenWidth) ? screenWidth - v.getWidth() : 0;
                            animateX(mLayoutParams.x, endX);
                        } else if (mB.mMoveType == MOVE_BACK) {
                            // y jumps back at once and is applied by the first animation frame's
                            // update; only x is animated.
                            mLayoutParams.y = startY;
                            animateX(mLayoutParams.x, startX);
                        }
                        // A press that did not move counts as a click on the view.
                        return Math.abs(event.getRawX() - downX) > 10 || Math.abs(event.getRawY() - downY) > 10;
                    default:
                        break;
                }
                // Down and move return false, so the view's own touch handling still runs.
                return false;
            }
        });
    }

    private void animateX(int from, int to) {
        // A new animator is made on each release and kept in mAnimator, so dismiss can cancel the
        // latest one.
        mAnimator = ValueAnimator.ofInt(from, to);
        // Every frame goes through updateX, so the window moves only while it is added.
        mAnimator.addUpdateListener(animation -> updateX((int) animation.getAnimatedValue()));
        if (mB.mInterpolator != null) {
            mAnimator.setInterpolator(mB.mInterpolator);
        }
        mAnimator.setDuration(mB.mDuration).start();
    }
}
