/*
 * Marker type with no members; it is what ValueProvider.getValue takes.
 */
package values;

public interface ValueContext {
}
