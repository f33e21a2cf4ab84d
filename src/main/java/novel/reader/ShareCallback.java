package novel.reader;

/** Receives the share menu's outcome. */
public interface ShareCallback {
}
