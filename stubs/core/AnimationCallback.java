// Stand-in for the reader engine's AnimationCallback (a ReaderHost parameter type only).
package core;

public interface AnimationCallback {
}
