/*
 * Sends a file and a username as a multipart form POST using OkHttp. uploadFile enqueues the
 * request asynchronously, and the caller's Callback later receives the response or failure. The
 * Boolean only reports whether the request was built and queued, not whether the upload succeeded.
 */
package np.com.softwel.wfpsp

import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class FileUploader {
    fun uploadFile(
        url: String,
        username:String,
        file: File,
        callback: Callback
    ):Boolean{
        // A new client with five-minute timeouts is built on every call.
        val mClient = OkHttpClient.Builder()
            .connectTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .build()
        try{
            // Create Request Body
             val requestBody: RequestBody = MultipartBody.Builder()
                 .setType(MultipartBody.FORM)
                 .addFormDataPart("db_file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
                 .addFormDataPart("username",username).build()
            val request: Request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
            mClient.newCall(request).enqueue(callback)
        } catch (ex:Exception){
            ex.printStackTrace()
            // Returns false only when building or queuing throws, for example when Request.Builder
            // rejects a malformed URL.
            return false
        }
        return true
    }
}
