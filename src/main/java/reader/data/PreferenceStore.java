package reader.data;

/** The ad info of one reader page (ad server payload): its ad type, e.g. "largeVideo". */
public class PreferenceStore {
    public String adType;
}
