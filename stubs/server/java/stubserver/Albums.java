package stubserver;

/**
 * The stub backend's routes of photo albums (part of stubs/server).
 */
class Albums {
    static void register(StubServer s) {
    }
}
