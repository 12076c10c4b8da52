/*
 * Inflates every generated view binding of the app's layouts under the app theme. It then checks
 * that each bound field holds a view of its declared type. Each class is reached by reflection:
 * its static inflate(LayoutInflater) is invoked with a null receiver, and its public non-static
 * fields are read from the result.
 */
package np.com.softwel.wfpsp.databinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import np.com.softwel.wfpsp.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    private val bindings = listOf(
        ActivityCamera2VideoImageBinding::class.java,
        ActivityGoogleMapBinding::class.java,
        ActivityHomeBinding::class.java,
        ActivityInitialDetailsBinding::class.java,
        ActivityInitialDetailsEditBinding::class.java,
        ActivityLocationServiceBinding::class.java,
        ActivityNewConstructionObservationBinding::class.java,
        ActivityObservationListBinding::class.java,
        ActivitySplashScreenBinding::class.java,
        ActivityVideoRecordTestBinding::class.java,
        ActivityVideoRecorddBinding::class.java,
        DropdownSpinnerBgBinding::class.java,
    )

    @Test
    fun everyBindingFindsEachViewItNamesWithItsType() {
        // A bare AppCompatActivity gives the inflater a context. The app theme is set so that
        // themed attributes in the layouts resolve.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.Theme_WFPSP)
        val inflater = LayoutInflater.from(activity)
        for (type in bindings) {
            val binding = type.getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater) as ViewBinding
            assertNotNull(type.simpleName, binding.root)
            // Static fields are skipped, so only bound views are checked. isInstance is false for
            // null, so a view the layout lacks fails too.
            for (field in type.fields.filter { !Modifier.isStatic(it.modifiers) }) {
                val view = field.get(binding)
                assertTrue("${type.simpleName}.${field.name}", field.type.isInstance(view))
            }
        }
    }
}
