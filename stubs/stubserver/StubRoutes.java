/*
 * Part of the stand-in server (see StubServer): puts each part's paths on the server.
 */
package stubserver;

final class StubRoutes {

    void register(StubServer server) {
        new AdTrackRoutes().register(server);
        new DlogRoutes().register(server);
        new TrackRoutes().register(server);
        new CdnRoutes().register(server);
        new PluginRoutes().register(server);
        new AccountRoutes().register(server);
        new AntiAddictionRoutes().register(server);
        new LegacyUserRoutes().register(server);
        new PaymentRoutes().register(server);
        new ServiceRoutes().register(server);
        new ChannelRoutes().register(server);
    }
}
