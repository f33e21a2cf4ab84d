/*
 * A single action with no arguments and no result, for code to run later.
 */
package co;

public interface Callback {
    void run();
}
