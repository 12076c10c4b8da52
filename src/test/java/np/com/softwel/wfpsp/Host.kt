/*
 * Fits the Robolectric JVM with what the app's code finds on a device: mounted external storage
 * with an "sdcard" folder, runtime permissions and the all-files app op either granted or
 * withheld, a symbolic link from the fixed /data/data/<package> path to the app's real data
 * folder, and an empty FileProvider cache. prepare must run at the start of each test, before any
 * activity or database is built, and it returns the Application that later steps use. waitFor
 * drains the main looper and then tests a condition, again and again, so work finished on other
 * threads can post its result before the check.
 */
package np.com.softwel.wfpsp

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files

/**
 * What a phone has and the Robolectric host lacks: shared storage, the permissions a user grants,
 * and the app's data folder at /data/data/np.com.softwel.wfpsp, where the code copies the live
 * database to and from. Shared by the tests and the start.
 */
object Host {
    /**
     * The permissions that prepare grants together when grant is true; the array is spread into
     * grantPermissions as varargs.
     */
    val ALL_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /** Storage and the data folder link; permissions only when grant is true. */
    fun prepare(grant: Boolean = true): Application {
        // The Application that Robolectric created for the current test, not one kept from an
        // earlier test.
        val app: Application = RuntimeEnvironment.getApplication()
        // Environment then reports mounted storage, so code that checks the storage state goes on
        // to write files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("sdcard")
        // With grant false nothing is granted here, so every permission stays denied for this
        // test.
        if (grant) shadowOf(app).grantPermissions(*ALL_PERMISSIONS)
        // "All files access" is an app op that the user switches in the settings.
        app.getSystemService(AppOpsManager::class.java).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (grant) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED
        )
        // Runs after storage is set up and before the cache is cleared.
        linkDataFolder(app)
        // A phone starts each run in a new process; this JVM keeps FileProvider's cached roots,
        // which point into the previous test's folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        return app
    }

    /** Lets the main thread run until done() holds, as the app's background work finishes. */
    fun waitFor(what: String, seconds: Long = 20, done: () -> Boolean) {
        // The deadline in wall-clock milliseconds; with the default 20 seconds it is now + 20000.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            // Runs every main-looper task that is due now, so results that workers posted reach
            // the UI before done() is asked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Throws IllegalStateException only after a failed check, so a condition that first
            // holds on the last pass still passes.
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            // Gives worker threads real time to progress between passes.
            Thread.sleep(20)
        }
    }

    private fun linkDataFolder(app: Application) {
        val link = File("/data/data/${app.packageName}").toPath()
        Files.createDirectories(link.parent)
        // Removes a link left by an earlier test; createSymbolicLink would otherwise throw
        // FileAlreadyExistsException.
        Files.deleteIfExists(link)
        Files.createSymbolicLink(link, app.dataDir.toPath())
        // Makes sure a databases folder exists as a target for database files copied into the data
        // folder.
        File(app.dataDir, "databases").mkdirs()
    }
}
