/*
 * Callback, onSearchTextChanged, that receives search text as a String.
 */
package com.selvidor.ui

interface OnSearchTextChangedListener {
    fun onSearchTextChanged(text: String)
}
