/*
 * Binds the dropdown_spinner_bg layout, which consists of a single TextView that is itself the
 * root, so there are no child fields and no id lookups. inflate creates that TextView and bind
 * wraps it after a null check; getRoot hands the same TextView back.
 */
package np.com.softwel.wfpsp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import np.com.softwel.wfpsp.R;

public final class DropdownSpinnerBgBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private DropdownSpinnerBgBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownSpinnerBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownSpinnerBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dropdown_spinner_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownSpinnerBgBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what stops a null root from being wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DropdownSpinnerBgBinding((TextView) rootView);
  }
}
