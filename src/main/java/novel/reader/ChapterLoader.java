/*
 * Builds a chapter index for a plain-text book file and caches it, with positions measured in
 * decoded characters rather than bytes. loadChapters refills the single ChapterIndex held by
 * ReaderCacheManager and returns that same shared object, so each call replaces the entries of the
 * previous one. It first counts the decoded length of the file. It then either copies a saved
 * chapter list from ConfigUtils or scans the text with chapterPattern. Only a list built by
 * scanning is saved back through ReaderCacheManager.buildBook and ConfigUtils.saveBook.
 */
package novel.reader;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.AppContext;
import en.NovelRuntime;
import model.Book;
import model.BookChapter;

/**
 * @des 创建文件的章节索引并缓存
 */
public abstract class ChapterLoader {

    /**
     * Matches a heading of the form 第 + 1 to 7 Arabic or Chinese numerals + a unit character + 1
     * to 10 whitespace chars + up to 30 non-whitespace chars, for example "第十二章 归来". Its longest
     * match is 1+7+1+10+30 = 49 chars, which sets the 48-char carry used in the scan.
     */
    public static final Pattern chapterPattern = Pattern.compile("第[1234567890一二三四五六七八九十零百千壹贰叁肆伍陆柒捌玖拾佰仟]{1,7}([章卷节篇集部话回])\\s{1,10}\\S{0,30}");
    /**
     * Reused by every scan in loadChapters as the 4096-char read buffer.
     */
    public static final char[] charBuffer = new char[1024 * 4];

