// Stand-in for the Flutter engine's FlutterActivity, which no registry here serves: a plain Activity, so that
// com.peldatix.pronti.MainActivity compiles. It runs no Flutter code.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
