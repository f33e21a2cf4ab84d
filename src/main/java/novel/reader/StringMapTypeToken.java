/*
 * Captures Map<String, String> as a Gson TypeToken so NovelPrefs.getMapPref can parse string maps.
 */
package novel.reader;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
