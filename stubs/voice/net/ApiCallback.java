// Stand-in for the voice ad SDK's network success callback.
package voice.net;

public abstract class ApiCallback<T> {
    public abstract void onSuccess(T data);
}
