/*
 * Wraps the activity_camera2_video_image layout, exposing its RelativeLayout root and seven child
 * views as typed final fields. Both inflate overloads end in bind, and bind is the only caller of
 * the private constructor, so every instance has all eight references set and none of them is
 * null. bind looks the children up by ID in a fixed order and throws on the first one it cannot
 * find. A caller therefore gets either a complete binding or an exception, never a partly filled
 * one.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import np.com.softwel.wfpsp.R;

public final class ActivityCamera2VideoImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton cameraImageButton2;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout llVideoButton;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final FloatingActionButton videoCancel;

  @NonNull
  public final EditText videoDesc;

  @NonNull
  public final FloatingActionButton videoOnlineImageButton;

  private ActivityCamera2VideoImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton cameraImageButton2, @NonNull Chronometer chronometer,
      @NonNull LinearLayout llVideoButton, @NonNull TextureView textureView,
      @NonNull FloatingActionButton videoCancel, @NonNull EditText videoDesc,
      @NonNull FloatingActionButton videoOnlineImageButton) {
    this.rootView = rootView;
    this.cameraImageButton2 = cameraImageButton2;
    this.chronometer = chronometer;
    this.llVideoButton = llVideoButton;
    this.textureView = textureView;
    this.videoCancel = videoCancel;
    this.videoDesc = videoDesc;
    this.videoOnlineImageButton = videoOnlineImageButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamera2VideoImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached until the caller places it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamera2VideoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns the layout root
    // itself rather than the parent and uses parent only to build layout params; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_camera2_video_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCamera2VideoImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the ID that
      // failed.
      id = R.id.cameraImageButton2;
      ImageButton cameraImageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageButton2 == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.llVideoButton;
      LinearLayout llVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (llVideoButton == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.videoCancel;
      FloatingActionButton videoCancel = ViewBindings.findChildViewById(rootView, id);
      if (videoCancel == null) {
        break missingId;
      }

      id = R.id.video_desc;
      EditText videoDesc = ViewBindings.findChildViewById(rootView, id);
      if (videoDesc == null) {
        break missingId;
      }

      id = R.id.videoOnlineImageButton;
      FloatingActionButton videoOnlineImageButton = ViewBindings.findChildViewById(rootView, id);
      if (videoOnlineImageButton == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root that is not a RelativeLayout
      // fails here with ClassCastException instead of the missing-view exception.
      return new ActivityCamera2VideoImageBinding((RelativeLayout) rootView, cameraImageButton2,
          chronometer, llVideoButton, textureView, videoCancel, videoDesc, videoOnlineImageButton);
    }
    // getResourceName turns the numeric ID into its full name; a missing chronometer, for example,
    // gives a message ending in id/chronometer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
