package listener;

/** Listens to a shelf book's offline download. */
public interface DownloadListener {
}
