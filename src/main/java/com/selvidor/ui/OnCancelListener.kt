/*
 * Single-method callback, onCancel, through which a cancel action is reported.
 */
package com.selvidor.ui

interface OnCancelListener {
    fun onCancel()
}
