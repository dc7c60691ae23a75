/*
 * Wraps an animation backend and keeps all of its behaviour except the loop count, which is forced
 * to 0 so that the animation repeats without end.
 */
package com.welrenix.dududoctor.corelib.react.module.webp;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

import javax.annotation.Nullable;

public class InfiniteBackend extends AnimationBackendDelegate {


    public InfiniteBackend(@Nullable AnimationBackend animationBackend) {
        super(animationBackend);
    }

    @Override
    public int getLoopCount() {
        //0 表示无限
        return 0;
    }
}
