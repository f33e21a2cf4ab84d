/*
 * Holds a process-wide flag; it starts false and nothing here resets it.
 */
package novel.reader;

/** Reader-wide flags; guideShown is set once the cloud-progress guide has been shown. */
public final class ReaderFlags {
    public static boolean guideShown;
}
