/*
 * Lifecycle callback interface in which every Application.ActivityLifecycleCallbacks method has an
 * empty default. An implementation only has to supply onBackstage.
 */
package com.ps.app.main.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnBackstageListener extends Application.ActivityLifecycleCallbacks {
   /**
    * The lifecycle defaults below never call this method. An implementation registered for
    * lifecycle callbacks must override the hooks it needs and invoke this itself.
    */
   void onBackstage(boolean isBack);

   @Override
   default void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
   }

   @Override
   default void onActivityStarted(@NonNull Activity activity) {
   }

   @Override
   default void onActivityResumed(@NonNull Activity activity) {
   }

   @Override
   default void onActivityPaused(@NonNull Activity activity) {
   }

   @Override
   default void onActivityStopped(@NonNull Activity activity) {
   }

   @Override
   default void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
   }

   @Override
   default void onActivityDestroyed(@NonNull Activity activity) {
   }
}
