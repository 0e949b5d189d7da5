package stubserver;

/**
 * The stub backend's routes of surveys (part of stubs/server).
 */
class Surveys {
    static void register(StubServer s) {
    }
}
