/*
 * One-shot pre-draw hook that delays binding until the view is about to draw. It then hands the
 * owner, holder, position and payload to AnimationHelper.onBindHolder.
 */
package app.theme.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {
    final AnimationHelper owner;
    final View view;
    final AnimationHelper.Holder holder;
    final int position;
    final Object payload;

    PreDrawCallback(AnimationHelper animationHelper, View view, AnimationHelper.Holder holder, int position, Object payload) {
        this.owner = animationHelper;
        this.view = view;
        this.holder = holder;
        this.position = position;
        this.payload = payload;

    }

    @Override
    public boolean onPreDraw() {
        // Unregistering first makes the callback fire only once, and returning true lets the
        // pending frame draw.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        AnimationHelper.onBindHolder(this.owner, this.holder, this.position, this.payload);
        return true;
    }
}
