/*
 * Interface with no methods, so implementing it as InkModel does adds no obligation.
 */
package com.galnolia.engineview.sdk.engine;

public interface InkFunc {

}
