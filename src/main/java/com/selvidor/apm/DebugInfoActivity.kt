/*
 * Screen that shows debug information. It inflates its layout, hides the lin_more view, sets the
 * title text, and places a RelaInfoFragment in container_root to supply the content.
 */
package com.selvidor.apm

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selvidor.R
import com.selvidor.base.BaseActivity

class DebugInfoActivity : BaseActivity() {

    override fun isStatusBarTranslucent(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_info)
        findViewById<View>(R.id.lin_more).visibility = View.GONE
        findViewById<TextView>(R.id.txt_title).text = "Debug Info"

        // replace removes any fragment already in container_root, such as one restored after
        // recreation, so only the new one remains.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container_root, RelaInfoFragment())
        transaction.commit()
    }
}
