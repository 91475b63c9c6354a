/*
 * Switches to the UI thread of the activity that NewFlutterBoost reports as current. There it
 * builds a WebViewActivity.DialogBean from the title, description, jump URL and logo, then
 * branches on the type string.
 */
package com.selvidor.modules.main.home.moments.web

import me.rela.rf_s_bridge.new_router.NewFlutterBoost

class ShareDialogHelper {
    fun showDialog(title: String, desc: String, jumpUrl: String, logo: String, type: String) {

        NewFlutterBoost.instance().currentActivity().runOnUiThread {
            WebViewActivity.DialogBean(title, desc, jumpUrl, logo)
            when (type) {
                "image" -> {
                }
                "common" -> {
                }
                else -> {

                }
            }
        }

    }
}
