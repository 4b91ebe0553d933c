/*
 * Binds the activity_local_album layout, a ConstraintLayout root with six required child views,
 * and exposes those views as public final fields. inflate creates the layout and defers to bind.
 * bind throws a NullPointerException naming the first missing id instead of returning a partial
 * binding.
 */
package com.calverex.smart.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.album.R;

/**
 * Only bind can build instances, so every field is known to be non-null.
 */
public final class ActivityLocalAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView albumEmpty;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final RelativeLayout deleteFiles;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvCancel;

  private ActivityLocalAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView albumEmpty, @NonNull RecyclerView albumList,
      @NonNull RelativeLayout deleteFiles, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarTopView, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.albumEmpty = albumEmpty;
    this.albumList = albumList;
    this.deleteFiles = deleteFiles;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView attaches the root when asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_local_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run from album_empty to tv_cancel; the first failure ends the block and leaves its id
    // for the message, so later missing views go unreported.
    missingId: {
      id = R.id.album_empty;
      TextView albumEmpty = ViewBindings.findChildViewById(rootView, id);
      if (albumEmpty == null) {
        break missingId;
      }

      id = R.id.album_list;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.delete_files;
      RelativeLayout deleteFiles = ViewBindings.findChildViewById(rootView, id);
      if (deleteFiles == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityLocalAlbumBinding((ConstraintLayout) rootView, albumEmpty, albumList,
          deleteFiles, toolbarTitle, toolbarTopView, tvCancel);
    }
    // getResourceName gives the qualified name, so the exception shows which layout entry is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
