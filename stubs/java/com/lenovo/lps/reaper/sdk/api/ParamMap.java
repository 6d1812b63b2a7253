package com.lenovo.lps.reaper.sdk.api;

import java.util.LinkedHashMap;

/**
 * Stand-in for the vendor analytics SDK's event parameters (not served here): the names and
 * values of one event.
 */
public final class ParamMap extends LinkedHashMap<String, String> {
}
