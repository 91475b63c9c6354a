// Stand-in for the Flutter embedding: a plain Application (no Flutter loader to start).
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
