package handlers;

/**
 * The type of an API handler; its handlers add their own calls.
 */
public interface ApiHandler {
}
