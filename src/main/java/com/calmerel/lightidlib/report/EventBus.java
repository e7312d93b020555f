/*
 * Small publish/subscribe bus. register scans an object's public methods for @Subscribe methods
 * with one parameter and records each as a ReportKey. post tests each recorded parameter type
 * against the event and queues one delivery per match on a single daemon thread, where deliver
 * invokes the method reflectively. Matching happens when the event is posted and delivery happens
 * later, so an unregister in between is honoured through the key's active flag.
 */
package com.calmerel.lightidlib.report;

import com.calmerel.lightidlib.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Delivers posted events to the @Subscribe methods of registered objects, on one background
 * thread. An event goes to every method whose parameter type accepts it; an event nobody takes is
 * dropped.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final CopyOnWriteArrayList<ReportKey> subscriptions = new CopyOnWriteArrayList<>();

    /** One thread, so subscribers see events in the order they were posted. */
    private final ExecutorService background = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "lightid-eventbus");
                    // Daemon, so pending deliveries never keep the JVM alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes the public @Subscribe methods of subscriber that take one parameter. Registering
     * the same object again adds nothing.
     */
    public void register(Object subscriber) {
        // getMethods returns only public methods, inherited ones included, so a private @Subscribe
        // method is never registered.
        for (Method method : subscriber.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            subscriptions.addIfAbsent(new ReportKey(subscriber, new ReportTarget(method)));
        }
    }

    /**
     * Removes every subscription of subscriber; deliveries not yet run are skipped.
     */
    public void unregister(Object subscriber) {
        for (ReportKey key : subscriptions) {
            if (key.subscriber == subscriber) {
                // Cleared before removal, so deliveries already queued for this key check the flag
                // and return without calling the method.
                key.active = false;
                subscriptions.remove(key);
            }
        }
    }

    public void post(final Object event) {
        for (final ReportKey key : subscriptions) {
            // isInstance means an event also reaches methods that take one of its supertypes, so a
            // StatusEvent reaches a method taking Object; a null event matches nothing.
            if (!key.target.eventType.isInstance(event)) {
                continue;
            }
            background.execute(new Runnable() {
                @Override
                public void run() {
                    deliver(key, event);
                }
            });
        }
    }

    private static void deliver(ReportKey key, Object event) {
        if (!key.active) {
            return;
        }
        try {
            key.target.method.invoke(key.subscriber, event);
        } catch (InvocationTargetException e) {
            Logger.error("subscriber " + key.target.identifier + " failed: " + e.getCause());
        } catch (IllegalAccessException e) {
            Logger.error("subscriber " + key.target.identifier + " not accessible: " + e);
        }
    }
}
