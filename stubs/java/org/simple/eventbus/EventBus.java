// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves.
// post(event, tag) calls, on the main thread, each registered object's @Subscriber methods whose tag
// matches and whose one parameter takes the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	public static final String DEFAULT_TAG = "default_tag";
	private static final EventBus instance = new EventBus();

	private final List<Object> subscribers = new ArrayList<Object>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return instance;
	}

	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) {
		post(event, DEFAULT_TAG);
	}

	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			main.post(() -> deliver(event, tag));
		}
	}

	private void deliver(Object event, String tag) {
		List<Object> targets;
		synchronized (this) {
			targets = new ArrayList<Object>(subscribers);
		}
		for (Object target : targets) {
			for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					Subscriber s = m.getAnnotation(Subscriber.class);
					Class<?>[] params = m.getParameterTypes();
					if (s == null || !s.tag().equals(tag) || params.length != 1 || !box(params[0]).isInstance(event)) {
						continue;
					}
					try {
						m.setAccessible(true);
						m.invoke(target, event);
					} catch (IllegalAccessException e) {
						Log.e("EventBus", "deliver", e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive()) {
			return c;
		}
		if (c == int.class) return Integer.class;
		if (c == long.class) return Long.class;
		if (c == boolean.class) return Boolean.class;
		if (c == double.class) return Double.class;
		if (c == float.class) return Float.class;
		if (c == short.class) return Short.class;
		if (c == byte.class) return Byte.class;
		return Character.class;
	}
}
