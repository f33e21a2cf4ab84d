/*
 * Single-method callback that receives an untyped result, which the receiver must cast.
 */
package callback;

public interface ResultListener {
    void onResult(Object result);
}
