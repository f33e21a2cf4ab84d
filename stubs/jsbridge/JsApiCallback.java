// Stand-in for the host app's JS-bridge callback type.
package jsbridge;

public interface JsApiCallback {
}
