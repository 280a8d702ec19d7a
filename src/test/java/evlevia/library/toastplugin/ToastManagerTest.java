/*
 * Checks a ToastManager whose context is a fresh Robolectric activity from setUp, which is also
 * stored in UnityPlayer.currentActivity. The REST tests post JSON to ModelServer on port 5000, or
 * with nothing listening, and read what reached Unity through reply.
 */
package evlevia.library.toastplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ModelServer;

// Runs in each part against its own ToastManager
@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {
	private Activity activity;
	private ToastManager manager;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		manager = ToastManager.instance();
		manager.setContext(activity);
	}

	@Test
	public void showMessageShowsToast() {
		manager.showMessage("Level up");
		assertEquals("Level up", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void foldersArePublicPicturesAndCamera() {
		File pictures = new File(manager.getPathFolderPicture());
		File camera = new File(manager.getPathFolderCamera());
		assertTrue(pictures.isAbsolute());
		assertEquals("Pictures", pictures.getName());
		assertEquals("DCIM", camera.getName());
		assertEquals(pictures.getParent(), camera.getParent());
	}

	@Test
	public void languageFollowsDefaultLocale() {
		// The JVM-wide default changes, so the expected "vi_VN" is the language and the country
		// joined by an underscore.
		Locale.setDefault(new Locale("vi", "VN"));
		assertEquals("vi_VN", manager.getLanguageSystem());
	}

	@Test
	public void shareHandsTextToShareSheetAndCloses() {
		manager.Share("My score: 42");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		// Building ShareActivity from the started intent runs its onCreate, which starts a chooser
		// holding the ACTION_SEND intent in EXTRA_INTENT and then calls finish.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("My score: 42", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}

	@Test
	public void restAPISendsEachReplyToUnity() throws Exception {
		HttpServer server = ModelServer.start();
		try {
			// ModelServer sums the posted numbers, so 1 + 2 gives yhat 3 and a lone 7.5 stays 7.5;
			// the trailing newline is part of the text Unity receives.
			assertEquals("{\"yhat\":3}\n", reply(manager, "{\"hp\":1,\"attack\":2}"));
			assertEquals("{\"yhat\":7.5}\n", reply(manager, "{\"hp\":7.5}"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void restAPISendsErrorWhenServerIsDown() throws Exception {
		// No server is started, so the single message Unity gets carries the connection error
		// rather than a result.
		assertTrue(reply(manager, "{\"hp\":5}").contains("Connection refused"));
	}

	// What Unity receives for the posted body
	static String reply(ToastManager manager, String body) throws Exception {
		// Cleared first so the size check below counts only messages caused by this call.
		UnityPlayer.messages.clear();
		manager.restAPI(body);
		// An empty task on the serial executor runs only after every task queued before it, so
		// waiting on it, for at most 10 seconds, lets any work restAPI queued there finish.
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(10, TimeUnit.SECONDS);
		// Then runs whatever that work posted back to the main looper, before the messages are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, UnityPlayer.messages.size());
		String[] message = UnityPlayer.messages.get(0);
		assertEquals("APIRequest", message[0]);
		assertEquals("ReceiveResutlAPI", message[1]);
		return message[2];
	}
}
