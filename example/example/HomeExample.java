/*
 * Runs the novel module inside Robolectric the way a host app would. A local NovelServer backs
 * RequestTask, and ReaderManager gets the host callback and two event listeners. Then
 * NovelHomeActivity is built, its main looper is drained and the decor view is laid out at
 * 720x1280. printTexts walks that view tree and prints the visible text, and the same tree is
 * drawn into a bitmap and saved as a PNG. The server has to be running and set as the base URL
 * before the activity is built, because the activity loads its data while it starts up.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import app.download.ReaderManager;
import core.AppHolder;
import novelserver.NovelServer;
import nt.RequestTask;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import report.ReportSender;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, and no more: starts the novel server replacement, hands ReaderManager the module's ReaderHost
 * (NovelCoreReaderManagerCallbackImpl) and the
 * event listeners, launches the novel home, prints the texts on the screen and writes target/novel-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeExample {

    @Test
    public void start() throws Exception {
        NovelServer server = NovelServer.start();
        // Points RequestTask at the local server before any screen can send a request.
        RequestTask.setBaseUrl(server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        SpeechVoiceSdk.getAdManger().context = app; // the voice-reading ad SDK's init
        ReaderManager manager = ReaderManager.init(app);
        // The host callback gets its voice player before ReaderManager receives it, so the manager
        // never holds a host that has no player.
        NovelCoreReaderManagerCallbackImpl host = new NovelCoreReaderManagerCallbackImpl(app);
        host.voicePlayManager = new VoicePlayManager(); // the reader engine's voice player
        manager.readerHost = host;
        // Every data event is logged. It is passed on to AppHolder.instance only when that object
        // is a ReportSender; otherwise it goes no further than the log.
        manager.eventSink = (id, status, args) -> {
            Log.i("host", "data event " + id + " status " + status);
            if (AppHolder.instance instanceof ReportSender) {
                ((ReportSender) AppHolder.instance).send(id, status, args); // the open reader takes catalogs and chapters
            }
        };
        // Resource events are only logged, so nothing answers them in this run.
        manager.eventListener = (id, status, args) -> Log.i("host", "resource event " + id + " status " + status);

        // setup() drives the activity through create, start and resume before get() returns it.
        Activity home = Robolectric.buildActivity(NovelHomeActivity.class).setup().get();
        // Twenty rounds of idling plus a 50 ms sleep give background work about 1000 ms (20 x 50)
        // to post results to the main looper, and the next idle runs them.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = home.getWindow().getDecorView();
        // Measures with EXACTLY specs so the root is forced to 720x1280, the same size as the
        // bitmap below, and the printed text and the image describe one layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("Novel home screen texts:");
        printTexts(root);
        // In NATIVE graphics mode, draw renders real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/novel-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth first in pre-order. A view that is INVISIBLE or GONE hides its whole
     * subtree, TextViews with empty text print nothing, and every line gets the same two-space
     * indent whatever its depth.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
