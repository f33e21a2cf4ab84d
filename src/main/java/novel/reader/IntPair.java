/*
 * Constructed from a start and an end integer.
 */
package novel.reader;

public class IntPair {
    public IntPair(int start, int end) {
    }
}
