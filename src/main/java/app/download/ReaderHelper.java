package app.download;

/** Reader helper kept by ReaderManager (a field type). */
public class ReaderHelper {
}
