/*
 * Runs a feedback form that checks the email and the required fields, then asks whether to attach
 * the activity log. A "Yes" fetches the Firebase installation id and goes to sendFeedback. That
 * method builds a device and app summary, turns LocalData logging off and sends the form as
 * plain-text multipart parts through the injected Retrofit API. When the call returns, either the
 * log file is uploaded to Firebase Storage or the screen finishes at once. The progress overlay
 * and the LocalData.loggingOn flag are shared across these asynchronous callbacks, and each
 * finishing path hides the overlay, clears the subject and description, and goes back.
 */
package com.lorvetec.Views.Activities

import android.app.AlertDialog
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.gson.JsonElement
import com.lorvetec.Application
import com.lorvetec.Models.ApiEndpointInterface
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.Log
import com.lorvetec.databinding.ActivityFeedbackBinding
import java.io.File
import java.util.UUID
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("RedundantVisibilityModifier")
class FeedbackActivity : AppCompatActivity() {

    /**
     * Filled by Application.netComponent.inject in onCreate, which must run before any send.
     */
    @Inject
    lateinit var apiEndpointInterface: ApiEndpointInterface
    private lateinit var binding: ActivityFeedbackBinding
    /**
     * Overlay shown while a submission is in flight and hidden on every end path.
     */
    lateinit var mProgressContext: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.netComponent.inject(this)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mProgressContext = binding.progressContext
        // Global logging is switched on whenever this screen opens, so the log that may be
        // uploaded covers this session.
        LocalData.loggingOn = true
        initButton()
    }

    fun back(v: View) {
        onBackPressed()
    }

    fun resetViews() {
        binding.feedbackSubject.text.clear()
        binding.feedbackDescription.text.clear()
    }

    private fun initButton() {
        binding.sendFeedbackButton.setOnClickListener {
            askWithLogs()
        }
    }

    private fun askWithLogs() {
        // Passes only when the email is non-empty and matches the platform email pattern;
        // otherwise it shows a toast and returns without checking the other fields.
        if (!(!TextUtils.isEmpty(binding.feedbackEmail.text.toString()) &&
                Patterns.EMAIL_ADDRESS.matcher(binding.feedbackEmail.text).matches())) {
            Toast.makeText(
                this, "Please enter a valid email address so we can respond to your comments.",
                Toast.LENGTH_LONG).show()
            return
        }
        // The remaining fields must be non-empty before the dialog appears; the email is already
        // known to be non-empty here.
        if (binding.feedbackEmail.text.toString() != "" &&
            binding.feedbackYourName.text.toString() != "" &&
            binding.feedbackSubject.text.toString() != "" &&
            binding.feedbackDescription.text.toString() != "") {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Include log ?")
            builder.setMessage("Activity log may include your position and device details")
            // On success the installation id is passed on. On cancel the string "null" is passed,
            // so withLog is still non-null and the log upload path is taken.
            builder.setPositiveButton("Yes") { dialog, which ->
                FirebaseInstallations.getInstance().id
                    .addOnSuccessListener { sendFeedback(it) }
                    .addOnCanceledListener { sendFeedback("null") }
            }
            // A null withLog skips the log upload, and the summary ends in "firebase: null"
            // through string interpolation.
            builder.setNegativeButton("No"){dialog, which ->
                sendFeedback(null)
            }
            builder.show()
        }
        else {
            Toast.makeText(
                this, "Some fields are still empty",
                Toast.LENGTH_LONG).show()
        }
    }

    private fun sendFeedback(withLog: String?) {
        // Checked again because this method is reached from dialog callbacks, not only straight
        // from the form.
        if (binding.feedbackEmail.text.toString() != "" &&
            binding.feedbackYourName.text.toString() != "" &&
            binding.feedbackSubject.text.toString() != "" &&
            binding.feedbackDescription.text.toString() != "") {
            mProgressContext.visibility = View.VISIBLE
            // Example result: "Android: 13, Brand Model, GPS: disabled, app version 1.2 (build 5),
            // logid: <uuid>, firebase: abc".
            var version = "Android: " + Build.VERSION.RELEASE +", " +
                Build.BRAND + " " + Build.MODEL;
            val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var gpsEnabled = false
            var networkEnabled = false
            // A throw leaves the flag false, so the summary then reports the provider as disabled.
            try {
                gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (ex: Exception) {
            }

            try {
                networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (ex: Exception) {
            }
            if (!gpsEnabled) {
                version += ", GPS: disabled"
            }
            if (!networkEnabled) {
                version += ", AGPS: disabled"
            }
            val pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            version += ", app version " + pInfo.versionName + " (build " +
                pInfo.versionCode + ")"
            // This random id appears both in the submitted summary and in the uploaded log's name
            // and metadata, linking the two.
            val logid = UUID.randomUUID().toString()
            version += ", logid: $logid"
            version += ", firebase: $withLog"

            // The previous flag value is saved so that every callback path can restore it after
            // the request.
            val logtmp = LocalData.loggingOn
            LocalData.loggingOn = false
            val subj = createPartFromString(binding.feedbackSubject.text.toString())
            val name = createPartFromString(binding.feedbackYourName.text.toString())
            val desc = createPartFromString(binding.feedbackDescription.text.toString())
            val email = createPartFromString(binding.feedbackEmail.text.toString())
            val ver = createPartFromString(version)
            Toast.makeText(this, "Sending...", Toast.LENGTH_SHORT).show()
            val apiCall = apiEndpointInterface.submitFeedback(
                name, subj, null, desc, email, ver
            )
            apiCall.enqueue(object: Callback<JsonElement> {
                // After the failure toast, this path still goes on to the log upload or to the
                // finishing steps, so the screen closes as on success.
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    mProgressContext.visibility = View.GONE
                    Toast.makeText(this@FeedbackActivity, R.string.send_failed, Toast.LENGTH_SHORT).show()
                    LocalData.loggingOn = logtmp
                    if (withLog != null) {
                        uploadFirebase(Log.getLogName(), logid, withLog)
                    } else {
                        submittedFeedback()
                    }
                }

                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    // Success here needs both a successful status and a non-null body; anything
                    // else falls through, and the screen stays open with the fields kept.
                    if (null != response) {
                        if (response.isSuccessful) {
                            if (null != response.body()) {
                                LocalData.loggingOn = logtmp
                                Log.d("FEEDBACK", response.body().toString())
                                if (withLog != null) {
                                    uploadFirebase(Log.getLogName(), logid, withLog)
                                } else {
                                    submittedFeedback()
                                }
                                return
                            }
                        }
                    }
                    mProgressContext.visibility = View.GONE
                    LocalData.loggingOn = logtmp
                    Toast.makeText(
                        this@FeedbackActivity,
                        "Sending failed. Please try again later.",
                        Toast.LENGTH_LONG).show()
                }
            })
        }
        else {
            Toast.makeText(
                this, "Some fields are still empty",
                Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Example name: firebaseid "abc", logid "u1" and file "/x/log.txt" give "logs/abc-u1-log.txt".
     * A null firebaseid concatenates as "null".
     */
    fun uploadFirebase(logFilename: String, logid: String, firebaseid: String? = null) {
        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference
        // If no log file exists, this runs the same finishing steps as submittedFeedback.
        if (!File(logFilename).exists()) {
            Toast.makeText(this, "Feedback submitted.", Toast.LENGTH_LONG).show()
            resetViews()
            mProgressContext.visibility = View.GONE
            onBackPressed()
            return
        }
        val file = Uri.fromFile(File(logFilename))
        val name = firebaseid + "-" + logid + "-" + file.lastPathSegment;
        val fbLogs = storageRef.child("logs/" + name)
        val metadata = StorageMetadata.Builder()
            .setContentType("text/plain")
            .setCustomMetadata("logid", logid)
            .setCustomMetadata("filename", file.lastPathSegment)
            .setCustomMetadata("device", Build.BRAND + " " + Build.MODEL)
            .setCustomMetadata("version", Build.VERSION.RELEASE)
            .setCustomMetadata("appversion", this.packageManager.getPackageInfo(this.packageName, 0).versionName)
            .setCustomMetadata("firebase", firebaseid ?: "null")
            .build()

        // The failure and success listeners both call submittedFeedback, so the user sees the same
        // message either way.
        val uploadTask = fbLogs.putFile(file, metadata)
        uploadTask
            .addOnFailureListener {
                submittedFeedback()
            }
            .addOnSuccessListener { taskSnapshot ->
                submittedFeedback()
            }
    }

    /**
     * Common end step: confirms, clears the subject and description, hides the overlay and leaves
     * the screen.
     */
    private fun submittedFeedback() {
        Toast.makeText(this, "Feedback submitted.", Toast.LENGTH_LONG).show()
        resetViews()
        mProgressContext.visibility = View.GONE
        onBackPressed()
    }

    /**
     * Returns a "logfile" form part for an existing file. It returns null when the file is missing
     * or when building the part throws.
     */
    fun getMultipartFile(logFile: File): MultipartBody.Part? {
        return try {
            if (logFile.exists()) {
                val requestFile = logFile.asRequestBody("text/plain".toMediaTypeOrNull())
                MultipartBody.Part.createFormData(
                    "logfile", logFile.name, requestFile)
            } else {
                null
            }
        } catch (ex: Exception) {
            ex.message?.let { android.util.Log.e("File ", it) }
            null
        }
    }

    /**
     * Wraps the text as a plain-text body for the multipart submitFeedback call.
     */
    fun createPartFromString(value: String): RequestBody {
        return value.toRequestBody("text/plain".toMediaTypeOrNull())
    }
}
