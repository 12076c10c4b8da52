// Stand-in for the view binding runtime's interface, which no registry here serves.
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
    /** The layout's root view. */
    View getRoot();
}
