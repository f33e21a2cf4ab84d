// Stand-in for the voice ad SDK's fire-and-forget callback: ignores the answer.
package voice.net;

public class DefaultCallback<T> extends ApiCallback<T> {
    @Override
    public void onSuccess(T data) {
    }
}
