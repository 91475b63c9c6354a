/*
 * Declares two constants, WINK and FANS, with no fields or behaviour.
 */
package com.selvidor.ui.widget

enum class HidingStatus {
    WINK, FANS
}
