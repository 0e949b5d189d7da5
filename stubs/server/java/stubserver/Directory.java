package stubserver;

/**
 * The stub backend's routes of civil protection, associations and businesses (part of stubs/server).
 */
class Directory {
    static void register(StubServer s) {
    }
}
