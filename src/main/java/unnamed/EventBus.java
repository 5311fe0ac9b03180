/*
 * Runs submitted work asynchronously through one shared bus instance. newRequest numbers a list of
 * items, and submit stores the callback under that number and queues each item as a Condition
 * task. A DispatchThread drains the queue and hands each task to a DeliveryThread in one of six
 * shared worker slots. A task starts only once findFactory returns a factory for its object's
 * class. The delivery thread transforms the task's object and then calls the callback of every
 * request id attached to the task, so one delivery can serve several requests.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public final class EventBus {

    /**
     * The single instance used by all the static methods and by both thread classes; objects made
     * with the public constructor are not reached by them.
     */
    private static final EventBus instance = new EventBus();

    /**
     * Maps each request id to its callback; both writes and reads happen under the bus monitor.
     */
    private final HashMap<Integer, Callback> listeners;
    /**
     * Shared request-id counter that starts at 1 and is advanced only inside the synchronized
     * newRequest.
     */
    private static int nextId = 1;
    /**
     * The current dispatcher, or null when none was started, when it was found stopped, or after
     * the last request was cancelled.
     */
    private DispatchThread dispatcher;
    /**
     * Pending tasks in FIFO order; every access locks on the list itself.
     */
    private final List<Task> queue;
    /**
     * Keys are classes or interfaces; findFactory matches them against an object's class.
     */
    private final HashMap<Class<?>, TransformerFactory2> factories;

    public EventBus() {
        listeners = new HashMap<Integer, Callback>();
        queue = new ArrayList<Task>();
        factories = new HashMap<Class<?>, TransformerFactory2>();
    }

    public static void registerFactory(Class<?> klass, TransformerFactory2 factory) {
        instance.factories.put(klass, factory);
    }

    /**
     * Checks every registered key against klass. An interface key matches only if klass declares
     * it directly, because getInterfaces omits interfaces of superclasses. A class key matches if
     * it is klass or one of its superclasses. The loop does not stop at a match, so the key
     * visited last in HashMap order wins. Returns null when no key matches.
     */
    public final TransformerFactory2 findFactory(Class<?> klass) {
        TransformerFactory2 factory = null;
        for (Class<?> intf : this.factories.keySet()) {
            if (intf.isInterface()) {
                Class<?>[] interfaces = klass.getInterfaces();
                for (Class<?> klassInterface : interfaces) {
                    if (klassInterface == intf) {
                        factory = this.factories.get(intf);
                        break;
                    }

                }

            } else {
                Class<?> clazz = klass;
                while (clazz != null) {
                    if (intf == clazz) {
                        factory = this.factories.get(intf);
                        break;
                    }
                    clazz = clazz.getSuperclass();
                }
            }

        }
        return factory;
    }

    /**
     * Synchronized on the class so that concurrent callers get distinct ids; for example, the
     * first two calls yield ids 1 and 2.
     */
    public static synchronized Request newRequest(List<?> items) {
        final Request request = Request.create(nextId++, items);
        return request;
    }

    public static void submit(Request request, Callback callback) {
        instance.dispatch(request, callback);
    }

    public static void cancel(Request request) {
        instance.removeRequest(request);
    }

    private static EventBus getInstance() {
        return instance;
    }

    /**
     * Removes and returns the head task, or null when the queue is empty.
     */
    private Task pollTask() {
        Task task = null;
        synchronized (queue) {
            if (queue.size() > 0) {
                task = queue.remove(0);
            }
            return task;
        }
    }

    /**
     * Each item must be a Condition, or the cast throws ClassCastException. If the new condition
     * accepts a queued task's condition, this port joins that task instead of a new task being
     * queued. Example: with a task queued for port 1, an accepting item from request 2 leaves one
     * task with ids [1, 2].
     */
    private void enqueue(Integer port, Iterable<?> items) {
        for (Object item : items) {
            final Condition condition = (Condition) item;
            synchronized (queue) {
                // attach to the first queued task that matches, otherwise queue a new one
                boolean addTask = true;
                for (Task task : queue) {
                    if (condition.accepts(task.condition)) {
                        task.addIfAbsent(port);
                        addTask = false;
                        break;
                    }
                }
                if (addTask) {
                    final Task task = new Task(condition, port);
                    queue.add(task);
                }
            }
        }
    }

    /**
     * Checking isRunning and enqueueing while holding the dispatcher's monitor pairs with run,
     * which polls and clears running under that same monitor. So either the running thread will
     * still poll the new task, or it has already set running false and a fresh thread is started
     * below.
     */
    private synchronized void dispatch(Request request, Callback callback) {
        final Integer port = request.getBoxedId();
        final Iterable<?> items = request.getItems();

        if (dispatcher != null) {
            synchronized (dispatcher) {
                if (dispatcher.isRunning()) {
                    this.listeners.put(port, callback);
                    enqueue(port, items);
                } else {
                    dispatcher = null;
                }
            }
        }
        if (dispatcher == null) {
            // A thread that has ended cannot be started again, so a new DispatchThread is created.
            dispatcher = new DispatchThread();

            // The callback is registered and the tasks queued before start, so the new thread's
            // first poll finds them; with no items it would end at once.
            this.listeners.put(port, callback);
            enqueue(port, items);

            dispatcher.start();
        }
    }

    /**
     * Removes the callback, so later deliveries for this id are skipped in deliver. When no
     * callbacks remain, only the reference is dropped: the thread is not stopped, and the next
     * dispatch creates another.
     */
    private synchronized void removeRequest(Request request) {
        this.listeners.remove(request.getBoxedId());
        if (this.listeners.size() <= 0) {
            dispatcher = null;
        }
    }

    /**
     * Each callback is looked up under the bus monitor but invoked outside it, so callback code
     * runs without that lock held.
     */
    protected final void deliver(Object object, Vector<Integer> ids) {
        for (Integer port : ids) {
            final Callback callback;
            synchronized (this) {
                callback = this.listeners.get(port);
            }
            if (callback != null) {
                callback.onResult(object);
            }
        }
    }

    public interface Condition {
        public abstract boolean accepts(Condition condition);
    }

    public interface Transformer2 {
        public abstract Object transform(Object object);
    }

    public interface TransformerFactory2 {
        public abstract Transformer2 createTransformer();
    }

    public interface Callback {
        public abstract void onResult(Object result);
    }

    static final class DeliveryThread extends Thread {

        /**
         * The task whose object is transformed and whose ids receive it.
         */
        protected Task task;
        protected Transformer2 transformer;

        public DeliveryThread(Task task, Transformer2 transformer) {
            this.task = task;
            this.transformer = transformer;
        }

        @Override
        public final void run() {
            // transform's return value is not used; callbacks receive the task's own object after
            // transform has run on it.
            if (task != null && transformer != null) {
                final Object object = task.getObject();
                transformer.transform(object);
                getInstance().deliver(object, task.getIds());
            }
        }
    }

    static final class DispatchThread extends Thread {

        /**
         * Static, so these six slots are shared by every DispatchThread; a slot is free when it is
         * empty or its thread has ended.
         */
        private static final Thread[] workers = new Thread[6];
        private boolean running;

        /**
         * Sets running before the thread begins, so isRunning is true from the moment dispatch
         * starts it until run finds the queue empty.
         */
        @Override
        public final synchronized void start() {
            this.running = true;
            super.start();
        }

        public final synchronized boolean isRunning() {
            return running;
        }

        @Override
        public final void run() {
            Task task;
            // Polling and updating running under this monitor is what makes the check in dispatch
            // reliable.
            synchronized (this) {
                task = getInstance().pollTask();
                this.running = task != null;
            }
            while (task != null) {
                boolean queued = false;
                while (!queued) {
                    synchronized (workers) {
                        // The same task is tried against each free slot in turn and takes the
                        // first one for which a factory exists.
                        for (int i = 0; i < workers.length; i++) {
                            Thread thread = workers[i];
                            if (thread != null && thread.isAlive()) {
                                continue;
                            }
                            final Object object = task.getObject();
                            final Class<?> klass = object.getClass();
                            TransformerFactory2 factory = instance.findFactory(klass);
                            if (factory != null) {
                                final Transformer2 transformer = factory.createTransformer();
                                final DeliveryThread deliveryThread = new DeliveryThread(task, transformer);
                                workers[i] = deliveryThread;
                                deliveryThread.start();
                                queued = true;
                                break;
                            }
                        }
                    }

                    // No slot was taken: wait up to 100 ms for the thread in slot 0 to end, then
                    // scan the slots again. An interrupt is printed and the scan repeats.
                    if (!queued) {
                        try {
                            final Thread thread = workers[0];
                            if (thread != null) {
                                thread.join(100);
                            }
                        } catch (InterruptedException caught) {
                            caught.printStackTrace();
                        }
                        continue;
                    }
                }

                synchronized (this) {
                    task = getInstance().pollTask();
                    this.running = task != null;
                }

            }
        }
    }

    /**
     * One queued condition plus the ids of every request it will be delivered to; getObject
     * returns the condition itself.
     */
    public static final class Task {

        private final Condition condition;
        /**
         * Request ids in the order they were attached, starting with the port that created the
         * task.
         */
        private final Vector<Integer> ids = new Vector<Integer>();

        public Task(Condition condition, Integer port) {
            this.condition = condition;
            this.ids.add(port);
        }

        public final Object getObject() {
            return this.condition;
        }

        public final Vector<Integer> getIds() {
            return this.ids;
        }

        /**
         * Compares by value, since ids are boxed anew on each call; returns true only when the
         * port was added.
         */
        public final boolean addIfAbsent(Integer port) {
            synchronized (this.ids) {
                boolean absent = true;

                for (Integer id : ids) {
                    if (id.compareTo(port) == 0) {
                        absent = false;
                        break;
                    }
                }

                if (absent) {
                    this.ids.add(port);
                }
                return absent;
            }
        }
    }

    public static final class Request {

        public static Request create(int id, List<?> items) {
            return new Request(id, items);
        }

        private final int id;
        private final List<?> items;

        private Request(int id, List<?> items) {
            this.id = id;
            this.items = items;
        }

        /**
         * Boxes a new Integer on each call; listeners and Task ids match it by value.
         */
        public final Integer getBoxedId() {
            return new Integer(id);
        }

        public final Iterable<?> getItems() {
            return items;
        }

    }
}
