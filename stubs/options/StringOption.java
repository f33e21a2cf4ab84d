// Stand-in for the reader engine's string option.
package options;

public class StringOption extends Option<String> {
    public StringOption(String group, String name, String value) { super(group, name, value); }
}
