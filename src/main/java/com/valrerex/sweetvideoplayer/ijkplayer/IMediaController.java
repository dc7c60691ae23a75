/*
 * Contract for a media control overlay: showing it, once or for a time, hiding it, anchoring it to
 * a view, enabling it and binding it to a MediaController.MediaPlayerControl player.
 */
package com.valrerex.sweetvideoplayer.ijkplayer;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void show();
    void show(int time);
    void showOnce(View v);
    void hide();
    boolean isShowing();
    void setAnchorView(View view);
    void setMediaPlayer(MediaController.MediaPlayerControl player);
    void setEnabled(boolean enabled);
}
