/*
 * Binds the activity_initial_details_edit layout, rooted at a RelativeLayout, to ten child views:
 * four EditTexts, two Spinners, two Buttons and two TextViews. The inflate overloads inflate the
 * layout and hand its root to bind. bind resolves each ID in field order and builds the binding
 * through the private constructor only when all ten are found. Otherwise it throws, naming the
 * first absent ID.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.wfpsp.R;

public final class ActivityInitialDetailsEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText districtE;

  @NonNull
  public final Button getLocationE;

  /**
   * Uses the same ID name, initdetails, as the other initial-details layout. R.id values are
   * shared across the app, so the lookup finds the right view because bind searches only under
   * this layout's root.
   */
  @NonNull
  public final TextView initdetails;

  @NonNull
  public final Spinner projectCodeEdit;

  @NonNull
  public final Spinner provinceE;

  @NonNull
  public final EditText roadCodeE;

  @NonNull
  public final EditText roadNameE;

  @NonNull
  public final Button saveE;

  @NonNull
  public final TextView tvRoad;

  @NonNull
  public final EditText visitDate;

  private ActivityInitialDetailsEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText districtE, @NonNull Button getLocationE, @NonNull TextView initdetails,
      @NonNull Spinner projectCodeEdit, @NonNull Spinner provinceE, @NonNull EditText roadCodeE,
      @NonNull EditText roadNameE, @NonNull Button saveE, @NonNull TextView tvRoad,
      @NonNull EditText visitDate) {
    this.rootView = rootView;
    this.districtE = districtE;
    this.getLocationE = getLocationE;
    this.initdetails = initdetails;
    this.projectCodeEdit = projectCodeEdit;
    this.provinceE = provinceE;
    this.roadCodeE = roadCodeE;
    this.roadNameE = roadNameE;
    this.saveE = saveE;
    this.tvRoad = tvRoad;
    this.visitDate = visitDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialDetailsEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and without container layout params for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialDetailsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent, so the inflater returns the layout root rather
    // than parent; attaching is done explicitly below, before bind runs.
    View root = inflater.inflate(R.layout.activity_initial_details_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialDetailsEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each step records its ID before searching. If roadNameE alone is absent, six lookups
      // succeed and id is left at R.id.roadNameE for the message.
      id = R.id.districtE;
      EditText districtE = ViewBindings.findChildViewById(rootView, id);
      if (districtE == null) {
        break missingId;
      }

      id = R.id.get_locationE;
      Button getLocationE = ViewBindings.findChildViewById(rootView, id);
      if (getLocationE == null) {
        break missingId;
      }

      id = R.id.initdetails;
      TextView initdetails = ViewBindings.findChildViewById(rootView, id);
      if (initdetails == null) {
        break missingId;
      }

      id = R.id.projectCodeEdit;
      Spinner projectCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (projectCodeEdit == null) {
        break missingId;
      }

      id = R.id.provinceE;
      Spinner provinceE = ViewBindings.findChildViewById(rootView, id);
      if (provinceE == null) {
        break missingId;
      }

      id = R.id.roadCodeE;
      EditText roadCodeE = ViewBindings.findChildViewById(rootView, id);
      if (roadCodeE == null) {
        break missingId;
      }

      id = R.id.roadNameE;
      EditText roadNameE = ViewBindings.findChildViewById(rootView, id);
      if (roadNameE == null) {
        break missingId;
      }

      id = R.id.saveE;
      Button saveE = ViewBindings.findChildViewById(rootView, id);
      if (saveE == null) {
        break missingId;
      }

      id = R.id.tv_road;
      TextView tvRoad = ViewBindings.findChildViewById(rootView, id);
      if (tvRoad == null) {
        break missingId;
      }

      id = R.id.visit_date;
      EditText visitDate = ViewBindings.findChildViewById(rootView, id);
      if (visitDate == null) {
        break missingId;
      }

      // Built only after all ten views are non-null; the RelativeLayout cast of the root is the
      // last step that can fail.
      return new ActivityInitialDetailsEditBinding((RelativeLayout) rootView, districtE,
          getLocationE, initdetails, projectCodeEdit, provinceE, roadCodeE, roadNameE, saveE,
          tvRoad, visitDate);
    }
    // Resolves the failing ID to its full resource name, so the message ends in something like
    // id/roadNameE rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
