// Stand-in for Tencent MTA statistics (com.tencent.stat), which no registry serves.
// Events are recorded in memory (getEvents(), the last 1000) and logged; nothing is reported anywhere.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class StatService {
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	private static void record(String event) {
		events.add(event);
		if (events.size() > 1000) {
			events.remove(0);
		}
		Log.d("StatService", event);
	}

	public static void onResume(Context context) {
		record("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getName());
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		record("event " + eventId + " " + Arrays.toString(args));
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
		record("event " + eventId + " " + properties);
	}
}
