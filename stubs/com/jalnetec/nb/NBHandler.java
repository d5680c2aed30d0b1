/*
 * Stand-in for the outside SDK: the base of every request handler (XHandler). It carries the whole
 * asynchronous delivery: the request runs on the NBContext's worker thread and its callbacks are
 * posted to the Looper of the thread that started it, after startRequest has returned.
 */
package com.jalnetec.nb;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Base of every XHandler. Callbacks of one request come in this order: onRequestStart, any number
 * of onRequestProgress, the result callback(s), onRequestComplete; or, instead of results and
 * complete, exactly one of onRequestError, onRequestTimedOut, onRequestCancelled. Nothing comes
 * after that terminal callback. They are posted to the Looper of the thread that called
 * startRequest (so never before startRequest returns), or run on the worker thread when that
 * thread has no Looper. As over a network, no callback comes before onRequestStart has run, so
 * what the caller posts on the start comes before the answers.
 * <p>
 * How a subclass answers:
 * <ul>
 * <li>its static {@code getHandler(XListener listener, NBContext context)} returns
 * {@code new XHandler(listener, context)}, whose constructor calls {@code super(listener, context)};</li>
 * <li>its {@code startRequest(XParameters parameters)} calls {@link #start(Object)}, which returns at
 * once (the work is queued on the context's worker thread);</li>
 * <li>it implements {@link #compute(Object)}, called on the worker thread with those parameters. It
 * reads its data through {@code getContext()} ({@code openData(name)}, {@code getPAL()}), may call
 * {@link #progress(int)}, may check {@link #isCancelled()} between steps, and hands each answer to
 * {@link #result(Runnable)}, e.g. {@code result(() -> ((GeocodeListener) getListener()).onGeocode(info, this))}.
 * It throws an {@link NBException} (with the app's code) to fail. When compute returns,
 * onRequestComplete follows;</li>
 * <li>optionally it overrides {@link #getServiceName()}, {@link #getTimeoutMillis()}, or the
 * {@code notifyX} methods when its listener's callbacks have another shape.</li>
 * </ul>
 * isRequestInProgress is true from startRequest until the terminal callback runs. cancelRequest
 * only asks: onRequestCancelled follows on the same delivery path. A new start while a request is
 * running cancels the running one first.
 */
public abstract class NBHandler {

    /**
     * Code of the error reported when the stand-in server itself fails unexpectedly.
     */
    public static final int ERROR_INTERNAL = 4000;

    private static final long DEFAULT_TIMEOUT_MS = 30000L;

    private static final int NORMAL = 0;

    private static final int TERMINAL = 1;

    private static final int CANCEL = 2;

    private static final int START = 3;

    private final NBHandlerListener listener;

    private final NBContext context;

    private final Object lock = new Object();

    private Request current;

    private volatile Request working;

    protected NBHandler(NBHandlerListener listener, NBContext context) {
        this.listener = listener;
        this.context = context;
    }

    public boolean isRequestInProgress() {
        synchronized (lock) {
            return current != null && !current.done;
        }
    }

    public void cancelRequest() {
        Request request;
        synchronized (lock) {
            request = current;
            if (request == null || request.done || request.cancelled) {
                return;
            }
            request.cancelled = true;
        }
        deliver(request, CANCEL, new Runnable() {
            public void run() {
                notifyCancelled();
            }
        });
    }

    protected NBHandlerListener getListener() {
        return listener;
    }

    protected NBContext getContext() {
        return context;
    }

    /**
     * Starts a request with these parameters; see the class comment.
     */
    protected final void start(Object parameters) {
        Looper looper = Looper.myLooper();
        final Request request = new Request(parameters, looper != null ? new Handler(looper) : null);
        Request previous;
        synchronized (lock) {
            previous = current;
            current = request;
        }
        if (previous != null) {
            synchronized (lock) {
                if (previous.done || previous.cancelled) {
                    previous = null;
                } else {
                    previous.cancelled = true;
                }
            }
            if (previous != null) {
                deliver(previous, CANCEL, new Runnable() {
                    public void run() {
                        notifyCancelled();
                    }
                });
            }
        }
        context.requestStarted(getServiceName(), request.poster);
        deliver(request, START, new Runnable() {
            public void run() {
                notifyStart();
            }
        });
        request.timeout = context.schedule(new Runnable() {
            public void run() {
                deliver(request, TERMINAL, new Runnable() {
                    public void run() {
                        notifyTimedOut();
                    }
                });
            }
        }, getTimeoutMillis());
        context.execute(new Runnable() {
            public void run() {
                work(request);
            }
        });
    }

    /**
     * Computes the answer to one request, on the worker thread; see the class comment.
     */
    protected abstract void compute(Object parameters);

    /**
     * Reports progress (0 to 100) of the request being computed.
     */
    protected final void progress(final int percentage) {
        Request request = working;
        if (request != null) {
            deliver(request, NORMAL, new Runnable() {
                public void run() {
                    notifyProgress(percentage);
                }
            });
        }
    }

    /**
     * Delivers a result callback of the request being computed, in order with its other callbacks.
     */
    protected final void result(Runnable resultCallback) {
        Request request = working;
        if (request != null) {
            deliver(request, NORMAL, resultCallback);
        }
    }

    /**
     * True once the request being computed has been cancelled, timed out or replaced.
     */
    protected final boolean isCancelled() {
        Request request = working;
        return request == null || request.cancelled || request.done;
    }

    /**
     * The name the global listeners hear in onRequestStart: by default the class name without
     * "Handler", in lower case ("GeocodeHandler" gives "geocode").
     */
    protected String getServiceName() {
        String name = getClass().getSimpleName();
        if (name.endsWith("Handler")) {
            name = name.substring(0, name.length() - "Handler".length());
        }
        return name.toLowerCase(java.util.Locale.US);
    }

    /**
     * How long a request may take before onRequestTimedOut; 30 seconds by default.
     */
    protected long getTimeoutMillis() {
        return DEFAULT_TIMEOUT_MS;
    }

    protected void notifyStart() {
        if (listener != null) {
            listener.onRequestStart(this);
        }
    }

    protected void notifyProgress(int percentage) {
        if (listener != null) {
            listener.onRequestProgress(percentage, this);
        }
    }

    protected void notifyComplete() {
        if (listener != null) {
            listener.onRequestComplete(this);
        }
    }

    protected void notifyError(NBException exception) {
        if (listener != null) {
            listener.onRequestError(exception, this);
        }
    }

    protected void notifyTimedOut() {
        if (listener != null) {
            listener.onRequestTimedOut(this);
        }
    }

    protected void notifyCancelled() {
        if (listener != null) {
            listener.onRequestCancelled(this);
        }
    }

    private void work(final Request request) {
        if (request.cancelled || request.done) {
            finish(request, null);
            return;
        }
        Throwable failure = null;
        working = request;
        try {
            compute(request.parameters);
            deliver(request, TERMINAL, new Runnable() {
                public void run() {
                    notifyComplete();
                }
            });
        } catch (final NBException e) {
            deliver(request, TERMINAL, new Runnable() {
                public void run() {
                    notifyError(e);
                }
            });
        } catch (final RuntimeException e) {
            failure = e;
            final NBException error = new NBException(ERROR_INTERNAL, e.toString(), e);
            deliver(request, TERMINAL, new Runnable() {
                public void run() {
                    notifyError(error);
                }
            });
        } finally {
            working = null;
        }
        finish(request, failure);
    }

    private void finish(Request request, Throwable failure) {
        ScheduledFuture<?> timeout = request.timeout;
        if (timeout != null) {
            timeout.cancel(false);
        }
        context.requestEnded(request.poster, failure);
    }

    /**
     * Posts one callback of a request. When it runs it is dropped if the request already had its
     * terminal callback, or if the request was cancelled and this is not the cancel callback. A
     * terminal callback ends the request before the listener hears it, so the listener may start
     * the next one. As over a network, the callbacks after the start are posted only once the
     * start has run, so what the listener posts on the start comes before them.
     */
    private void deliver(final Request request, final int kind, final Runnable callback) {
        Runnable step = new Runnable() {
            public void run() {
                try {
                    synchronized (lock) {
                        if (request.done || (request.cancelled && kind != CANCEL)) {
                            return;
                        }
                        if (kind == TERMINAL || kind == CANCEL) {
                            request.done = true;
                        }
                    }
                    callback.run();
                } finally {
                    if (kind == START) {
                        release(request);
                    }
                }
            }
        };
        synchronized (lock) {
            if (kind != START && request.waiting != null) {
                request.waiting.add(step);
                return;
            }
        }
        NBContext.post(request.poster, step);
    }

    /**
     * Posts the callbacks that waited for the request's start, in their order.
     */
    private void release(Request request) {
        synchronized (lock) {
            for (Runnable step : request.waiting) {
                NBContext.post(request.poster, step);
            }
            request.waiting = null;
        }
    }

    private static final class Request {
        final Object parameters;

        final Handler poster;

        volatile boolean cancelled;

        volatile boolean done;

        volatile ScheduledFuture<?> timeout;

        /** The callbacks waiting for the start to run; null once it has. */
        List<Runnable> waiting = new ArrayList<Runnable>();

        Request(Object parameters, Handler poster) {
            this.parameters = parameters;
            this.poster = poster;
        }
    }
}
