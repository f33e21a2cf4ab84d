/*
 * Interface with a single method, so implementations can be lambdas that take a ValueContext.
 */
package values;

/** Gives a value for a context. */
public interface ValueProvider {
    Object getValue(ValueContext context);
}
