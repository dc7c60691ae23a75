package com.valrerex.sweetvideoplayer.ijkplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for the ijkplayer demo's texture render view: the TextureView that IjkVideoView draws
 * the video on; getBitmap() (inherited) captures the current frame.
 */
public class TextureRenderView extends TextureView {

    public TextureRenderView(Context context) {
        super(context);
    }
}
