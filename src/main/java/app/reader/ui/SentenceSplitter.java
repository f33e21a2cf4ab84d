package app.reader.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

import stats.EventLogger;
import app.download.NovelItem;
import text.TextBuilder;

/**
 * Splits item content into cleaned sentences and keeps them in sentenceMap, keyed by item id.
 */
public class SentenceSplitter {
    public static SentenceSplitter instance;

    public HashMap<String, SentenceList> sentenceMap;

    public SentenceSplitter() {
        if (this.sentenceMap == null) {
            this.sentenceMap = new HashMap<>();
        }
    }

    /**
     * Lazily created singleton. The second null check inside the lock stops two threads from each
     * building an instance.
     */
    public static SentenceSplitter getInstance() {
        if (instance == null) {
            synchronized (SentenceSplitter.class) {
                if (instance == null) {
                    instance = new SentenceSplitter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the position of str2 in the list for id str. It returns 0 when either argument is
     * empty or the id has no list. If str2 is absent and str3 is found past position 0, the index
     * just before str3 is returned. Otherwise indexOf's result, possibly -1, is passed through.
     */
    public int getSentenceIndex(String str, String str2, String str3) {
        int i2;
        int indexOf;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return 0;
        }
        HashMap<String, SentenceList> hashMap = this.sentenceMap;
        if (hashMap != null) {
            SentenceList sentenceList = hashMap.get(str);
            if (sentenceList == null) {
                return 0;
            }
            int indexOf2 = sentenceList.sentences.indexOf(str2);
            if (indexOf2 < 0 && (indexOf = sentenceList.sentences.indexOf(str3)) > 0) {
                i2 = indexOf - 1;
            } else {
                return indexOf2;
            }
        } else {
            return 0;
        }
        return i2;
    }

    /**
     * Normalises one sentence. It strips a pair of enclosing curly quotes and any line breaks,
     * trims trailing punctuation and symbols, and collapses whitespace. Null or empty input gives
     * "".
     */
    public String cleanSentence(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.startsWith("“") && str.endsWith("”")) {
            str = str.substring(1, str.length() - 1);
        }
        String replace = str.replace("\n", "").replace("\r", "");
        StringBuffer stringBuffer = new StringBuffer(replace);
        // Trailing characters are trimmed only when neither VoicePlayManager.F nor
        // VoicePlayManager.H matches the text.
        if (stringBuffer.length() > 0 && !VoicePlayManager.F.matcher(replace).find() && !VoicePlayManager.H.matcher(replace).find() && stringBuffer.length() > 0) {
            // 去掉末尾的标点符号
            for (int length = stringBuffer.length() - 1; length >= 0; length--) {
                int type = Character.getType(stringBuffer.charAt(length));
                // Character.getType 20 to 30 covers the punctuation and symbol categories from
                // DASH_PUNCTUATION to FINAL_QUOTE_PUNCTUATION. 16 is FORMAT.
                if ((type >= 20 && type <= 30) || type == 16) {
                    stringBuffer.deleteCharAt(length);
                } else {
                    break;
                }
            }
        }
        char[] charArray = stringBuffer.toString().toCharArray();
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < charArray.length; i2++) {
            // A tab, space or ideographic space (12288) is dropped at the start, and right after a
            // kept tab or space. So leading whitespace disappears and runs shrink to their first
            // character.
            if (charArray[i2] != '\t' && charArray[i2] != ' ' && charArray[i2] != 12288) {
                arrayList.add(Character.valueOf(charArray[i2]));
            } else if (!arrayList.isEmpty() && ((Character) TextBuilder.getFromEnd(arrayList, 1)).charValue() != '\t' && ((Character) TextBuilder.getFromEnd(arrayList, 1)).charValue() != ' ') {
                arrayList.add(Character.valueOf(charArray[i2]));
            }
        }
        int size = arrayList.size();
        // One trailing tab or space is removed. A trailing ideographic space stays.
        if (size > 0 && (((Character) arrayList.get(size - 1)).charValue() == '\t' || (((Character) arrayList.get(size - 1)).charValue() == ' ' && ((Character) arrayList.get(size - 1)).charValue() != '\u3000'))) {
            arrayList.remove(size - 1);
        }
        StringBuffer stringBuffer2 = new StringBuffer();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            stringBuffer2.append(((Character) it.next()).toString());
        }
        return stringBuffer2.toString();
    }

    /**
     * Builds the sentence list for one item and stores it under the item's id, replacing any
     * earlier list. A null item or empty content leaves the map unchanged.
     */
    public void splitSentences(NovelItem novelItem) {
        if (novelItem != null && !TextUtils.isEmpty(novelItem.content)) {
            if (this.sentenceMap == null) {
                this.sentenceMap = new HashMap<>();
            }
            HashMap<String, SentenceList> hashMap = this.sentenceMap;
            String str = novelItem.id;
            String str2 = novelItem.content;
            ArrayList arrayList = new ArrayList();
            String trim = str2.trim();
            char[] charArray = trim.toCharArray();
            boolean z = false;
            int i2 = 0;
            // The scan starts at index 1, so a quote or terminator at position 0 never splits. z
            // is set after a split at an opening quote and blocks splits on terminators until a
            // closing curly quote is accepted.
            for (int i3 = 1; i3 < charArray.length; i3++) {
                char c2 = charArray[i3];
                if (c2 == 8220 || c2 == '\"') {
                    String substring = trim.substring(i2, i3);
                    // An opening curly quote always splits before itself. A straight quote splits
                    // only when the text before it is a complete sentence according to
                    // EventLogger.
                    if (charArray[i3] != '\"' || EventLogger.isCompleteSentence(substring)) {
                        String c3 = cleanSentence(substring);
                        if (!TextUtils.isEmpty(c3)) {
                            arrayList.add(c3);
                        }
                        i2 = i3;
                        z = true;
                    }
                } else if (c2 == 8221) {
                    // The closing curly quote stays with its sentence (the end is i3 + 1), but
                    // only when the text is complete. Otherwise scanning goes on.
                    int i4 = i3 + 1;
                    String substring2 = trim.substring(i2, i4);
                    if (EventLogger.isCompleteSentence(substring2)) {
                        String c4 = cleanSentence(substring2);
                        if (!TextUtils.isEmpty(c4)) {
                            arrayList.add(c4);
                        }
                        i2 = i4;
                        z = false;
                    }
                } else if ((c2 == '?' || c2 == 65311 || c2 == 8221 || c2 == '\n' || c2 == '\r' || c2 == 12290 || c2 == '.') && !z) {
                    // The terminator is left out of the sentence and skipped, because the next
                    // start is i3 + 1.
                    String c5 = cleanSentence(trim.substring(i2, i3));
                    if (!TextUtils.isEmpty(c5)) {
                        arrayList.add(c5);
                    }
                    i2 = i3 + 1;
                }
            }
            // Whatever follows the last split becomes the final sentence.
            String c6 = cleanSentence(trim.substring(i2, charArray.length));
            if (!TextUtils.isEmpty(c6)) {
                arrayList.add(c6);
            }
            hashMap.put(str, new SentenceList(this, arrayList));
        }
    }
}
