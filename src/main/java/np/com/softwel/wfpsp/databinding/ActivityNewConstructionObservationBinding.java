/*
 * Binds the activity_new_construction_observation layout: a RelativeLayout root holding 27
 * required child views, among them three Spinners, eight EditTexts, seven Buttons, two GridViews,
 * two ImageViews, a TableLayout and four TextViews, each exposed as a public final field. inflate
 * creates the view tree and delegates to bind, which resolves the ids in declaration order and
 * builds the instance only when all 27 are found. The first absent id ends the lookup and is
 * reported by name in a NullPointerException, so a partly bound object never exists. Fields refer
 * to the very views in the tree, so edits made through them act on that tree.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.softwel.wfpsp.R;

/**
 * Implements ViewBinding so code that handles bindings in general can reach the root through
 * getRoot without knowing this class.
 */
public final class ActivityNewConstructionObservationBinding implements ViewBinding {
  /**
   * The layout's outermost view; the cast in bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final Spinner constructionType;

  @NonNull
  public final EditText elevation;

  @NonNull
  public final EditText etGpsDate;

  @NonNull
  public final EditText etImgCaption;

  @NonNull
  public final GridView gvImage;

  @NonNull
  public final GridView gvVideo;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final EditText latitude;

  @NonNull
  public final Button latlong;

  @NonNull
  public final EditText location;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final Spinner obsCategory;

  @NonNull
  public final EditText observationNotes;

  @NonNull
  public final EditText other;

  @NonNull
  public final Spinner qualityRating;

  @NonNull
  public final Button record;

  @NonNull
  public final Button save;

  @NonNull
  public final Button stop;

  @NonNull
  public final TableLayout tlAudioList;

  @NonNull
  public final TextView tvAudioName;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final TextView tvRecordingText;

  @NonNull
  public final TextView tvVideo;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument here is null; the
   * parameter order must match the argument list in bind exactly, since many parameters share a
   * type and a swap would still compile.
   */
  private ActivityNewConstructionObservationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnPlay, @NonNull Button btnStop,
      @NonNull Spinner constructionType, @NonNull EditText elevation, @NonNull EditText etGpsDate,
      @NonNull EditText etImgCaption, @NonNull GridView gvImage, @NonNull GridView gvVideo,
      @NonNull ImageView ivImage, @NonNull ImageView ivVideo, @NonNull EditText latitude,
      @NonNull Button latlong, @NonNull EditText location, @NonNull EditText longitude,
      @NonNull Spinner obsCategory, @NonNull EditText observationNotes, @NonNull EditText other,
      @NonNull Spinner qualityRating, @NonNull Button record, @NonNull Button save,
      @NonNull Button stop, @NonNull TableLayout tlAudioList, @NonNull TextView tvAudioName,
      @NonNull TextView tvImage, @NonNull TextView tvRecordingText, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
    this.constructionType = constructionType;
    this.elevation = elevation;
    this.etGpsDate = etGpsDate;
    this.etImgCaption = etImgCaption;
    this.gvImage = gvImage;
    this.gvVideo = gvVideo;
    this.ivImage = ivImage;
    this.ivVideo = ivVideo;
    this.latitude = latitude;
    this.latlong = latlong;
    this.location = location;
    this.longitude = longitude;
    this.obsCategory = obsCategory;
    this.observationNotes = observationNotes;
    this.other = other;
    this.qualityRating = qualityRating;
    this.record = record;
    this.save = save;
    this.stop = stop;
    this.tlAudioList = tlAudioList;
    this.tvAudioName = tvAudioName;
    this.tvImage = tvImage;
    this.tvRecordingText = tvRecordingText;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewConstructionObservationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToParent false; the caller
    // attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  /**
   * parent is needed when attachToParent is true, since it receives addView; otherwise it may be
   * null and only guides the inflater in creating the root's layout parameters.
   */
  @NonNull
  public static ActivityNewConstructionObservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout root itself,
    // which bind needs as its starting point.
    View root = inflater.inflate(R.layout.activity_new_construction_observation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewConstructionObservationBinding bind(@NonNull View rootView) {
    // Last id tried; on a break it identifies the missing view for the error message.
    int id;
    missingId: {
      // Lookups run in the same order as the fields are declared; with several views missing, only
      // the first in this order is reported, so if both btn_play and save are absent the message
      // names btn_play.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_play;
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.construction_type;
      // findChildViewById is generic, so its result is cast to the local's declared type; a view
      // with this id but of another class, such as a TextView in place of a Spinner, fails here
      // with a ClassCastException rather than through the missing-id path.
      Spinner constructionType = ViewBindings.findChildViewById(rootView, id);
      if (constructionType == null) {
        break missingId;
      }

      id = R.id.elevation;
      EditText elevation = ViewBindings.findChildViewById(rootView, id);
      if (elevation == null) {
        break missingId;
      }

      id = R.id.et_gps_date;
      EditText etGpsDate = ViewBindings.findChildViewById(rootView, id);
      if (etGpsDate == null) {
        break missingId;
      }

      id = R.id.et_img_caption;
      EditText etImgCaption = ViewBindings.findChildViewById(rootView, id);
      if (etImgCaption == null) {
        break missingId;
      }

      id = R.id.gv_image;
      GridView gvImage = ViewBindings.findChildViewById(rootView, id);
      if (gvImage == null) {
        break missingId;
      }

      id = R.id.gv_video;
      GridView gvVideo = ViewBindings.findChildViewById(rootView, id);
      if (gvVideo == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.latitude;
      EditText latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.latlong;
      Button latlong = ViewBindings.findChildViewById(rootView, id);
      if (latlong == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.longitude;
      EditText longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.obs_category;
      Spinner obsCategory = ViewBindings.findChildViewById(rootView, id);
      if (obsCategory == null) {
        break missingId;
      }

      id = R.id.observation_notes;
      EditText observationNotes = ViewBindings.findChildViewById(rootView, id);
      if (observationNotes == null) {
        break missingId;
      }

      id = R.id.other;
      EditText other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.quality_rating;
      Spinner qualityRating = ViewBindings.findChildViewById(rootView, id);
      if (qualityRating == null) {
        break missingId;
      }

      id = R.id.record;
      Button record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.stop;
      Button stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.tl_audio_list;
      TableLayout tlAudioList = ViewBindings.findChildViewById(rootView, id);
      if (tlAudioList == null) {
        break missingId;
      }

      id = R.id.tv_audio_name;
      TextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioName == null) {
        break missingId;
      }

      id = R.id.tv_image;
      TextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tv_recording_text;
      TextView tvRecordingText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingText == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned a view; the root is cast to RelativeLayout, so a
      // layout whose root is of another class throws ClassCastException at this point.
      return new ActivityNewConstructionObservationBinding((RelativeLayout) rootView, btnCancel,
          btnPlay, btnStop, constructionType, elevation, etGpsDate, etImgCaption, gvImage, gvVideo,
          ivImage, ivVideo, latitude, latlong, location, longitude, obsCategory, observationNotes,
          other, qualityRating, record, save, stop, tlAudioList, tvAudioName, tvImage,
          tvRecordingText, tvVideo);
    }
    // The label and this local share the name missingId without conflict because Java keeps labels
    // and variables in separate namespaces; getResourceName converts the stored id to its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
