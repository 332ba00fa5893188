/** Stand-in for CircularAnim (top.wefor.circularanim): only what this app calls. */
package top.wefor.circularanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

/**
 * Circular reveals played with a ValueAnimator: a view shown or hidden through a circle from its
 * centre, or the activity covered by a circle of colour growing from a view. The end work runs once,
 * when the animator ends.
 */
public class CircularAnim {

    private static long perfectMills = 600L;
    private static long fullActivityMills = 600L;
    private static int colorOrImageRes = android.R.color.white;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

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

        /** Ends VISIBLE (show) or INVISIBLE (hide); a view already so is left alone. */
        public void go() {
            if ((view.getVisibility() == View.VISIBLE) == show) {
                return;
            }
            float full = (float) Math.hypot(view.getWidth(), view.getHeight()) / 2;
            view.setVisibility(View.VISIBLE);
            view.setClipToOutline(true);
            play(view, show ? 0 : full, show ? full : 0, perfectMills, () -> {
                view.setClipToOutline(false);
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            });
        }
    }

    public static class FullActivityBuilder {

        private final Activity activity;
        private final View triggerView;

        FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        /** Covers the activity from the trigger view, calls the listener, then removes the cover. */
        public void go(OnAnimationEndListener listener) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View cover = new View(activity);
            cover.setBackgroundResource(colorOrImageRes);
            cover.setClipToOutline(true);
            decor.addView(cover, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int[] at = new int[2];
            triggerView.getLocationInWindow(at);
            cover.setPivotX(at[0] + triggerView.getWidth() / 2f);
            cover.setPivotY(at[1] + triggerView.getHeight() / 2f);
            float full = (float) Math.hypot(decor.getWidth(), decor.getHeight());
            play(cover, 0, full, fullActivityMills, () -> {
                listener.onAnimationEnd();
                // Kept while the next screen comes up.
                cover.postDelayed(() -> decor.removeView(cover), fullActivityMills);
            });
        }
    }

    /** Animates the radius of the view's round outline, centred on its pivot, then runs end. */
    private static void play(View view, float from, float to, long duration, Runnable end) {
        float[] radius = {from};
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int r = (int) radius[0];
                int x = (int) v.getPivotX();
                int y = (int) v.getPivotY();
                outline.setOval(x - r, y - r, x + r, y + r);
            }
        });
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(a -> {
            radius[0] = (float) a.getAnimatedValue();
            view.invalidateOutline();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        animator.start();
    }
}
