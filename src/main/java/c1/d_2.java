/*
 * Keeps one shared state value and a set of listeners, both guarded by a single lock. Adding the
 * first listener reads the initial state through b() and then starts tracking through e();
 * removing the last listener calls f(). Subclasses report changes through d(), which stores the
 * new state and hands the listeners the current state on the task executor. A listener added after
 * tracking has started is given the current state at once.
 */
package c1;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import w0.j_2;

public abstract class d_2 {
    private static final String f = j_2.f("ConstraintTracker");
    protected final Context b;
    protected final g1.a_2 a;
    /**
     * Lock for the listener set and the state field.
     */
    private final Object c = new Object();
    /**
     * Insertion-ordered set; adding a listener that is already registered is a no-op, so it is
     * neither notified again nor counted twice.
     */
    private final Set<a1.a_2> d = new LinkedHashSet<>();
    Object e;

    d_2(Context context, g1.a_2 taskExecutor) {
        b = context.getApplicationContext();
        this.a = taskExecutor;
    }


    /**
     * Only a new listener is notified, and only the first one triggers b() and e().
     */
    public void a(a1.a_2 listener) {
        synchronized (c) {
            if (d.add(listener)) {
                // The first listener reads the initial state and starts tracking
                if (d.size() == 1) {
                    e = b();
                    j_2.c()
                            .a(f,
                                    String.format(
                                            "%s: initial state = %s",
                                            getClass().getSimpleName(), e));
                    e();
                }
                // Runs while holding the lock, so the new listener receives the state before any
                // later d() call can replace it.
                listener.a(e);
            }
        }
    }


    public void c(a1.a_2 listener) {
        synchronized (c) {
            // Tracking stops only when this removal empties the set; removing an unknown listener
            // does nothing.
            if (d.remove(listener) && d.isEmpty()) {
                f();
            }
        }
    }


    public void d(final Object newState) {
        synchronized (c) {
            // Identical or equal states return early, so listeners hear only real changes; a null
            // new state counts as a change unless the stored state is null too.
            if (e == newState || (e != null && e.equals(newState))) {
                return;
            }
            e = newState;

            // Listeners are notified on the task executor with the state current at that time
            final List<a1.a_2> listenersCopy = new ArrayList<>(d);
            // The Runnable iterates a copy taken under the lock, so add or remove calls after this
            // point do not change who hears this update.
            a
                    .a()
                    .execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    for (a1.a_2 listener : listenersCopy) {
                                        listener.a(d_2.this.e);
                                    }
                                }
                            });
        }
    }


    /**
     * Supplies the current state; in this class it is read only for the first listener's initial
     * value.
     */
    public abstract Object b();


    /**
     * Called once each time the listener set goes from empty to one listener.
     */
    public abstract void e();


    /**
     * Called when the last listener is removed.
     */
    public abstract void f();
}
