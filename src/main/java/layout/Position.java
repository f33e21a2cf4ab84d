/*
 * Declares one layout position, TOP.
 */
package layout;

public enum Position {
    TOP
}
