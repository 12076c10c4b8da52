/*
 * Binds the activity_initial_details layout, rooted at a RelativeLayout, to ten child views: four
 * Spinners, two Buttons, two TextViews, a ProgressBar and an EditText. bind looks them up in field
 * order and hands them to the private constructor, the only place the fields are assigned. The
 * inflate overloads inflate the layout and pass its root to bind. Any missing ID ends the lookups
 * with an exception naming that ID.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.wfpsp.R;

public final class ActivityInitialDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner district;

  @NonNull
  public final Button getLocation;

  @NonNull
  public final ProgressBar gpsProgressBar;

  @NonNull
  public final TextView initdetails;

  @NonNull
  public final Spinner municipality;

  @NonNull
  public final Spinner projectCode;

  @NonNull
  public final Spinner province;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView tvRoad;

  @NonNull
  public final EditText visitDate;

  private ActivityInitialDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner district, @NonNull Button getLocation,
      @NonNull ProgressBar gpsProgressBar, @NonNull TextView initdetails,
      @NonNull Spinner municipality, @NonNull Spinner projectCode, @NonNull Spinner province,
      @NonNull Button save, @NonNull TextView tvRoad, @NonNull EditText visitDate) {
    this.rootView = rootView;
    this.district = district;
    this.getLocation = getLocation;
    this.gpsProgressBar = gpsProgressBar;
    this.initdetails = initdetails;
    this.municipality = municipality;
    this.projectCode = projectCode;
    this.province = province;
    this.save = save;
    this.tvRoad = tvRoad;
    this.visitDate = visitDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; the caller is responsible for
    // placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so the returned view is always the layout root
    // that bind expects; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_initial_details, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent before bind checks its views.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id tracks the current lookup. With municipality missing, district through initdetails are
      // found, the break fires at municipality, and id still holds R.id.municipality.
      id = R.id.district;
      Spinner district = ViewBindings.findChildViewById(rootView, id);
      if (district == null) {
        break missingId;
      }

      id = R.id.get_location;
      Button getLocation = ViewBindings.findChildViewById(rootView, id);
      if (getLocation == null) {
        break missingId;
      }

      id = R.id.gps_progress_bar;
      ProgressBar gpsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (gpsProgressBar == null) {
        break missingId;
      }

      id = R.id.initdetails;
      TextView initdetails = ViewBindings.findChildViewById(rootView, id);
      if (initdetails == null) {
        break missingId;
      }

      id = R.id.municipality;
      Spinner municipality = ViewBindings.findChildViewById(rootView, id);
      if (municipality == null) {
        break missingId;
      }

      id = R.id.projectCode;
      Spinner projectCode = ViewBindings.findChildViewById(rootView, id);
      if (projectCode == null) {
        break missingId;
      }

      id = R.id.province;
      Spinner province = ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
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

      // The RelativeLayout cast runs last, after all ten lookups, so a wrong root type only shows
      // up as ClassCastException once every child is present.
      return new ActivityInitialDetailsBinding((RelativeLayout) rootView, district, getLocation,
          gpsProgressBar, initdetails, municipality, projectCode, province, save, tvRoad,
          visitDate);
    }
    // Converts the failing numeric ID to its resource name, so the exception text identifies the
    // view, for example with a name ending in id/municipality.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
