package stubserver;

/**
 * The stub backend's routes of homes, diary, notifications and the notification callback (part of stubs/server).
 */
class Home {
    static void register(StubServer s) {
    }
}
