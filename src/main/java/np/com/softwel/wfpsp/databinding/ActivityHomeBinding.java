/*
 * Binds the activity_home layout, rooted at a ScrollView, to fifteen child views: six CardViews,
 * two LinearLayouts, a ProgressBar and six TextViews. The inflate overloads route into bind, which
 * resolves each child by ID in the same order as the constructor parameters and only then builds
 * the binding. Each public field is therefore assigned once and is non-null. A layout lacking any
 * of the fifteen IDs produces an exception naming the first missing one instead of a binding.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.wfpsp.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Typed as ScrollView so getRoot can return the concrete root type without the caller having to
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView cvEditMonitoring;

  @NonNull
  public final CardView cvNewMonitoring;

  @NonNull
  public final CardView cvSync;

  @NonNull
  public final CardView cvUpload;

  @NonNull
  public final CardView cvUtility;

  @NonNull
  public final CardView cvViewMap;

  @NonNull
  public final LinearLayout llForms;

  @NonNull
  public final LinearLayout llUtility;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvEditMonitoring;

  @NonNull
  public final TextView tvNewMonitoring;

  @NonNull
  public final TextView tvSync;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvUtility;

  @NonNull
  public final TextView tvViewMap;

  /**
   * Private, so bind is the only code that creates a binding, and it passes only views it has
   * already checked for null.
   */
  private ActivityHomeBinding(@NonNull ScrollView rootView, @NonNull CardView cvEditMonitoring,
      @NonNull CardView cvNewMonitoring, @NonNull CardView cvSync, @NonNull CardView cvUpload,
      @NonNull CardView cvUtility, @NonNull CardView cvViewMap, @NonNull LinearLayout llForms,
      @NonNull LinearLayout llUtility, @NonNull ProgressBar progressBar,
      @NonNull TextView tvEditMonitoring, @NonNull TextView tvNewMonitoring, @NonNull TextView tvSync,
      @NonNull TextView tvUpload, @NonNull TextView tvUtility, @NonNull TextView tvViewMap) {
    this.rootView = rootView;
    this.cvEditMonitoring = cvEditMonitoring;
    this.cvNewMonitoring = cvNewMonitoring;
    this.cvSync = cvSync;
    this.cvUpload = cvUpload;
    this.cvUtility = cvUtility;
    this.cvViewMap = cvViewMap;
    this.llForms = llForms;
    this.llUtility = llUtility;
    this.progressBar = progressBar;
    this.tvEditMonitoring = tvEditMonitoring;
    this.tvNewMonitoring = tvNewMonitoring;
    this.tvSync = tvSync;
    this.tvUpload = tvUpload;
    this.tvUtility = tvUtility;
    this.tvViewMap = tvViewMap;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment; the returned root stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so the inflater always returns the layout root and the
    // explicit addView below does the attaching. Without this, an attached inflate would return
    // the parent, and bind would search and cast the parent instead.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each lookup first stores its ID in id so a break leaves the failing ID behind for the
      // message. For example, if only tv_sync is absent, the first eleven lookups succeed and id
      // ends as R.id.tv_sync.
      id = R.id.cv_edit_monitoring;
      CardView cvEditMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (cvEditMonitoring == null) {
        break missingId;
      }

      id = R.id.cv_new_monitoring;
      CardView cvNewMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (cvNewMonitoring == null) {
        break missingId;
      }

      id = R.id.cv_sync;
      CardView cvSync = ViewBindings.findChildViewById(rootView, id);
      if (cvSync == null) {
        break missingId;
      }

      id = R.id.cv_upload;
      CardView cvUpload = ViewBindings.findChildViewById(rootView, id);
      if (cvUpload == null) {
        break missingId;
      }

      id = R.id.cv_utility;
      CardView cvUtility = ViewBindings.findChildViewById(rootView, id);
      if (cvUtility == null) {
        break missingId;
      }

      id = R.id.cv_view_map;
      CardView cvViewMap = ViewBindings.findChildViewById(rootView, id);
      if (cvViewMap == null) {
        break missingId;
      }

      id = R.id.ll_forms;
      LinearLayout llForms = ViewBindings.findChildViewById(rootView, id);
      if (llForms == null) {
        break missingId;
      }

      id = R.id.ll_utility;
      LinearLayout llUtility = ViewBindings.findChildViewById(rootView, id);
      if (llUtility == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_edit_monitoring;
      TextView tvEditMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (tvEditMonitoring == null) {
        break missingId;
      }

      id = R.id.tv_new_monitoring;
      TextView tvNewMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMonitoring == null) {
        break missingId;
      }

      id = R.id.tv_sync;
      TextView tvSync = ViewBindings.findChildViewById(rootView, id);
      if (tvSync == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.tv_utility;
      TextView tvUtility = ViewBindings.findChildViewById(rootView, id);
      if (tvUtility == null) {
        break missingId;
      }

      id = R.id.tv_view_map;
      TextView tvViewMap = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMap == null) {
        break missingId;
      }

      // The ScrollView cast is reached only when all fifteen views were found; a root of another
      // type fails here with ClassCastException.
      return new ActivityHomeBinding((ScrollView) rootView, cvEditMonitoring, cvNewMonitoring,
          cvSync, cvUpload, cvUtility, cvViewMap, llForms, llUtility, progressBar,
          tvEditMonitoring, tvNewMonitoring, tvSync, tvUpload, tvUtility, tvViewMap);
    }
    // The name comes from the app's resources in package:id/name form, so the message shows the
    // layout ID, such as one ending in id/tv_sync, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
