package novel.reader;

/**
 * Posted on the event bus to have the reader's operation banner refresh; it carries nothing.
 */
public class BannerRefreshEvent {

}
