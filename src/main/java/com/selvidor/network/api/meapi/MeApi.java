/*
 * Declares a public class with no fields, methods or constructors beyond the default.
 */
package com.selvidor.network.api.meapi;

public class MeApi {
}
