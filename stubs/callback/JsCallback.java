// Stand-in for the host app's JS-bridge callback: takes the JSON answer meant for the page.
package callback;

public interface JsCallback {
    void invoke(String result);
}
