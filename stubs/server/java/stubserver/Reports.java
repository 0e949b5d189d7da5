package stubserver;

/**
 * The stub backend's routes of citizen reports (part of stubs/server).
 */
class Reports {
    static void register(StubServer s) {
    }
}
