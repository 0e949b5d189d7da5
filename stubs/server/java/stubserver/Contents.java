package stubserver;

/**
 * The stub backend's routes of information menus, contents, search, news and events (part of stubs/server).
 */
class Contents {
    static void register(StubServer s) {
    }
}
