package unnamed;

import android.widget.VideoView;

/** The main screen's background video, if one plays, and where it stopped. */
public final class BackgroundVideoHolder {
    public static VideoView videoView;
    public static int position;

    private BackgroundVideoHolder() {
    }
}
