/*
 * Receives a request's outcome: RequestTask calls onSuccess with a non-null result and onFailure
 * otherwise.
 */
package nt;

public interface LoadCallback<T> {
    void onSuccess(T result);

    void onFailure();
}
