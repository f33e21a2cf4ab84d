/*
 * Paints the reader page footer: background, battery icon, clock, reading percentage, and a
 * chapter title centered between the margins. Layout sizes come from dimension resources read once
 * in the constructor. Each vertical position starts from a base value, shifts with the alternate
 * layout and moves up by footerHeight unless compact mode is on. Colors and visibility are read
 * from the controller's footer options and color profile on every call, and a barrage branch
 * updates the shared statistics tracker and logs a one-time show event.
 */
package app.reader.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.example.novelaarmerge.R;

import barrage.StatisticsTracker;
import book.PageData;
import engine.PageCanvas;
import config.ReaderSettings;
import helper.AnimationTask;
import common.AppUtils;
import helper.ChapterTitleSource;
import novel.reader.core.controller.ReaderController;
import novel.reader.platform.android.runtime.library.AndroidLibrary;
import overlay.ReadingMode;
import scheduler.UiScheduler;
import stats.EventLogger;
import paint.PaintStyle;
import widget.FooterListener;
import widget.PaintContext;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;

public class PageFooterPainter implements FooterListener {

    public final ReaderPageView host;
    public boolean compactMode;

    public int lineWidth;
    public int pad;
    public int gapLarge;
    public int gapSmall;
    public int thinLine;
    public int baseline;
    public int iconHeight;
    public int iconGap;
    public Runnable repaintTask;
    public int timeOffset;
    public int batteryOffset;
    public int batteryGap;

    /**
     * Without a ZLibrary instance every dimension stays 0, and the footer draws with zero offsets.
     */
    public PageFooterPainter(ReaderPageView host) {
        this.host = host;
        this.compactMode = false;
        repaintTask = new PageRepaintTask(this);
        AndroidLibrary lib = (AndroidLibrary) ZLibrary.Instance();
        if (lib != null) {
            gapSmall = lib.getDimensionPixelSize(R.dimen.dimen_8dp);
            gapLarge = lib.getDimensionPixelSize(R.dimen.dimen_17dp);
            thinLine = lib.getDimensionPixelSize(R.dimen.dimen_0_5_8dp);
            lineWidth = lib.getDimensionPixelSize(R.dimen.dimen_0_6dp);
            baseline = lib.getDimensionPixelSize(R.dimen.dimen_12dp);
            timeOffset = batteryOffset = lib.getDimensionPixelSize(R.dimen.dimen_10dp);
            batteryGap = lib.getDimensionPixelSize(R.dimen.dimen_5dp);
            iconGap = lib.getDimensionPixelSize(R.dimen.dimen_1dp);
            pad = lib.getDimensionPixelSize(R.dimen.dimen_2dp);
            iconHeight = lib.getDimensionPixelSize(R.dimen.dimen_3dp);
        }
    }

    /**
     * Vertical space taken by the icon row: its height plus one gap above and one below, e.g. 3 +
     * 1 + 1 = 5 pixels.
     */
    public final int footerHeight() {
        return iconHeight + iconGap + iconGap;
    }

