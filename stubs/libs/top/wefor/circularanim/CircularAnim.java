/** Stand-in for CircularAnim (top.wefor.circularanim): only what this app calls. */
package top.wefor.circularanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Circular reveal animations: show/hide a view through a growing/shrinking circle, and cover an
 * activity with a circle of colour (or image) growing from a view before opening the next screen.
 * Each animation ends after its duration on the main looper (whichever of its ValueAnimator or a
 * delayed Handler message comes first), then its end work runs once.
 */
public class CircularAnim {

    private static long perfectMills = 600L;
    private static long fullActivityMills = 600L;
    private static int colorOrImageRes = android.R.color.white;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    // The end of the animation running on each view, so a new one first ends the old one.
    private static final Map<View, Runnable> RUNNING = new WeakHashMap<>();

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /** Durations of show/hide and of the activity cover, and the cover's colour or drawable. */
    public static void init(long perfectMills, long fullActivityMills, int colorOrImageRes) {
        CircularAnim.perfectMills = perfectMills;
        CircularAnim.fullActivityMills = fullActivityMills;
        CircularAnim.colorOrImageRes = colorOrImageRes;
    }

    public static VisibleBuilder show(View view) {
        return new VisibleBuilder(view, true);
    }

    public static VisibleBuilder hide(View view) {
        return new VisibleBuilder(view, false);
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class VisibleBuilder {

        private final View view;
        private final boolean show;

        VisibleBuilder(View view, boolean show) {
            this.view = view;
            this.show = show;
        }

        /** Reveals the view (ending VISIBLE) or hides it (ending INVISIBLE) from its centre. */
        public void go() {
            Runnable previous = RUNNING.remove(view);
            if (previous != null) {
                previous.run();
            }
            boolean visible = view.getVisibility() == View.VISIBLE;
            if (show == visible) {
                return;
            }
            final int width = view.getWidth();
            final int height = view.getHeight();
            if (!view.isAttachedToWindow() || width == 0 || height == 0) {
                // Nothing on screen to animate.
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            final ViewOutlineProvider oldProvider = view.getOutlineProvider();
            final boolean oldClip = view.getClipToOutline();
            final float[] radius = {show ? 0f : (float) Math.hypot(width / 2.0, height / 2.0)};
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    int r = (int) Math.ceil(radius[0]);
                    outline.setOval(width / 2 - r, height / 2 - r, width / 2 + r, height / 2 + r);
                }
            });
            view.setClipToOutline(true);
            view.setVisibility(View.VISIBLE);
            float full = (float) Math.hypot(width / 2.0, height / 2.0);
            Runnable end = play(show ? 0f : full, show ? full : 0f, perfectMills,
                    value -> {
                        radius[0] = value;
                        view.invalidateOutline();
                    },
                    () -> {
                        RUNNING.remove(view);
                        view.setOutlineProvider(oldProvider);
                        view.setClipToOutline(oldClip);
                        if (!show) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    });
            RUNNING.put(view, end);
        }
    }

    public static class FullActivityBuilder {

        private final Activity activity;
        private final View triggerView;

        FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        /**
         * Covers the activity with a circle growing from the trigger view, calls the listener when
         * it is full, and removes the cover a moment later.
         */
        public void go(final OnAnimationEndListener listener) {
            if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
                // No screen to cover.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                return;
            }
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            int width = decor.getWidth();
            int height = decor.getHeight();
            if (width == 0 || height == 0) {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
            float cx = width / 2f;
            float cy = height / 2f;
            float startRadius = 0f;
            if (triggerView != null) {
                int[] decorLocation = new int[2];
                int[] triggerLocation = new int[2];
                decor.getLocationInWindow(decorLocation);
                triggerView.getLocationInWindow(triggerLocation);
                cx = triggerLocation[0] - decorLocation[0] + triggerView.getWidth() / 2f;
                cy = triggerLocation[1] - decorLocation[1] + triggerView.getHeight() / 2f;
                startRadius = Math.min(triggerView.getWidth(), triggerView.getHeight()) / 2f;
            }
            float endRadius = (float) Math.hypot(Math.max(cx, width - cx), Math.max(cy, height - cy));

            final RevealView cover = new RevealView(activity, colorOrImageRes, cx, cy);
            cover.setRadius(startRadius);
            decor.addView(cover, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            play(startRadius, endRadius, fullActivityMills, cover::setRadius, () -> {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                // Kept while the next screen comes up.
                HANDLER.postDelayed(() -> decor.removeView(cover), fullActivityMills);
            });
        }
    }

    private interface FloatSetter {
        void set(float value);
    }

    /**
     * Animates from one value to another, then runs end once. Returns a runnable that ends the
     * animation at once.
     */
    private static Runnable play(float from, float to, long duration, FloatSetter setter, Runnable end) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        final boolean[] done = {false};
        final Runnable[] finish = new Runnable[1];
        finish[0] = () -> {
            if (done[0]) {
                return;
            }
            done[0] = true;
            HANDLER.removeCallbacks(finish[0]);
            animator.cancel();
            setter.set(to);
            end.run();
        };
        animator.addUpdateListener(animation -> {
            if (!done[0]) {
                setter.set((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish[0].run();
            }
        });
        HANDLER.postDelayed(finish[0], duration);
        animator.start();
        return finish[0];
    }

    /** Full-window view drawing a circle of the colour or drawable; it takes all touches. */
    private static class RevealView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path circle = new Path();
        private final Drawable drawable;
        private final float cx;
        private final float cy;
        private float radius;

        RevealView(Context context, int colorOrImageRes, float cx, float cy) {
            super(context);
            this.cx = cx;
            this.cy = cy;
            Drawable image = null;
            int color = 0xffffffff;
            Resources res = context.getResources();
            try {
                if ("color".equals(res.getResourceTypeName(colorOrImageRes))) {
                    color = ContextCompat.getColor(context, colorOrImageRes);
                } else {
                    image = ContextCompat.getDrawable(context, colorOrImageRes);
                }
            } catch (Resources.NotFoundException e) {
                // Unknown resource: plain white.
            }
            drawable = image;
            paint.setColor(color);
            setClickable(true);
        }

        void setRadius(float radius) {
            this.radius = radius;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (drawable == null) {
                canvas.drawCircle(cx, cy, radius, paint);
                return;
            }
            circle.reset();
            circle.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
