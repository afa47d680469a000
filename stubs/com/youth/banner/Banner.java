// Stand-in for the com.youth.banner library (not served by any registry): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * Shows one image at a time, one ImageView per image filled by the ImageLoader, and moves to the
 * next one every delay ms while auto-play is on and the view is attached. No indicator is drawn.
 */
public class Banner extends FrameLayout implements View.OnClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            play();
        }
    };
    private List<?> images;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private int current;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /**
     * The style is ignored in this stub, which draws no indicator, unlike the library's Banner,
     * which uses it to pick its indicator style.
     */
    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Ignored here, so images swap with no transition; the library's Banner applies a page
     * animation.
     */
    public Banner setBannerAnimation(int transformer) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * Ignored in this stub; the library's Banner uses it to place its indicator.
     */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        setOnClickListener(this);
        return this;
    }

    /** Rebuilds the image views from the current list and restarts auto-play. */
    public Banner start() {
        removeAllViews();
        if (images != null && imageLoader != null) {
            for (Object path : images) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageLoader.displayImage(getContext(), path, imageView);
            }
        }
        show(0);
        play();
        return this;
    }

    private void show(int position) {
        int count = getChildCount();
        current = count == 0 ? 0 : position % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    private void play() {
        handler.removeCallbacks(next);
        if (autoPlay && getChildCount() > 1 && getWindowToken() != null) {
            handler.postDelayed(next, delayTime);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && getChildCount() > 0) {
            listener.OnBannerClick(current);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
