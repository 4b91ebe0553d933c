/*
 * Holds typed references to the seventeen required views of the activity_album_content layout plus
 * its ConstraintLayout root. inflate builds the layout and passes it to bind. bind finds every
 * view by id in a fixed order. It either returns a binding whose fields are all non-null or throws
 * a NullPointerException naming the first id it could not find. Callers read the public final
 * fields directly, and none of them change after construction.
 */
package com.calverex.smart.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.album.R;
import com.calverex.smart.uispecs.component.SeekBar;

/**
 * Instances come only from bind, since the constructor is private, so every field has passed its
 * null check.
 */
public final class ActivityAlbumContentBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the view it receives to ConstraintLayout, so a
   * root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumBirdIdentity;

  @NonNull
  public final ImageView albumDelete;

  @NonNull
  public final ImageView albumDownload;

  @NonNull
  public final LinearLayout albumOpera;

  @NonNull
  public final ImageView albumShare;

  @NonNull
  public final TextView albumSubtitle;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final ViewPager2 albumViewpager2;

  @NonNull
  public final ImageView animBirdRecognition;

  @NonNull
  public final ConstraintLayout birdRecognitionLayout;

  @NonNull
  public final LinearLayout birdRecognitionLoadingLayout;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final ImageView ivBirdRecognitionClose;

  @NonNull
  public final TextView mgCurrentTime;

  @NonNull
  public final TextView mgTotalTime;

  /**
   * Typed as the uispecs SeekBar, not android.widget.SeekBar; a different class under this id
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final SeekBar mgVideoSeekBar;

  @NonNull
  public final Toolbar toolbarTopView;

  /**
   * Only stores the references; all checking happens in bind.
   */
  private ActivityAlbumContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumBirdIdentity, @NonNull ImageView albumDelete,
      @NonNull ImageView albumDownload, @NonNull LinearLayout albumOpera,
      @NonNull ImageView albumShare, @NonNull TextView albumSubtitle,
      @NonNull TextView albumTitle, @NonNull ViewPager2 albumViewpager2,
      @NonNull ImageView animBirdRecognition, @NonNull ConstraintLayout birdRecognitionLayout,
      @NonNull LinearLayout birdRecognitionLoadingLayout, @NonNull ConstraintLayout clToolBar,
      @NonNull ImageView ivBirdRecognitionClose, @NonNull TextView mgCurrentTime,
      @NonNull TextView mgTotalTime, @NonNull SeekBar mgVideoSeekBar,
      @NonNull Toolbar toolbarTopView) {
    this.rootView = rootView;
    this.albumBirdIdentity = albumBirdIdentity;
    this.albumDelete = albumDelete;
    this.albumDownload = albumDownload;
    this.albumOpera = albumOpera;
    this.albumShare = albumShare;
    this.albumSubtitle = albumSubtitle;
    this.albumTitle = albumTitle;
    this.albumViewpager2 = albumViewpager2;
    this.animBirdRecognition = animBirdRecognition;
    this.birdRecognitionLayout = birdRecognitionLayout;
    this.birdRecognitionLoadingLayout = birdRecognitionLoadingLayout;
    this.clToolBar = clToolBar;
    this.ivBirdRecognitionClose = ivBirdRecognitionClose;
    this.mgCurrentTime = mgCurrentTime;
    this.mgTotalTime = mgTotalTime;
    this.mgVideoSeekBar = mgVideoSeekBar;
    this.toolbarTopView = toolbarTopView;
  }

  /**
   * Satisfies ViewBinding so generic callers can reach the root, for example to pass it to
   * setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAlbumContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params that suit it; attaching is left
    // to the explicit addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_album_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the new root goes through the same checks as a view bound directly.
    return bind(root);
  }

  /**
   * Accepts an already inflated root, for example one set on an activity, and checks every
   * required child before building the binding.
   */
  @NonNull
  public static ActivityAlbumContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this block skips the return and falls through to the throw, with id still
    // holding the failed lookup. Lookups run in field order, so if both album_delete and
    // toolbar_top_view are missing, only album_delete is reported.
    missingId: {
      id = R.id.album_bird_identity;
      ImageView albumBirdIdentity = ViewBindings.findChildViewById(rootView, id);
      if (albumBirdIdentity == null) {
        break missingId;
      }

      id = R.id.album_delete;
      ImageView albumDelete = ViewBindings.findChildViewById(rootView, id);
      if (albumDelete == null) {
        break missingId;
      }

      id = R.id.album_download;
      ImageView albumDownload = ViewBindings.findChildViewById(rootView, id);
      if (albumDownload == null) {
        break missingId;
      }

      id = R.id.album_opera;
      LinearLayout albumOpera = ViewBindings.findChildViewById(rootView, id);
      if (albumOpera == null) {
        break missingId;
      }

      id = R.id.album_share;
      ImageView albumShare = ViewBindings.findChildViewById(rootView, id);
      if (albumShare == null) {
        break missingId;
      }

      id = R.id.album_subtitle;
      TextView albumSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (albumSubtitle == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.album_viewpager2;
      ViewPager2 albumViewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (albumViewpager2 == null) {
        break missingId;
      }

      id = R.id.anim_bird_recognition;
      ImageView animBirdRecognition = ViewBindings.findChildViewById(rootView, id);
      if (animBirdRecognition == null) {
        break missingId;
      }

      id = R.id.bird_recognition_layout;
      ConstraintLayout birdRecognitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (birdRecognitionLayout == null) {
        break missingId;
      }

      id = R.id.bird_recognition_loading_layout;
      LinearLayout birdRecognitionLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (birdRecognitionLoadingLayout == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.iv_bird_recognition_close;
      ImageView ivBirdRecognitionClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBirdRecognitionClose == null) {
        break missingId;
      }

      id = R.id.mg_current_time;
      TextView mgCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (mgCurrentTime == null) {
        break missingId;
      }

      id = R.id.mg_total_time;
      TextView mgTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (mgTotalTime == null) {
        break missingId;
      }

      id = R.id.mg_video_seek_bar;
      SeekBar mgVideoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mgVideoSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new ActivityAlbumContentBinding((ConstraintLayout) rootView, albumBirdIdentity,
          albumDelete, albumDownload, albumOpera, albumShare, albumSubtitle, albumTitle,
          albumViewpager2, animBirdRecognition, birdRecognitionLayout,
          birdRecognitionLoadingLayout, clToolBar, ivBirdRecognitionClose, mgCurrentTime,
          mgTotalTime, mgVideoSeekBar, toolbarTopView);
    }
    // Turns the numeric id into its full package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
