package novel.reader;

/**
 * Declares no fields or methods, so it holds no state or behaviour.
 */
public class UnusedPlaceholder {

}
