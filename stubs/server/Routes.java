package server;

/**
 * A feature area of the API server stand-in: registers its paths on the server. Each area is one
 * small class (ConfigRoutes, HomeRoutes, ...) listed in ApiServer's constructor.
 */
public interface Routes {
    void register(ApiServer server);
}
