// Stand-in for Unity's UnityPlayer (Unity is not rebuilt): holds the activity and records the messages Unity would receive.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	// { game object, method, text } of each message
	public static final List<String[]> messages = new ArrayList<String[]>();

	/**
	 * Only records, whereas Unity invokes the method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(new String[] { gameObject, method, message });
	}
}
