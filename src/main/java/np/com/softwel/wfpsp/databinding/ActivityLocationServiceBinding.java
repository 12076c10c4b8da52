/*
 * Holds typed references to the root RelativeLayout of the activity_location_service layout and to
 * its twelve TextViews, so a screen can read or set them without repeated id lookups. The inflate
 * overloads build the view tree from that layout and pass it to bind, and bind can also be called
 * on a tree that was inflated elsewhere. bind resolves each required id in a fixed order and stops
 * at the first one that is absent, throwing a NullPointerException that names it. Every field is
 * final and set once by the private constructor, so an instance stays tied to one view tree.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.wfpsp.R;

public final class ActivityLocationServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accuracy;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView editText1;

  @NonNull
  public final TextView editText2;

  @NonNull
  public final TextView editText3;

  @NonNull
  public final TextView editText4;

  @NonNull
  public final TextView elevation;

  @NonNull
  public final TextView gpsDate;

  @NonNull
  public final TextView lat;

  @NonNull
  public final TextView lon;

  @NonNull
  public final TextView noteForWait;

  @NonNull
  public final TextView tvWarning;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * views is null.
   */
  private ActivityLocationServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accuracy, @NonNull TextView editText, @NonNull TextView editText1,
      @NonNull TextView editText2, @NonNull TextView editText3, @NonNull TextView editText4,
      @NonNull TextView elevation, @NonNull TextView gpsDate, @NonNull TextView lat,
      @NonNull TextView lon, @NonNull TextView noteForWait, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.accuracy = accuracy;
    this.editText = editText;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.elevation = elevation;
    this.gpsDate = gpsDate;
    this.lat = lat;
    this.lon = lon;
    this.noteForWait = noteForWait;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Has no parent, so the root gets no layout parameters from one and is not attached anywhere.
   */
  @NonNull
  public static ActivityLocationServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives addView; when false,
   * parent may be null and is only used by the inflater to build the root's layout parameters.
   */
  @NonNull
  public static ActivityLocationServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflated root, not the parent, is returned and handed
    // to bind; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_location_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationServiceBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first missing view; if accuracy
    // is found but editText is not, id is still R.id.editText when control reaches the throw.
    int id;
    // Each break leaves this labelled block early and skips the constructor call; the block cannot
    // finish normally because it ends in a return.
    missingId: {
      id = R.id.accuracy;
      TextView accuracy = ViewBindings.findChildViewById(rootView, id);
      if (accuracy == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editText1;
      TextView editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.editText2;
      TextView editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.editText3;
      TextView editText3 = ViewBindings.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.editText4;
      TextView editText4 = ViewBindings.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }

      id = R.id.elevation;
      TextView elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      id = R.id.gps_date;
      TextView gpsDate = ViewBindings.findChildViewById(rootView, id);
      if (gpsDate == null) {
        break missingId;
      }

      id = R.id.lat;
      TextView lat = ViewBindings.findChildViewById(rootView, id);
      if (lat == null) {
        break missingId;
      }

      id = R.id.lon;
      TextView lon = ViewBindings.findChildViewById(rootView, id);
      if (lon == null) {
        break missingId;
      }

      id = R.id.note_for_wait;
      TextView noteForWait = ViewBindings.findChildViewById(rootView, id);
      if (noteForWait == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The cast requires the given tree's root to be a RelativeLayout, and a root of another
      // class fails here with a ClassCastException.
      return new ActivityLocationServiceBinding((RelativeLayout) rootView, accuracy, editText,
          editText1, editText2, editText3, editText4, elevation, gpsDate, lat, lon, noteForWait,
          tvWarning);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
