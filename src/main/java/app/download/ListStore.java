package app.download;

/** Page info list the host hands the reader (a ReaderHost return type). */
public class ListStore {
}
