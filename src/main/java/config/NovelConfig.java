/*
 * As a static final false, branches testing DEBUG never run.
 */
package config;

public final class NovelConfig {
    public static final boolean DEBUG = false;
}
