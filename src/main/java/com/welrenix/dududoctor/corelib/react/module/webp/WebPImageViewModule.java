/*
 * View manager "WebPImageViewAndroid" that shows images through Fresco's SimpleDraweeView with a
 * center-cropped placeholder. Setting src builds a new Drawee controller for the URI. When the
 * loaded image is animated, the listener wraps its backend in InfiniteBackend and starts it. As a
 * result, animated images loop forever and begin playing without any call from script.
 */
package com.welrenix.dududoctor.corelib.react.module.webp;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.welrenix.dududoctor.corelib.R;

public class WebPImageViewModule extends SimpleViewManager<SimpleDraweeView> {

    @Override
    public String getName() {
        return "WebPImageViewAndroid";
    }

    @Override
    protected SimpleDraweeView createViewInstance(ThemedReactContext reactContext) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(reactContext.getResources());
        // The placeholder is center-cropped inside the Drawee hierarchy that the view is
        // constructed with. It therefore fills the view until the real image arrives.
        builder.setPlaceholderImage(R.drawable.ic_image_placeholder, ScalingUtils.ScaleType.CENTER_CROP);

        SimpleDraweeView imageView = new SimpleDraweeView(reactContext, builder.build());
        //默认全填充
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView ;
    }

    @ReactProp(name = "src")
    public void setSrc(SimpleDraweeView view, @Nullable String str) {
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // animatable is null for still images, so only animated results are touched. The
                // cast relies on the animated drawable being an AnimatedDrawable2.
                if (animatable != null) {
                    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                    // Wrapping keeps the original backend for frames and drawing and overrides
                    // only the loop count. start is called here because the controller builder
                    // never enables autoplay.
                    animatedDrawable2.setAnimationBackend(new InfiniteBackend(animatedDrawable2.getAnimationBackend()));
                    animatedDrawable2.start();
                }
            }
        };

        // A null src becomes a null URI instead of reaching Uri.parse, so clearing the prop clears
        // the image request.
        Uri uri = str == null ? null : Uri.parse(str);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(controllerListener)
                .build();
        // A fresh controller and listener are built on every src change, so each load gets its own
        // loop setup.
        view.setController(controller);
    }
}
