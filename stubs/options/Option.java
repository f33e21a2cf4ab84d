// Stand-in for the reader engine's option: keeps its value in memory.
package options;

public class Option<T> {
    public final String group, name;
    T value;

    public Option(T value) { this(null, null, value); }

    public Option(String group, String name, T value) {
        this.group = group;
        this.name = name;
        this.value = value;
    }

    public T getValue() { return value; }

    public void setValue(T v) { value = v; }
}
