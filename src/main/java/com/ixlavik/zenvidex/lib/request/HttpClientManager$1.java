/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixlavik.zenvidex.lib.request;

class HttpClientManager$1 {
}
