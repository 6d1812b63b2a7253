/*
 * Abstract base class implementing ApiHandler, adding no members or behaviour of its own.
 */
package api;

import handlers.ApiHandler;

public abstract class AbstractApiHandler implements ApiHandler {
}
