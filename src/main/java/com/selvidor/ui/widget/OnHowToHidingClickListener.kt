/*
 * Callback that HidingStatusView invokes when its how-to link is tapped, before it opens VIP
 * settings.
 */
package com.selvidor.ui.widget

interface OnHowToHidingClickListener {
    fun onHowToHiding()
}