    /**
     * Synchronized on this painter, so concurrent calls on one painter run one at a time. The
     * background is filled first, so it is painted even when the controller is missing and the
     * method returns early.
     */
    @SuppressLint("DefaultLocale")
    public synchronized void drawFooter(PaintContext ctx, PageData pageData, boolean calculating) {
        ZLFile wallpaper = host.getWallpaperFile();
        if (wallpaper != null) {
            ctx.fillWallpaper(
                    wallpaper,
                    host.getAnimationType()
            );
        } else {
            ctx.fillColor(host.getBackgroundColor());
        }

        ReaderController controller = ReaderPageView.controllerOf(host);
        if (controller == null)
            return;

        final boolean landscape = controller.isLandscape();
        boolean unlocked = AppUtils.isUnlocked();

        final int left = host.getLeftMargin() + pad;
        final int right = ctx.getWidth() - host.getRightMargin();
        // bottom is the controller's bottom inset and is the base line for the clock, percentage
        // and title rows.
        final int bottom = getVisibleWidth();

        // The font size reuses timeOffset, which holds the same pixel value as batteryOffset.
        ctx.setFont(
                controller.footerOptions.fontFamily.getValue(),
                timeOffset, false, false, false, false
        );

        PaintStyle iconColor = controller.getColorProfile().footerIconColor.getValue();
        ctx.setTextColor(iconColor, iconColor.alpha);
        PaintStyle iconLineColor = controller.getColorProfile().footerIconColor.getValue();
        ctx.setLineColor(iconLineColor, iconLineColor.alpha);

        if (controller.footerOptions.showBattery.getValue()) {
            int iconY;
            if (ReaderSettings.isAlternateLayout()) {
                // With baseline 12, batteryGap 5, iconHeight 3 and iconGap 1 pixels, the alternate
                // layout gives 12 + 5 - 3 - 11 = 3. Outside compact mode this becomes 3 - 5 = -2,
                // and the drawing step then adds iconGap.
                iconY = baseline + batteryGap - iconHeight - 11;
                if (!compactMode) {
                    iconY -= footerHeight();
                }
            } else {
                iconY = baseline + batteryGap - 11;
                if (!compactMode) {
                    iconY -= footerHeight();
                }
            }
            // The battery is drawn only in landscape or when AppUtils reports locked; portrait
            // with unlocked leaves it out.
            if (!landscape && unlocked) {
            } else {
                iconY = iconY + iconGap;
                int height = iconHeight;
                // Missing battery info draws the icon at level 0.
                int level = controller.batteryInfo != null ? controller.batteryInfo.level : 0;
                try {
                    // Only a PageCanvas can draw the battery, so other contexts skip it. A drawing
                    // exception is printed instead of stopping the rest of the footer.
                    if (ctx instanceof PageCanvas) {
                        ((PageCanvas) ctx).drawBattery(left, iconY, gapLarge, gapSmall, thinLine, lineWidth, iconGap, height, level);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (AppUtils.isBarrageEnabled()) {
            host.getLeftMargin();
            if (ReaderSettings.isAlternateLayout() ? !compactMode : !compactMode) {
                footerHeight();
            }
            float progress = ReaderPageView.elementWidthOf(host, pageData);
            // A non-negative progress value counts as available.
            StatisticsTracker.getInstance().setProgressAvailable(progress >= 0);
            // Enabled when reading mode is active, or when the alternate and compact layouts both
            // apply and reading mode is enabled. The && binds tighter than the ||.
            boolean enabled = ReadingMode.getInstance().isActive()
                    || (ReaderSettings.isAlternateLayout()
                    && AppUtils.isCompactLayout()) && ReadingMode.getInstance().isEnabled();
            StatisticsTracker.getInstance().setEnabled(enabled);
            // The host's flipping flag makes the show event log only once; later draws skip it
            // until the flag is cleared.
            if (!ReaderPageView.isFlipping(host)) {
                ReaderPageView.setFlipping(host, true);
                EventLogger.logEvent("novel", "show",
                        "readpage", "barrage", "fsbarrage");
            }
        }

        PaintStyle textColor = controller.getColorProfile().footerTextColor.getValue();
        ctx.setTextColor(textColor, textColor.alpha);
        PaintStyle textLineColor = controller.getColorProfile().footerTextColor.getValue();
        ctx.setLineColor(textLineColor, textLineColor.alpha);

        if (controller.footerOptions.showTime.getValue()) {
            ZLibrary zlib = ZLibrary.Instance();
            if (zlib != null) {
                int timeY;
                if (ReaderSettings.isAlternateLayout()) {
                    timeY = bottom - 12;
                    if (!compactMode) {
                        timeY -= footerHeight();
                    }
                } else {
                    // The standard layout sits iconHeight lower than the alternate one: bottom 100
                    // gives 91 instead of 88, before the footerHeight shift.
                    timeY = bottom - 12 + iconHeight;
                    if (!compactMode) {
                        timeY -= footerHeight();
                    }
                }
                if (!landscape && unlocked) {
                } else {
                    // The clock sits to the right of the battery, at left plus gapLarge plus
                    // batteryOffset.
                    ctx.drawString(left + gapLarge + batteryOffset, timeY, zlib.getCurrentTimeString());
                }
            }
        }

        if (controller.footerOptions.showProgress.getValue()) {
            String percent;
            if (pageData != null) {
                // When calculating is false the text is fixed at 100.0%. Otherwise the fraction is
                // shown with one decimal, so 0.4237 becomes 42.4%. Null page data leaves the text
                // empty.
                if (!calculating) {
                    percent = "100.0%";
                } else {
                    percent = String.format("%.1f", ReaderPageView.elementWidthOf(host,
                            pageData) * 100) + "%";
                }
            } else {
                percent = "";
            }
            final int percentW = ctx.getStringWidth(percent);
            float progress = ReaderPageView.elementWidthOf(host, pageData);
            // The percentage is right-aligned to end at the right margin and is drawn only when
            // progress is non-negative.
            if (progress >= 0) {
                int percentY;
                if (ReaderSettings.isAlternateLayout()) {
                    percentY = bottom - 12;
                    if (!compactMode) {
                        percentY -= footerHeight();
                    }
                } else {
                    percentY = bottom - 12 + iconHeight;
                    if (!compactMode) {
                        percentY -= footerHeight();
                    }
                }
                ctx.drawString(right - percentW, percentY, percent);
            }
            FBReader fbReader = AppUtils.getReader();
            ChapterTitleSource titleSrc = fbReader == null ? null : fbReader.w1();
            if (titleSrc != null) {
                // Posted on every footer draw with a 100 ms delay, carrying whether progress is
                // available.
                UiScheduler.postDelayed(new AnimationTask(titleSrc,
                        ReaderPageView.elementWidthOf(host, pageData) >= 0), 100L);
                String title = titleSrc.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    int centerY;
                    if (ReaderSettings.isAlternateLayout()) {
                        centerY = bottom - 12;
                        if (!compactMode) {
                            centerY -= footerHeight();
                        }
                        // Centers the title between left and right: left 40, right 1040 and width
                        // 200 give x = 440.
                        ctx.drawString(((right + left - ctx.getStringWidth(title)) / 2), centerY, title);
                    } else {
                        centerY = bottom - 12 + iconHeight;
                        if (!compactMode) {
                            centerY -= footerHeight();
                        }
                        int width = right + left;
                        int textWidth = ctx.getStringWidth(title);
                        int x = (width - textWidth) / 2;
                        ctx.drawString(x, centerY, title);
                    }
                }
            }
        }
    }

    public void setCompactMode(boolean compact) {
        // A compact request takes effect only when the app-wide compact layout is also on.
        this.compactMode = compact && AppUtils.isCompactLayout();
    }

    /**
     * Returns the controller's bottom inset, which drawFooter uses as its base y.
     */
    public int getVisibleWidth() {
        ReaderController controller = ReaderPageView.controllerOf(host);
        return controller.bottomInset.getValue();
    }

}
