package stubserver;

/**
 * The stub backend's routes of waste zones, calendars, reminders, stations and types (part of stubs/server).
 */
class Recycling {
    static void register(StubServer s) {
    }
}
