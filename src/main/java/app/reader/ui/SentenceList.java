package app.reader.ui;

import java.util.ArrayList;

/**
 * Holds the split sentences for one item; the splitter passed in is not stored.
 */
public class SentenceList {
    public ArrayList<String> sentences;

    public SentenceList(SentenceSplitter sentenceSplitter, ArrayList<String> sentences) {
        this.sentences = sentences;
    }
}
