// Stand-in for the reader engine's DataCallback (a ReaderHost parameter type only).
package core;

public interface DataCallback {
}
