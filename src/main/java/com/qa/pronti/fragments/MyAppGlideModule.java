/*
 * Registers the app's module with Glide's annotation processor, keeping default settings.
 */
package com.qa.pronti.fragments;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
