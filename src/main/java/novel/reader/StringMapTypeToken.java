package novel.reader;

import java.util.Map;

import typeinfo.TypeHolder;

/**
 * Carries Map<String, String> as its type argument, which getMapPref uses for JSON decoding.
 */
public final class StringMapTypeToken extends TypeHolder<Map<String, String>> {
}
