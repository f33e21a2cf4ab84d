/*
 * Reads and writes one comma-separated string in a file of the same name in the app's files
 * directory and at the root of external storage, with helpers that convert between that string and
 * a list.
 */
package voice.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The OAIDs seen so far, comma-joined, kept in the app's files and on shared storage so they outlive a reinstall.
public class ListStore {
    static final String NAME = ".xlx_voice_oaid";

    public static List<String> parseList(String s) {
        // Empty or null input gives a new empty list; otherwise the list is mutable, and split
        // drops trailing empties, so "a,b," gives [a, b].
        return TextUtils.isEmpty(s) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    public static String formatList(List<String> list) {
        return TextUtils.join(",", list);
    }

    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, including a missing file, reads as the empty string.
            return "";
        }
    }

    static void write(File f, String s) {
        try {
            Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    public static String readFromStorage() {
        return read(new File(Environment.getExternalStorageDirectory(), NAME));
    }

    public static String readFromInternal(Context context) {
        return read(new File(context.getFilesDir(), NAME));
    }

    public static void save(Context context, String s) {
        // Each write swallows its own failure, so the external copy is still attempted if the
        // internal one fails.
        write(new File(context.getFilesDir(), NAME), s);
        write(new File(Environment.getExternalStorageDirectory(), NAME), s);
    }
}
