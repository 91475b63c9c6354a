/*
 * Declares an empty interface with no members.
 */
package com.selvidor.modules.welcome;

public interface WelcomeApi {
}
