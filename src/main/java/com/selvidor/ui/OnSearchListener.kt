/*
 * Callback that receives the text of a search through onSearch.
 */
package com.selvidor.ui

interface OnSearchListener {

    fun onSearch(text: String)
}
