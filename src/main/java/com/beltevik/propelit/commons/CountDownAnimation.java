package com.beltevik.propelit.commons;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down from a start number to 1 in a TextView, one number a second, playing an animation
 * on each number, then hides the TextView and tells its listener.
 */
public class CountDownAnimation {

    private static final long STEP_MS = 1000;

    private final TextView textView;
    private final int startCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Animation animation;
    private CountDownListener countDownListener;
    private int currentCount;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (currentCount > 0) {
                textView.setText(String.valueOf(currentCount));
                if (animation != null) {
                    textView.startAnimation(animation);
                }
                currentCount--;
                handler.postDelayed(countDown, STEP_MS);
            } else {
                textView.clearAnimation();
                textView.setVisibility(View.GONE);
                if (countDownListener != null) {
                    countDownListener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
        if (animation != null) {
            animation.setDuration(STEP_MS);
        }
    }

    public void start() {
        handler.removeCallbacks(countDown);
        currentCount = startCount;
        textView.setVisibility(View.VISIBLE);
        countDown.run();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }
}
