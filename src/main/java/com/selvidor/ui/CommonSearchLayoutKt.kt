/*
 * Holds a private log tag for the search layout.
 */
@file:JvmName("CommonSearchLayoutKt")

package com.selvidor.ui

private const val LOG_TAG = "CommonSearchLayout"
