/*
 * Plain public fields filled by the payload parser; nothing here checks them or gives them
 * defaults.
 */
package reader.data;

/** The ad info of one reader page (ad server payload): its ad type, e.g. "largeVideo"; a banner's title, image and link. */
public class PreferenceStore {
    public String adType;
    public String title;
    public String imageUrl;
    public String clickUrl;
}
