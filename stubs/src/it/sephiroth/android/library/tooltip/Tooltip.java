/*
 * Stand-in for the tooltip library's it.sephiroth.android.library.tooltip.Tooltip, written for this
 * app: only the members TooltipUtil calls. The text shows in a PopupWindow at the anchor and closes
 * on a touch (inside or outside, as the close policy says) or after the close timeout. Arrow,
 * overlay, delays, the floating animation and the policies' consume flags are accepted and ignored.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    /** BOTTOM, the one gravity the app uses: the popup drops down below the anchor. */
    public enum Gravity { BOTTOM }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class ClosePolicy {
        boolean inside;
        boolean outside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class Builder {
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long timeout;
        CharSequence text;
        int maxWidth;
        int styleId;

        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long timeout) {
            this.closePolicy = policy;
            this.timeout = timeout;
            return this;
        }

        public Builder activateDelay(long ms) { return this; }

        public Builder showDelay(long ms) { return this; }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) { return this; }

        public Builder withOverlay(boolean overlay) { return this; }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) { return this; }

        public Builder build() { return this; }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        TooltipView(Context context, final Builder builder) {
            this.builder = builder;
            // The style id is applied as the TextView's default style (text, background, padding).
            TextView textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(builder.text);
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && builder.closePolicy.inside) {
                        hide();
                        return true;
                    }
                    return false;
                }
            });
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A touch outside the popup dismisses it only when it watches outside touches.
            popup.setOutsideTouchable(builder.closePolicy.outside);
        }

        public void show() {
            popup.showAsDropDown(builder.anchor);
            if (builder.timeout > 0) {
                handler.postDelayed(hideRunnable, builder.timeout);
            }
        }

        public void hide() {
            handler.removeCallbacks(hideRunnable);
            popup.dismiss();
        }

        public boolean isShown() {
            return popup.isShowing();
        }
    }
}
