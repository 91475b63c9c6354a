/*
 * Callback shape for passing on an activity result's request code, result code and intent.
 */
package com.selvidor.flutter;

import android.content.Intent;

public interface OnActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
