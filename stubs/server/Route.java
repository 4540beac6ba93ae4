package server;

/** One endpoint of the API server stand-in: computes the reply from the request and the server state. */
@FunctionalInterface
public interface Route {
    Reply handle(Request request);
}
