// Stand-in for the video-ad service: no ad, nothing played.
package video;

public abstract class VideoAdHelper {
    public static int getPlayCount(boolean nav) {
        return 0;
    }
}
