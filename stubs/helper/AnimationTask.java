// Stand-in for the reader engine's footer title animation step: remembers whether progress was available.
package helper;

public class AnimationTask implements Runnable {
    public static boolean lastProgressAvailable;
    public final ChapterTitleSource source;
    public final boolean progressAvailable;

    public AnimationTask(ChapterTitleSource source, boolean progressAvailable) {
        this.source = source;
        this.progressAvailable = progressAvailable;
    }

    @Override
    public void run() { lastProgressAvailable = progressAvailable; }
}
