/*
 * Tracks a set of marked chapter titles and a set of marked chapter indices, and reports whether
 * the reader's current position is marked. isMarked walks a chain of global lookups (controller,
 * reader, settings, page model) and returns false as soon as any one is missing. It then matches
 * the mark's title against names, or the settings' chapter index against indices. addIndex also
 * asks the page renderer to refresh so the change shows, while addName does not.
 */
package app.reader.ui;

import android.text.TextUtils;

import chapter.ChapterList;
import chapter.ChapterMark;
import chapter.PageModel;
import config.ReaderSettings;
import engine.ReaderState;
import common.AppUtils;
import helper.PageRenderer;
import core.AppHolder;
import novel.reader.core.controller.ReaderController;

import java.util.HashSet;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class MarkFilter {

    public static MarkFilter INSTANCE = new MarkFilter();

    public static void prepare() {

    }

    public VoicePlayManager.g_2 listener;
    /**
     * Starts at -1 and is the position isMarked looks up in the chapter list.
     */
    public int currentIndex;
    public volatile boolean enabled;

    public HashSet<String> names;
    public HashSet<Integer> indices;

    public MarkFilter() {
        this.listener = null;
        this.currentIndex = -1;
        this.enabled = false;
        this.names = new HashSet<>();
        this.indices = new HashSet<>();
    }


    public boolean isMarked() {
        ReaderController controller = (ReaderController) AppHolder.instance;
        if (controller == null) return false;

        FBReader reader = AppUtils.getReader();
        if (reader == null) return false;

        ReaderSettings settings = AppUtils.getReaderSettings();
        if (settings == null) return false;

        int dialogIndex = settings.getChapterIndex();

        PageModel model = ReaderState.getPageModel();

        if (model == null) {
            return false;
        }
        ChapterList catalog = model.chapters;
        // The settings index must fall inside the chapter list: with 20 chapters, only 0 to 19
        // pass.
        if (catalog == null || dialogIndex < 0 || dialogIndex >= catalog.items.size()) {
            return false;
        }

        ChapterMark mark = catalog.getMark(this.currentIndex);
        if (mark == null) {
            return false;
        }

        String title = mark.title;
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        boolean exName = containsName(title);
        boolean exSettingsIndex = containsIndex(dialogIndex);
        // Either match is enough, and both checks run even when the first already matched.
        return exName || exSettingsIndex;
    }

    public boolean containsIndex(int index) {
        if (index < 0 || this.indices == null) {
            return false;
        }
        return this.indices.contains(index);
    }

    public boolean containsName(String name) {
        if (TextUtils.isEmpty(name) || this.names == null) {
            return false;
        }
        return this.names.contains(name);
    }

    public void addIndex(int index) {
        if (index < 0) {
            return;
        }
        this.indices.add(index);

        PageRenderer renderer = AppUtils.getPageRenderer();
        if (renderer != null) {
            renderer.refresh();
        }
    }

    public void addName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        this.names.add(name);
    }
}
