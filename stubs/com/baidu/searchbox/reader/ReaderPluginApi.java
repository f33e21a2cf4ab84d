// Stand-in for the reader engine's plugin API (called by method name): answers from the open book's state.
package com.baidu.searchbox.reader;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

import app.download.NovelItem;
import chapter.ChapterMark;
import core.AppHolder;
import novel.reader.core.controller.ReaderController;

public class ReaderPluginApi {
    static final ReaderPluginApi INSTANCE = new ReaderPluginApi();
    public boolean payPreviewShowing;

    public static ReaderPluginApi getInstance() { return INSTANCE; }

    public boolean isPayPreviewShowing() { return payPreviewShowing; }

    /** The chapter the open book is on, or null. */
    public NovelItem getCurrentChapter() {
        if (!(AppHolder.instance instanceof ReaderController)) return null;
        ReaderController c = (ReaderController) AppHolder.instance;
        ChapterMark m = c.getBookModel().pageModel.chapters.getChapter(c.chapterIndex);
        if (m == null) return null;
        NovelItem item = new NovelItem();
        item.id = m.meta != null ? m.meta.chapterId : null;
        item.json = m.json;
        return item;
    }

    /** From the byte-order mark, else UTF-8 when the first 4 KB decode as UTF-8, else GB18030. */
    public String detectFileCharset(String path) {
        byte[] b = new byte[4096];
        int n;
        try (FileInputStream in = new FileInputStream(path)) {
            n = Math.max(0, in.read(b));
        } catch (Exception e) {
            return "";
        }
        if (n >= 3 && (b[0] & 0xff) == 0xEF && (b[1] & 0xff) == 0xBB && (b[2] & 0xff) == 0xBF) return "UTF-8";
        if (n >= 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xFE) return "UTF-16LE";
        if (n >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF) return "UTF-16BE";
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b, 0, n == b.length ? n - 4 : n));
            return "UTF-8";
        } catch (Exception e) {
            return "GB18030";
        }
    }
}
