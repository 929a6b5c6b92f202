// Stand-in for the org.simple.eventbus library's EventBus. A posted event reaches every
// registered object's @Subscriber methods (any visibility, inherited ones too) whose tag matches
// and whose parameter type takes the event. Delivery is on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {
    public static final String DEFAULT_TAG = "";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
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
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // A subscriber unregistered by an earlier delivery of this post gets nothing more.
            synchronized (this) {
                if (!subscribers.contains(target)) {
                    continue;
                }
            }
            Set<String> seen = new HashSet<>();
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    Class<?>[] params = m.getParameterTypes();
                    if (s == null || params.length != 1 || !s.tag().equals(tag)
                            || !wrap(params[0]).isInstance(event)
                            || !seen.add(m.getName() + params[0].getName())) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        m.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                        if (cause instanceof Error) throw (Error) cause;
                        throw new RuntimeException(cause);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
