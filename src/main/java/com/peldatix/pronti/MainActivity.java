/*
 * Android activity that adds nothing to FlutterActivity and inherits all of its behavior.
 */
package com.peldatix.pronti;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {}
