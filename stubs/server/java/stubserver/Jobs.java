package stubserver;

/**
 * The stub backend's routes of job search and local job ads (part of stubs/server).
 */
class Jobs {
    static void register(StubServer s) {
    }
}