    /**
     * Returns null for an empty path or for a missing or zero-length file, and also when the
     * scanning path throws. Otherwise it returns the shared pageCache.
     */
    public static ChapterIndex loadChapters(String bookId, String bookPath, String bookName) {
        if (TextUtils.isEmpty(bookPath)) {
            return null;
        }

        File file = new File(bookPath);

        if (!file.exists() || file.length() == 0) {
            return null;
        }
        ReaderCacheManager readerCacheManager = ReaderCacheManager.getInstance();
        // Same lazy creation as getPageCache, so the loader always writes into the index other
        // code reads from ReaderCacheManager.
        if (readerCacheManager.pageCache == null) {
            readerCacheManager.pageCache = new ChapterIndex();
        }
        ChapterIndex chapterIndex = readerCacheManager.pageCache;
        if (chapterIndex == null) {
            return null;
        }
        // This charset decodes the heading scan. The length count and the title read call
        // detectCharset again, so all three passes decode the file the same way only if detection
        // returns the same name each time.
        String bookCharset = ReaderCacheManager.getInstance().detectCharset(AppContext.getContext(), bookPath);

        BufferedReader bufferedReader = null;

        // Total decoded characters in the file. A read failure resets it to 0, and the scan then
        // treats every chunk as the last one.
        int bookLen = 0;

        FileInputStream fis = null;
        BufferedInputStream in = null;
        File f = new File(bookPath);
        if (f.exists()) {
            try {
                fis = new FileInputStream(f);
                in = new BufferedInputStream(fis);
                if (f.length() > 0) {
                    bufferedReader = new BufferedReader(new InputStreamReader(in, ReaderCacheManager.getInstance().detectCharset(AppContext.getContext(), bookPath)));
                    char[] ch = new char[1024 * 4];
                    int count;
                    // Reads to the end only to sum character counts. The scan below compares its
                    // offsets against this total.
                    while ((count = bufferedReader.read(ch)) != -1) {
                        bookLen = bookLen + count;
                    }
                }
            } catch (Exception e) {
                NovelRuntime.logError(e);
                bookLen = 0;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e) {
                    NovelRuntime.logError(e);
                }
            }
        }
        // Old entries are dropped so the shared index holds only this book's chapters.
        if (chapterIndex.size() > 0) {
            if (chapterIndex.items != null) {
                chapterIndex.items.clear();
            }
        }
        Book bookInfo = ConfigUtils.getBook(bookName);
        // A saved list is trusted only when it has more than 100 chapters; shorter or missing
        // lists trigger a fresh scan. Ids are rebuilt from list position as bookId_i, a null entry
        // leaves a gap in the numbering, and index is not set on these chapters.
        if (bookInfo != null && bookInfo.getChapters() != null && bookInfo.getChapters().size() > 100) {
            int size = bookInfo.getChapters().size();
            for (int i = 0; i < size; i++) {
                BookChapter chapterInfo = bookInfo.getChapters().get(i);
                if (chapterInfo != null) {
                    Chapter chapter = new Chapter();
                    chapter.id = bookId +
                            "_" +
                            i;
                    chapter.title = chapterInfo.getTitle();
                    chapter.start = chapterInfo.getStart();
                    chapter.setEnd(chapterInfo.getEnd());
                    chapterIndex.addItem(chapter);
                }
            }

        } else {
            //章节检索
            Context context = AppContext.getContext();
            // The first chapter's title comes from the first line that is non-blank after removing
            // full-width spaces (U+3000) and trimming. It ends up null if no such line exists or a
            // RuntimeException occurs, and stays "" after any other exception.
            String title = "";
            File titleFile = new File(bookPath);
            if (titleFile.exists()) {
                FileInputStream titleInput = null;
                BufferedReader reader = null;
                BufferedInputStream bufferedInputStream = null;

                try {
                    titleInput = new FileInputStream(titleFile);
                    bufferedInputStream = new BufferedInputStream(titleInput);
                    if (titleFile.length() > 0) {
                        reader = new BufferedReader(new InputStreamReader(bufferedInputStream, ReaderCacheManager.getInstance().detectCharset(context, bookPath)));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            line = line.replaceAll("　", "").trim();
                            if (!TextUtils.isEmpty(line)) {
                                title = line;
                                break;
                            }
                        }
                        // no non-blank line in the file
                        if (line == null) {
                            title = null;
                        }
                    }
                } catch (RuntimeException e) {
                    NovelRuntime.logError(e);
                    title = null;
                } catch (Exception e) {
                    NovelRuntime.logError(e);
                } finally {
                    try {
                        if (titleInput != null) {
                            titleInput.close();
                        }
                        if (bufferedInputStream != null) {
                            bufferedInputStream.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception e) {
                        NovelRuntime.logError(e);
                    }
                }
            }
            // If that first line contains a heading, only the heading part is kept as the title.
            // For example, "正文 第一章 开端" becomes "第一章 开端".
            if (!TextUtils.isEmpty(title)) {
                Matcher matcher = chapterPattern.matcher(title);
                if (matcher.find()) {
                    String heading = matcher.group();
                    if (heading.charAt(0) == '第') {
                        title = heading;
                    }
                }
            }
            //默认第一章的位置及id
            Chapter chapter = new Chapter();
            chapter.id = bookId +
                    "_" +
                            0;
            chapter.index = 0;
            chapter.title = title;
            chapter.start = 0;
            chapterIndex.addItem(chapter);
            // Next chapter number to assign; it is used for both id and index.
            int chapterNo = 1;
            FileInputStream inputStream = null;
            BufferedReader tempBr = null;
            try {
                inputStream = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                tempBr = new BufferedReader(new InputStreamReader(bis, bookCharset));
                int length;
                int currentPos = 0;
                // A heading is at most 49 chars, so one starting in a chunk's last 48 chars is
                // scanned with the next chunk, which carries them; scanning resumes after the last match.
                String carry = "";
                int matchedTo = 0;
                // Reads up to 4096 chars per pass. carry holds the unscanned tail of the previous
                // chunk, so a heading split across a read boundary is still matched whole.
                while ((length = tempBr.read(charBuffer)) != -1) {
                    String temp = carry + new String(charBuffer, 0, length);
                    // File offset of temp's first char. Example: after a 4096-char chunk with a
                    // 48-char carry, base = 4096 - 48 = 4048.
                    int base = currentPos - carry.length();
                    // On any chunk except the last, matches starting in the final 48 chars are
                    // left for the next pass. With a 10000-char book the first chunk scans up to
                    // 4048. The chunk that reaches bookLen is scanned to its end.
                    int scanEnd = currentPos + length < bookLen ? Math.max(0, temp.length() - 48) : temp.length();
                    // Starting the region at matchedTo stops a heading that ended inside the
                    // carried tail from being found twice. For example, a match ending at 4060
                    // with base 4048 makes the region start at 12.
                    Matcher m = chapterPattern.matcher(temp).region(Math.max(0, matchedTo - base), temp.length());
                    while (m.find()) {
                        // This match lies in the deferred tail; it is found again once the next
                        // chunk has been appended.
                        if (m.start() >= scanEnd) {
                            break;
                        }
                        // Recorded before the filters below, so even a skipped match is not
                        // rescanned.
                        matchedTo = base + m.end();
                        String group = m.group();
                        if ((group.charAt(0)) != '第') {
                            continue;
                        }
                        int pos = m.start() + base;
                        // The previous chapter ends, exclusively, where this heading begins.
                        chapter.setEnd(pos);
                        // If the length count failed, bookLen is 0, so every heading past offset 0
                        // is skipped here, though the previous chapter's end has already been
                        // moved.
                        if (pos > bookLen) {
                            continue;
                        }
                        boolean saveChapter = false;
                        // A heading equal to the current title reuses that chapter. Only its start
                        // moves: it keeps its id and index, is not added again and chapterNo does
                        // not advance.
                        if (!group.equals(chapter.title)) {
                            chapter = new Chapter();
                            saveChapter = true;
                            chapter.id = bookId +
                                    "_" +
                                    chapterNo;
                            chapter.index = chapterNo;
                        }
                        //title
                        if (group.contains("\r\n")) {
                            group = group.substring(0, group.indexOf(
                                    "\r\n"));
                        }
                        chapter.title = group;
                        //body position
                        int bodyPos = pos;
                        if (!TextUtils.isEmpty(group)) {
                            bodyPos = pos + group.length();
                        }
                        chapter.start = bodyPos;
                        if (saveChapter) {
                            chapterIndex.addItem(chapter);
                            chapterNo++;
                        }
                    }
                    currentPos += length;
                    carry = temp.substring(scanEnd);
                }
                // The last chapter runs to the end of the counted chars (end is exclusive, as above).
                chapter.setEnd(bookLen);
                // Saving the scanned list lets a later load take the saved-list branch when the
                // book has more than 100 chapters.
                Book book = ReaderCacheManager.getInstance().buildBook(bookName, chapterIndex);
                ConfigUtils.saveBook(book, bookName);
                return chapterIndex;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (tempBr != null) {
                        tempBr.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only by the saved-list branch, which does not save the book again.
        return chapterIndex;
    }

}
