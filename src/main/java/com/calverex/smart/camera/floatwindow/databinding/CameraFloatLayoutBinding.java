/*
 * Binds the views of camera_float_layout to typed fields. inflate builds the tree from the layout
 * resource, and bind looks up four required children by ID under a ConstraintLayout root. If a
 * child is missing, bind throws a NullPointerException that names it, so the public fields are set
 * only when every view was found.
 */
package com.calverex.smart.camera.floatwindow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.floatwindow.R;
import com.calverex.smart.camera.floatwindow.view.FloatCameraView;

public final class CameraFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatCameraView tcvFloatCamera;

  @NonNull
  public final TextView tvFloatLoadingError;

  @NonNull
  public final View viewFloatCamera;

  @NonNull
  public final View viewFloatClose;

  private CameraFloatLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatCameraView tcvFloatCamera, @NonNull TextView tvFloatLoadingError,
      @NonNull View viewFloatCamera, @NonNull View viewFloatClose) {
    this.rootView = rootView;
    this.tcvFloatCamera = tcvFloatCamera;
    this.tvFloatLoadingError = tvFloatLoadingError;
    this.viewFloatCamera = viewFloatCamera;
    this.viewFloatClose = viewFloatClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; the view is added
    // to it afterwards only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFloatLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID looked up last, so after a break it names the child that was not found.
    int id;
    // Each null lookup breaks out of this labelled block, and the block returns only when all four
    // views are found, so reaching the code after it always means a view is missing.
    missingId: {
      id = R.id.tcv_float_camera;
      FloatCameraView tcvFloatCamera = ViewBindings.findChildViewById(rootView, id);
      if (tcvFloatCamera == null) {
        break missingId;
      }

      id = R.id.tv_float_loading_error;
      TextView tvFloatLoadingError = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatLoadingError == null) {
        break missingId;
      }

      id = R.id.view_float_camera;
      View viewFloatCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewFloatCamera == null) {
        break missingId;
      }

      id = R.id.view_float_close;
      View viewFloatClose = ViewBindings.findChildViewById(rootView, id);
      if (viewFloatClose == null) {
        break missingId;
      }

      // The cast expects the given root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CameraFloatLayoutBinding((ConstraintLayout) rootView, tcvFloatCamera,
          tvFloatLoadingError, viewFloatCamera, viewFloatClose);
    }
    // Turns the numeric ID into its resource name, ending in id/view_float_close for example, so
    // the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
