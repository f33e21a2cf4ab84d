package app.reader.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

import stats.EventLogger;
import app.download.NovelItem;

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
     * Returns the position of sentence in the list for itemId. It returns 0 when either argument
     * is empty or the id has no list. If sentence is absent and nextSentence is found past position
     * 0, the index just before nextSentence is returned. Otherwise indexOf's result, possibly -1, is
     * passed through.
     */
    public int getSentenceIndex(String itemId, String sentence, String nextSentence) {
        int previousIndex;
        int nextIndex;
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(sentence)) {
            return 0;
        }
        if (this.sentenceMap != null) {
            SentenceList sentenceList = this.sentenceMap.get(itemId);
            if (sentenceList == null) {
                return 0;
            }
            int index = sentenceList.sentences.indexOf(sentence);
            if (index < 0 && (nextIndex = sentenceList.sentences.indexOf(nextSentence)) > 0) {
                previousIndex = nextIndex - 1;
            } else {
                return index;
            }
        } else {
            return 0;
        }
        return previousIndex;
    }

    /**
     * Normalises one sentence. It strips a pair of enclosing curly quotes and any line breaks,
     * trims trailing punctuation and symbols, and collapses whitespace. Null or empty input gives
     * "".
     */
    public String cleanSentence(String sentence) {
        if (TextUtils.isEmpty(sentence)) {
            return "";
        }
        if (sentence.startsWith("“") && sentence.endsWith("”")) {
            sentence = sentence.substring(1, sentence.length() - 1);
        }
        String text = sentence.replace("\n", "").replace("\r", "");
        StringBuffer stringBuffer = new StringBuffer(text);
        // Trailing characters are trimmed only when neither VoicePlayManager.F nor
        // VoicePlayManager.H matches the text.
        if (stringBuffer.length() > 0 && !VoicePlayManager.F.matcher(text).find() && !VoicePlayManager.H.matcher(text).find() && stringBuffer.length() > 0) {
            // 去掉末尾的标点符号
            for (int length = stringBuffer.length() - 1; length >= 0; length--) {
                int type = Character.getType(stringBuffer.charAt(length));
                if ((type >= Character.DASH_PUNCTUATION && type <= Character.FINAL_QUOTE_PUNCTUATION) || type == Character.FORMAT) {
                    stringBuffer.deleteCharAt(length);
                } else {
                    break;
                }
            }
        }
        char[] charArray = stringBuffer.toString().toCharArray();
        ArrayList<Character> chars = new ArrayList<>();
        for (int i = 0; i < charArray.length; i++) {
            // A tab, space or ideographic space is dropped at the start, and right after a
            // kept tab or space. So leading whitespace disappears and runs shrink to their first
            // character.
            if (charArray[i] != '\t' && charArray[i] != ' ' && charArray[i] != '\u3000') {
                chars.add(charArray[i]);
            } else if (!chars.isEmpty() && chars.get(chars.size() - 1) != '\t' && chars.get(chars.size() - 1) != ' ') {
                chars.add(charArray[i]);
            }
        }
        int size = chars.size();
        // One trailing tab or space is removed. A trailing ideographic space stays.
        if (size > 0 && (chars.get(size - 1) == '\t' || (chars.get(size - 1) == ' ' && chars.get(size - 1) != '\u3000'))) {
            chars.remove(size - 1);
        }
        StringBuffer result = new StringBuffer();
        for (Character c : chars) {
            result.append(c.toString());
        }
        return result.toString();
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
            ArrayList<String> sentences = new ArrayList<>();
            String text = novelItem.content.trim();
            char[] charArray = text.toCharArray();
            boolean inQuote = false;
            int start = 0;
            // The scan starts at index 1, so a quote or terminator at position 0 never splits.
            // inQuote is set after a split at an opening quote and blocks splits on terminators
            // until a closing curly quote is accepted.
            for (int i = 1; i < charArray.length; i++) {
                char c = charArray[i];
                if (c == '“' || c == '\"') {
                    String substring = text.substring(start, i);
                    // An opening curly quote always splits before itself. A straight quote splits
                    // only when the text before it is a complete sentence according to
                    // EventLogger.
                    if (charArray[i] != '\"' || EventLogger.isCompleteSentence(substring)) {
                        String sentence = cleanSentence(substring);
                        if (!TextUtils.isEmpty(sentence)) {
                            sentences.add(sentence);
                        }
                        start = i;
                        inQuote = true;
                    }
                } else if (c == '”') {
                    // The closing curly quote stays with its sentence (the end is i + 1), but
                    // only when the text is complete. Otherwise scanning goes on.
                    int end = i + 1;
                    String quoted = text.substring(start, end);
                    if (EventLogger.isCompleteSentence(quoted)) {
                        String sentence = cleanSentence(quoted);
                        if (!TextUtils.isEmpty(sentence)) {
                            sentences.add(sentence);
                        }
                        start = end;
                        inQuote = false;
                    }
                } else if ((c == '?' || c == '？' || c == '”' || c == '\n' || c == '\r' || c == '。' || c == '.') && !inQuote) {
                    // The terminator is left out of the sentence and skipped, because the next
                    // start is i + 1.
                    String sentence = cleanSentence(text.substring(start, i));
                    if (!TextUtils.isEmpty(sentence)) {
                        sentences.add(sentence);
                    }
                    start = i + 1;
                }
            }
            // Whatever follows the last split becomes the final sentence.
            String sentence = cleanSentence(text.substring(start, charArray.length));
            if (!TextUtils.isEmpty(sentence)) {
                sentences.add(sentence);
            }
            this.sentenceMap.put(novelItem.id, new SentenceList(this, sentences));
        }
    }
}
