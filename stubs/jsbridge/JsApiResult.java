// Stand-in for the host app's JS-bridge result holder (a type only).
package jsbridge;

public class JsApiResult {
}
