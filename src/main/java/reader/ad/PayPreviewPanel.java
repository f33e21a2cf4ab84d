package reader.ad;

/** Owns a reader page's banner controller; BannerLoadTask and BannerHider work on it. */
public class PayPreviewPanel {
    public ReaderBannerController controller;

    public PayPreviewPanel(ReaderBannerController controller) {
        this.controller = controller;
    }
}
