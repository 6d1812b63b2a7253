/*
 * Package-private class with no fields, methods, or supertype beyond Object.
 */
package com.galnolia.engineview.sdk.engine;

class InkModelClosure3 {
}
