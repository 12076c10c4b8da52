/*
 * Gives typed access to the activity_video_recordd layout: a LinearLayout root holding a Button,
 * an EditText and a FrameLayout, all required. inflate builds the tree and delegates to bind,
 * which finds the three ids in the order mybutton, video_desc, videoview and throws a
 * NullPointerException naming the first one that is absent. The resulting object holds final
 * references, so it binds exactly one inflated tree.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.wfpsp.R;

public final class ActivityVideoRecorddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mybutton;

  @NonNull
  public final EditText videoDesc;

  @NonNull
  public final FrameLayout videoview;

  private ActivityVideoRecorddBinding(@NonNull LinearLayout rootView, @NonNull Button mybutton,
      @NonNull EditText videoDesc, @NonNull FrameLayout videoview) {
    this.rootView = rootView;
    this.mybutton = mybutton;
    this.videoDesc = videoDesc;
    this.videoview = videoview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecorddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRecorddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the LinearLayout root itself for bind; when attachToParent is
    // true the caller must supply a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_video_recordd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecorddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mybutton;
      Button mybutton = ViewBindings.findChildViewById(rootView, id);
      if (mybutton == null) {
        break missingId;
      }

      id = R.id.video_desc;
      EditText videoDesc = ViewBindings.findChildViewById(rootView, id);
      if (videoDesc == null) {
        break missingId;
      }

      id = R.id.videoview;
      // videoview is declared as a FrameLayout, so the view with this id must be a FrameLayout or
      // a subclass, or the assignment throws ClassCastException.
      FrameLayout videoview = ViewBindings.findChildViewById(rootView, id);
      if (videoview == null) {
        break missingId;
      }

      return new ActivityVideoRecorddBinding((LinearLayout) rootView, mybutton, videoDesc,
          videoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
