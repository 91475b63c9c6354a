/*
 * Declares a delegate built around an AppCompatActivity, with a single loadResources entry point.
 */
package com.selvidor.modules.gallery

import androidx.appcompat.app.AppCompatActivity

class ImagePickerDelegate(activity: AppCompatActivity) {

    fun loadResources() {
    }
}
