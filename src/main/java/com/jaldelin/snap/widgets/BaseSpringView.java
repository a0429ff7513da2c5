/*
 * Lets the user drag a child view up and down inside this frame, and springs it back to the
 * vertical centre on release. Subclasses supply the layout and the child to move, and may widen
 * the range through the bound and extra hooks. Touch handling runs as a chain: a press inside the
 * child records its Y, each move shifts the child by the finger's change and clamps it, and
 * release or cancel animates it back.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * Base class for spring view widgets.
 * <br/><br/>
 * When user touches view and moves his finger to up and down - view moves accordingly to finger.
 * When user's finger pulls off, animation moves view to center by animating y coordinate.
 */
public abstract class BaseSpringView extends FrameLayout implements View.OnTouchListener {

    private static final int ANIMATION_DURATION = 200;

    private float previousY;

    public BaseSpringView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSpringView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSpringView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs from the constructor, so a subclass's getLayoutId override is called before
        // that subclass's own field initialisers have run.
        init();
    }

    @CallSuper
    protected void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(getLayoutId(), this, true);

        ButterKnife.bind(this, view);

        // Registers this view as its own touch listener, so onTouch below receives this frame's
        // touch events.
        setOnTouchListener(this);
    }

    /**
     * Get bottom bound of view, by which view can be moved down.
     *
     * @return height of view
     */
    protected int getBottomBound() {
        return getMeasuredHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the child's bounds returns false, so the gesture is not consumed
                // here. The horizontal range is shifted by getExtraX.
                if (event.getY() < getView().getY()
                        || event.getY() > getView().getY() + getView().getMeasuredHeight()
                        || event.getX() < getView().getX() + getExtraX()
                        || event.getX() > getView().getX() + getExtraX()
                        + getView().getMeasuredWidth()) {
                    return false;
                }
                startMotionEvent(event);
                break;
            // ACTION_UP and ACTION_CANCEL both spring the child back to the centre.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopMotionEvent();
                break;
            case MotionEvent.ACTION_MOVE:
                return moveView(event);
            default:
                break;
        }
        return true;
    }

    protected void startMotionEvent(@NonNull MotionEvent event) {
        previousY = event.getY();
    }

    protected void stopMotionEvent() {
        // Centres the child: a 300 px frame and a 100 px child give a target Y of 150 - 50 = 100.
        final int newY = getMeasuredHeight() / 2 - getView().getMeasuredHeight() / 2;
        getView().animate().y(newY).setDuration(ANIMATION_DURATION).start();
    }

    protected boolean moveView(@NonNull MotionEvent event) {
        // Movement is relative: only the change since the last event is applied, so the child
        // keeps its offset from the finger.
        final float diff = event.getY() - previousY;
        previousY = event.getY();
        final float y = getView().getY() + diff;
        // Clamps the child between getTopBound and getBottomBound, each loosened by getExtraY.
        // With default bounds, an extra Y of 10, a 300 px frame and a 100 px child, Y stays within
        // -10 and 210.
        if (y < getTopBound() - getExtraY()) {
            getView().setY(getTopBound() - getExtraY());
        } else if (y + getView().getMeasuredHeight() > getBottomBound() + getExtraY()) {
            getView().setY(getBottomBound() - getView().getMeasuredHeight() + getExtraY());
        } else {
            getView().setY(getView().getY() + diff);
        }
        return true;
    }

    protected int getTopBound() {
        return 0;
    }

    protected int getExtraX() {
        return 0;
    }

    protected float getExtraY() {
        return 0;
    }

    @NonNull
    protected abstract View getView();

    @LayoutRes
    protected abstract int getLayoutId();
}
