/*
 * Wraps the activity_video_record_test layout, whose root is itself the only view bound: a
 * FrameLayout returned both by getRoot and through the public container field. bind needs no id
 * lookups, so its only failure cases are a null root or a root that is not a FrameLayout.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import np.com.softwel.wfpsp.R;

public final class ActivityVideoRecordTestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityVideoRecordTestBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecordTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_record_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordTestBinding bind(@NonNull View rootView) {
    // Needed because casting null to FrameLayout does not throw, so without it a null root would
    // be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and rootView are the same object, so anything done through one is seen through the
    // other.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityVideoRecordTestBinding((FrameLayout) rootView, container);
  }
}
