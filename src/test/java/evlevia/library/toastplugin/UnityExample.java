/*
 * Walks through each ToastManager feature once, the way a Unity script would call it, and prints
 * the outcome instead of asserting it. The share step follows the same chain as the share test:
 * Share starts ShareActivity, whose chooser carries the ACTION_SEND intent holding the text.
 */
package evlevia.library.toastplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ModelServer;

// Plays the Unity script's part and prints what the player sees and what Unity receives
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		ToastManager manager = ToastManager.instance();
		manager.setContext(activity);
		manager.showMessage("Hello from Unity");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("folders: " + manager.getPathFolderPicture() + " " + manager.getPathFolderCamera());
		System.out.println("language: " + manager.getLanguageSystem());
		manager.Share("I scored 42!");
		// ShareActivity is built from the intent that Share started, so its onCreate runs and
		// starts the chooser read on the next line.
		Activity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("share sheet: " + send.getStringExtra(Intent.EXTRA_TEXT));
		HttpServer server = ModelServer.start();
		// With 40 and 2 posted, ModelServer answers yhat 42; reply also asserts that Unity got
		// exactly one APIRequest message.
		System.out.print("Unity receives: " + ToastManagerTest.reply(manager, "{\"hp\":40,\"attack\":2}"));
		server.stop(0);
	}
}
