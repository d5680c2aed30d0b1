/*
 * Stand-in for the outside SDK: the connection of an NBContext to its servers. Here it is a local
 * transport: send builds the request tree, hands it on the context's worker thread to the
 * stand-in service registered under the request's service name, and delivers the reply like any
 * request (NBHandler): onStart, onProgress, onResponse, onComplete, or one onError, posted to the
 * Looper of the thread that sent it. The licence service "auth" always refuses with code 4299.
 */
package com.jalnetec.nb.internal.network;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

import java.util.Hashtable;

import sdk.RequestElement;
import sdk.XmlElement;

public class NetworkConnection {

    /**
     * A stand-in server of the protocol: it answers a request tree with a reply tree, or throws an
     * NBException.
     */
    public interface Service {
        XmlElement answer(RequestElement request, NBContext context);
    }

    /**
     * Not licensed (every licence refusal).
     */
    public static final int ERROR_NOT_LICENSED = 4299;

    /**
     * No service of that name (HTTP 404 in the HTTP band).
     */
    public static final int ERROR_NO_SERVICE = 5404;

    /**
     * The exchange timed out (HTTP 408 in the HTTP band).
     */
    public static final int ERROR_TIMED_OUT = 5408;

    private static final Hashtable<String, Service> SERVICES = new Hashtable<String, Service>();

    static {
        registerService("auth", new Service() {
            public XmlElement answer(RequestElement request, NBContext context) {
                throw new NBException(ERROR_NOT_LICENSED);
            }
        });
    }

    private final NBContext context;

    public NetworkConnection(NBContext context) {
        this.context = context;
    }

    public static void registerService(String name, Service service) {
        SERVICES.put(name, service);
    }

    public NBContext getContext() {
        return context;
    }

    /**
     * Builds the request tree here (so a request that can't be built throws to the caller), then
     * sends it; the callbacks come after this returns.
     */
    public void send(NetworkRequest request) {
        RequestElement root = new RequestElement(request.getServiceName());
        request.buildRequest(root);
        new Exchange(this, request).send(root);
    }

    private static final class Exchange extends NBHandler {
        private final NetworkConnection connection;

        private final NetworkRequest request;

        Exchange(NetworkConnection connection, NetworkRequest request) {
            super(null, connection.context);
            this.connection = connection;
            this.request = request;
        }

        void send(RequestElement root) {
            start(root);
        }

        @Override
        protected String getServiceName() {
            return request.getServiceName();
        }

        @Override
        protected void compute(Object parameters) {
            Service service = SERVICES.get(request.getServiceName());
            if (service == null) {
                throw new NBException(ERROR_NO_SERVICE);
            }
            final XmlElement reply = service.answer((RequestElement) parameters, getContext());
            progress(100);
            result(new Runnable() {
                public void run() {
                    request.onResponse(connection, reply);
                }
            });
        }

        @Override
        protected void notifyStart() {
            request.onStart(connection);
        }

        @Override
        protected void notifyProgress(int percentage) {
            request.onProgress(connection, percentage);
        }

        @Override
        protected void notifyComplete() {
            request.onComplete(connection);
        }

        @Override
        protected void notifyError(NBException exception) {
            request.onError(connection, exception);
        }

        @Override
        protected void notifyTimedOut() {
            request.onError(connection, new NBException(ERROR_TIMED_OUT));
        }

        @Override
        protected void notifyCancelled() {
        }
    }
}
