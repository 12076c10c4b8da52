/*
 * Handles the OkHttp result of a file upload started from HomeActivity. OkHttp calls it off the
 * main thread, so both paths switch to the UI thread before dismissing the activity's progress
 * dialog. A successful response moves f to uploadedFile and reloads the upload list, while a
 * failure only shows a toast.
 */
package np.com.softwel.wfpsp.activities

import android.util.Log
import android.widget.Toast
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class UploadCallback(
        private val activity: HomeActivity,
        private val f: File,
        private val uploadedFile: File) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        activity.runOnUiThread {
            activity.pDialog.dismiss()
            Toast.makeText(activity, "File Upload Failed", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Only the status is read, and it stays readable once the response is closed.
        response.close()
        activity.runOnUiThread {
            activity.pDialog.dismiss()
            // A non-success status only dismisses the dialog. No message is shown, and f stays
            // where it was.
            if (response.isSuccessful) {
                Toast.makeText(activity, "Uploading is about to complete", Toast.LENGTH_SHORT).show()
                // renameTo returns false if the move fails. The result is only logged, and the
                // list is reloaded either way.
                val isUploaded = f.renameTo(uploadedFile)
                Log.d("Upload", "File name: ${activity._report}, isUploaded: $isUploaded")
                activity.tabLoadListViewDataForUpload()
                Toast.makeText(activity, "Upload Successful!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
