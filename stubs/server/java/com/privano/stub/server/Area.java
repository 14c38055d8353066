// Stand-in for the app's backend: an area's endpoints. Each area has one class that registers them
// (StandInServer.AREAS lists the classes).
package com.privano.stub.server;

public interface Area {

    /** Calls server.on(identifier, endpoint) for each URL identifier of ConfigUrlMrg the area answers. */
    void register(StandInServer server);

    /** Computes the envelope's body from the request and the store; throws Fail for an error reply. */
    interface Endpoint {
        /** @return the body (a JsonElement, a String or any object Gson can write), or null for none */
        Object handle(Req r);
    }
}
