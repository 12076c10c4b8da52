/*
 * Gives typed access to the activity_observation_list layout: a RelativeLayout root with one
 * Button and one ListView, found by id in bind and stored as final fields. inflate creates the
 * tree from the layout and hands it to bind, which throws a NullPointerException naming the first
 * absent id, checking add_obs before listview.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.wfpsp.R;

public final class ActivityObservationListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addObs;

  @NonNull
  public final ListView listview;

  private ActivityObservationListBinding(@NonNull RelativeLayout rootView, @NonNull Button addObs,
      @NonNull ListView listview) {
    this.rootView = rootView;
    this.addObs = addObs;
    this.listview = listview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObservationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObservationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root itself comes back; attaching happens only
    // through the addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_observation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObservationListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_obs;
      Button addObs = ViewBindings.findChildViewById(rootView, id);
      if (addObs == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      return new ActivityObservationListBinding((RelativeLayout) rootView, addObs, listview);
    }
    // id still holds the lookup that failed, so the message names add_obs or listview depending on
    // which break was taken.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
