/*
 * Holds one shared ConstantValues instance built with a null argument.
 */
package novel.reader;

public abstract class Constants {

    public static final ConstantValues defaultInstance = new ConstantValues(null);
}
