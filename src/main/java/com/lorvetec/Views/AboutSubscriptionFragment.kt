/*
 * Shows the subscription screen: it reports whether a store subscription or an activation code is
 * active, and lets the user redeem a code by scanning a QR code or typing it. Between onStart and
 * onStop the fragment is registered as a billing listener. Once billing connects, it requests the
 * purchase list, runs it through PurchaseProcessor and redraws the subscription section; a
 * 30-second timer covers the case where no list arrives. Scanned and typed codes both go to
 * callActivation, which posts them to the activation endpoint and hands a successful result to
 * BillingClient.activateCode. setupViews and updateActive draw from LocalData, and the camera
 * source is built lazily and released on pause or back.
 */
package com.lorvetec.Views

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.here.sdk.core.errors.InstantiationErrorException
import com.lorvetec.Application
import com.lorvetec.Models.ActivationCode
import com.lorvetec.Models.ActivationRequestBody
import com.lorvetec.Models.ActivationResponse
import com.lorvetec.Models.ApiEndpointInterfaceHashed
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Utils.PurchaseProcessor
import com.lorvetec.Utils.Utils
import com.lorvetec.databinding.FragmentAboutSubscriptionBinding
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the billing listener for its own BillingClient, so purchase callbacks land in the
 * overrides below.
 */
class AboutSubscriptionFragment : Fragment(), BillingClient.BillingClientListener {
    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that can arrive later check
     * this field before touching binding, because binding throws on null.
     */
    private var _binding: FragmentAboutSubscriptionBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts true, so the setupViews timer stays idle until onBillingConnected clears it just
     * before requesting purchases. onPurchasesList sets it true again.
     */
    var gotPurchasesList = true

    lateinit var billingClient: BillingClient
    @Inject lateinit var apiEndpointInterfaceHashed: ApiEndpointInterfaceHashed

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so apiEndpointInterfaceHashed is set before any
        // later lifecycle step can use it.
        Application.netComponent.inject(this);
        super.onCreate(savedInstanceState)
        // One client per fragment instance, disconnected only in onDestroy. The listener, by
        // contrast, is attached and detached on every start and stop.
        billingClient = BillingClient(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // The listener is added before connect so that onBillingConnected for this connection
        // reaches the fragment.
        billingClient.addListener(this)
        billingClient.connect()
    }

    override fun onStop() {
        billingClient.removeListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        billingClient.disconnect()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field here is what lets late billing, network and timer callbacks detect
        // that the view is gone.
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAboutSubscriptionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.subsCodeCamera.setOnClickListener {
            initialiseDetectorsAndSources()
        }

        binding.subsCodeEnter.setOnClickListener {
            showCodeInputDialog();
        }

        // Deactivation only nulls the locally stored code. setupViews then takes its else branch
        // and shows the code entry controls again.
        binding.codeActiveLabel.setOnClickListener {
            val builder = AlertDialog.Builder(activity).setTitle("Deactivate ?")
                .setMessage("This clears local activation").setCancelable(true)
                .setPositiveButton("Deactivate") { _, _ ->
                    LocalData.activationCode = null
                    setupViews()
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                }
            val dialog = builder.create()
            dialog.show()
        }

        setupViews()
    }

    /**
     * Chooses between the code layout and the entry layout based on whether a stored code exists.
     * It then overlays any saved active subscription and arms the purchase-list timeout. It runs
     * on view creation, after deactivation and after the success dialog.
     */
    fun setupViews() {
        if (LocalData.activationCode != null) {
            // Only a still-valid code hides the entry controls. An expired code leaves them
            // visible so a new code can be entered, and the label below reads "expired".
            val valid = BillingClient.isActiveCode()
            if (valid == true) {
                binding.codeLabel.visibility = View.GONE
                binding.subsCodeCamera.visibility = View.GONE
                binding.codeLabelEnter.visibility = View.GONE
                binding.subsCodeEnter.visibility = View.GONE
                binding.codeInfo.visibility = View.GONE
            }

            binding.codeSubActiveInfo.visibility = View.GONE

            // Formats with the default locale's default date style; the same formatter kind is
            // used in updateActive.
            val dateFormat = SimpleDateFormat.getDateInstance()
            val endTimestamp = dateFormat.format(LocalData.activationCode!!.endTimestamp);

            binding.codeActiveLabel.text = LocalData.activationCode!!.code;
            binding.codeDateLabel.text = endTimestamp.toString() + "";

            if (valid == false) {
                binding.codeExpiredLabel.text = "expired";
            } else {
                binding.codeExpiredLabel.text = "will expire";
            }

            binding.codeInfoContext.visibility = View.VISIBLE;
        } else {
            // Shown again here, as a valid code hid them before a deactivation.
            binding.codeLabel.visibility = View.VISIBLE
            binding.subsCodeCamera.visibility = View.VISIBLE
            binding.codeLabelEnter.visibility = View.VISIBLE
            binding.subsCodeEnter.visibility = View.VISIBLE
            binding.codeInfo.visibility = View.VISIBLE
            binding.subsPurchase.visibility = View.GONE;
            binding.subsLabel.visibility = View.VISIBLE
            binding.subsStatus.visibility = View.VISIBLE
            binding.purchasedContext.visibility = View.GONE;
            binding.codeInfoContext.visibility = View.GONE
        }

        // Draws from PurchaseProcessor's saved state, so a known active subscription shows before
        // billing answers.
        if (PurchaseProcessor.savedPurchase().hasActivePurchase) {
            updateActive()
        }
        
        // Set up timeout to show error if purchases don't load
        Handler().postDelayed({
            if (!gotPurchasesList && isAdded && _binding != null && context != null) {
                // If 30 seconds passed and still no purchase list, show error
                if (!PurchaseProcessor.savedPurchase().hasActivePurchase) {
                    Toast.makeText(
                        requireContext(),
                        "Error querying purchases. Google Play may be unavailable.",
                        Toast.LENGTH_LONG
                    ).show()
                    binding.subsStatus.text = getString(R.string.about_subs_error)
                    binding.purchasedContext.visibility = View.GONE;
                    binding.subsRenewing.text = ""
                    binding.subsPurchase.visibility = View.VISIBLE

                    // With a valid code, the subscription status, label and purchase button are
                    // all hidden, leaving only the code section.
                    if (!BillingClient.isActiveCode()) {
                        binding.codeInfoContext.visibility = View.GONE
                    } else {
                        binding.subsStatus.visibility = View.GONE;
                        binding.subsLabel.visibility = View.GONE
                        binding.subsPurchase.visibility = View.GONE
                    }
                }
            }
        }, 30000)
    }

    /**
     * Draws the subscription dates stored in LocalData and hides the code entry controls. Without
     * an expiry timestamp it returns and changes nothing.
     */
    fun updateActive() {
        if (LocalData.subscriptionExpiresTimestamp == null) {
            return;
        }
        binding.subsStatus.text = getString(R.string.about_subs_active)

        // When no purchase timestamp is stored, the expiry timestamp stands in, so both labels
        // then show the expiry date.
        val purchased: Long = LocalData.subscriptionPurchasedTimestamp ?: LocalData.subscriptionExpiresTimestamp!!

        val dateP = Date(purchased)
        val dateEx = Date(LocalData.subscriptionExpiresTimestamp!!)

        val dateFormat = SimpleDateFormat.getDateInstance()
        val purchasedDate = dateFormat.format(dateP)
        val expiresDate = dateFormat.format(dateEx)

        binding.purchasedStatus.text = purchasedDate.toString()
        binding.expiresStatus.text = expiresDate.toString()

        binding.purchasedContext.visibility = View.VISIBLE
            binding.subsPurchase.visibility = View.GONE
        binding.codeSubActiveInfo.visibility = View.VISIBLE;

        binding.codeLabel.visibility = View.GONE
        binding.codeInfo.visibility = View.GONE
        binding.subsCodeCamera.visibility = View.GONE
        binding.codeLabelEnter.visibility = View.GONE
        binding.subsCodeEnter.visibility = View.GONE
    }

    /**
     * The view may already be gone when billing connects. Saved state is drawn first, then
     * clearing gotPurchasesList arms the timer until onPurchasesList answers.
     */
    override fun onBillingConnected() {
        if (_binding == null) return
        if (PurchaseProcessor.savedPurchase().hasActivePurchase) {
            updateActive()
        }

        gotPurchasesList = false;
        billingClient.getPurchasesList()
    }

    override fun onBillingConnectFailed() {

    }

    override fun onProductDetails(productDetails: List<ProductDetails>) {

    }

    /**
     * Drops the result when the view is gone. The purchases are processed on the calling thread,
     * and only the view updates are moved to the UI thread.
     */
    override fun onPurchasesList(purchasesList: MutableList<Purchase>) {
        if (_binding == null || !isAdded) return
        Log.d("about", "about onPurchasesList "+purchasesList.size)
        gotPurchasesList = true;
        
        // Process purchases through PurchaseProcessor
        val purchaseState = PurchaseProcessor.processPurchases(purchasesList, billingClient)
        
        requireActivity().runOnUiThread {
            // Update UI based on purchase state
            if (purchaseState.hasActivePurchase) {
                binding.subsStatus.text = getString(R.string.about_subs_active)
                
                // Get and display formatted dates
                val dates = PurchaseProcessor.getFormattedDates(purchaseState)
                binding.purchasedStatus.text = dates.first
                binding.expiresStatus.text = dates.second
                
                binding.purchasedContext.visibility = View.VISIBLE
                binding.subsPurchase.visibility = View.GONE
                binding.codeSubActiveInfo.visibility = View.VISIBLE
                
                binding.codeLabel.visibility = View.GONE
                binding.codeInfo.visibility = View.GONE
                binding.subsCodeCamera.visibility = View.GONE
                binding.codeLabelEnter.visibility = View.GONE
                binding.subsCodeEnter.visibility = View.GONE
                
                // An active subscription hides the code context unless a valid code also exists.
                if (!BillingClient.isActiveCode()) {
                    binding.codeInfoContext.visibility = View.GONE
                }
            } else {
                // No active purchase
                binding.subsStatus.text = getString(R.string.about_subs_inactive)
                binding.purchasedContext.visibility = View.GONE
                binding.subsRenewing.text = ""
                binding.subsPurchase.visibility = View.VISIBLE

                // Show expired status if no active purchase but we have an end date
                if (purchaseState.maxExpiredTime > 0) {
                    val formattedDate = PurchaseProcessor.getFormattedExpiryDate(purchaseState.maxExpiredTime)
                    val statusText = getString(R.string.about_subs_expired) + " " + formattedDate
                    binding.subsStatus.text = statusText
                }
                
                if (!BillingClient.isActiveCode()) {
                    binding.codeInfoContext.visibility = View.GONE
                } else {
                    binding.subsStatus.visibility = View.GONE
                    binding.subsLabel.visibility = View.GONE
                    binding.subsPurchase.visibility = View.GONE
                }
            }
        }
    }

    override fun onPurchaseSuccess(purchase: Purchase) {

    }

    override fun onPurchaseConsumed(result: BillingResult) {
        Log.d("aboutsub", "consumed: $result");
    }

    override fun onPurchaseFailed(result: BillingResult, purchases: List<Purchase>) {

    }

    /**
     * Only logs and shows a short toast; the toast is skipped once the fragment is detached.
     */
    override fun onPurchaseVerificationFailed(errorMessage: String, shouldRetry: Boolean) {
        // Log error
        Log.e("aboutsub", "Purchase verification failed: $errorMessage")
        
        // Show user feedback if fragment is still attached
        if (isAdded) {
            Toast.makeText(
                requireContext(),
                "Verification failed: $errorMessage", 
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onPurchaseCancelled() {
    }
    
    /**
     * Created together on the first scan request and nulled on pause or back, so the next scan
     * builds both again.
     */
    private var barcodeDetector: BarcodeDetector? = null
    private var cameraSource: CameraSource? = null

    /**
     * Compared in onRequestPermissionsResult to tell this camera request apart from others.
     */
    private val REQUEST_CAMERA_PERMISSION = 201

    /**
     * Latch that lets only one detection reach useCode. It is reset by the invalid-code dialog and
     * by every failed activation, but not by a successful one.
     */
    private var foundCode = false

    /**
     * Returns silently on devices without a camera, leaving the scanner hidden.
     */
    private fun initialiseDetectorsAndSources() {
        val pm = requireActivity().packageManager
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return
        }

        binding.qrcontent.visibility = View.VISIBLE

        // The first call builds the detector and the source and hooks the surface. Later calls
        // only restart the existing source. Releasing the source releases its detector too.
        if (cameraSource == null) {
            barcodeDetector = BarcodeDetector.Builder(context)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build()
            cameraSource = CameraSource.Builder(context, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build()
            // The camera starts when the surface exists. If permission is missing it asks instead,
            // and onRequestPermissionsResult starts the source after a grant.
            binding.qrsurface.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    try {
                        if (ContextCompat.checkSelfPermission(
                                activity!!,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // onPause releases the source and leaves this callback, so it may be null.
                            cameraSource?.start(binding.qrsurface.holder)
                        } else {
                            requestPermissions(
                                arrayOf<String>(Manifest.permission.CAMERA),
                                REQUEST_CAMERA_PERMISSION
                            )
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    if (cameraSource != null) cameraSource!!.stop()
                }
            })

            // Detections arrive off the UI thread. foundCode is set before posting so that frames
            // decoded in the meantime are dropped, and the post moves useCode onto the view's
            // thread.
            barcodeDetector!!.setProcessor(object : Detector.Processor<Barcode> {
                override fun release() {}
                override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                    val qrcodes = detections.detectedItems
                    if (qrcodes.size() != 0 && !foundCode) {
                        foundCode = true;
                        binding.qrcontent.post(Runnable {
                            useCode(qrcodes.valueAt(0).displayValue)
                        })
                    }
                }

            })
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource!!.start(binding.qrsurface.holder)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // Permission denied before: it is asked again, as on the first tap.
            requestPermissions(arrayOf<String>(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        }
    }

    /**
     * A scan must begin with the activation prefix. Otherwise the camera stops and a dialog opens,
     * whose OK clears the latch and restarts scanning.
     */
    fun useCode(code: String) {
        Log.d("code", code);

        if (!code.startsWith("https://www.activation-host.example/activate/")) {
            cameraSource!!.stop();
            val builder = AlertDialog.Builder(activity).setTitle("Invalid code")
                .setMessage("Please find the code on your Wayfarer Maps activation card.").setCancelable(true)
                .setNeutralButton("OK") { _, _ ->
                    foundCode = false;
                    // Null when onPause released the source while the dialog was open.
                    cameraSource?.start(binding.qrsurface.holder);
                }
            val dialog = builder.create()
            dialog.show()
            return
        }
        cameraSource?.stop();

        // Removes the prefix and keeps the code part. Example: prefix followed by
        // 123-1ABCDEF123456 becomes 123-1ABCDEF123456.
        val scode = code.replace("https://www.activation-host.example/activate/", "");
        binding.qrcontent.visibility = View.GONE

        callActivation(scode);
    }

    /**
     * Shared by the scanner and the typed input. It shows the progress view, sends the code with
     * the label "device" and the current millisecond time, and answers asynchronously through
     * Retrofit's callback.
     */
    fun callActivation(scode: String) {
        binding.coderequest.visibility = View.VISIBLE;

        apiEndpointInterfaceHashed.activateCode(ActivationRequestBody(scode, "device", System.currentTimeMillis()))
            .enqueue(object :
                Callback<ActivationResponse> {
                override fun onFailure(call: Call<ActivationResponse>, t: Throwable) {
                    foundCode = false;
                    showError("Connection failed, please try again later.")
                }


                override fun onResponse(
                    call: Call<ActivationResponse>,
                    response: Response<ActivationResponse>
                ) {
                    // Success is the string "1". The known reasons map to messages, and an unknown
                    // or missing reason keeps "Activation failed". Every failure path clears
                    // foundCode so that scanning can trigger again.
                    if (response.isSuccessful && response.body() != null) {
                        val resp: ActivationResponse = response.body()!!
                        if (resp.success != "1") {
                            var response = "Activation failed";
                            if (resp.reason != null) {
                                if (resp.reason == "used") {
                                    response = "This code has already been used"
                                } else if (resp.reason == "nonexistent") {
                                    response = "Invalid activation code"
                                } else if (resp.reason == "disabled") {
                                    response = "This code has been disabled"
                                }
                            }
                            foundCode = false;
                            showError(response);
                        } else {
                            // The end time arrives as a string of seconds and is scaled to
                            // milliseconds for Date. Example: "1000" becomes 1000000 ms. A missing
                            // or non-numeric value is reported as an error.
                            val endTs = resp.endTimestamp?.toLongOrNull()
                            if (endTs == null) {
                                foundCode = false;
                                showError("Error: Invalid end date")
                                return
                            }
                            val endTimestamp = Date(endTs * 1000);

                            // The stored code shows on screen only after setupViews runs from the
                            // success dialog's button.
                            BillingClient.activateCode(
                                ActivationCode(
                                    scode,
                                    resp.days,
                                    endTimestamp
                                )
                            );

                            showSuccess();
                        }
                    } else {
                        foundCode = false;
                        showError("Activation failed")
                    }
                }
            })
    }

    /**
     * Hides the progress view and shows the message in a plain dialog.
     */
    private fun showError(msg: String) {
        // The reply can arrive after the view is gone; then there is nothing to show it on.
        if (_binding == null) return
        binding.coderequest.visibility = View.GONE;

        val builder = AlertDialog.Builder(activity).setTitle("Activation unsuccessful")
            .setMessage(msg).setCancelable(true)
            .setNeutralButton("OK", null)
        val dialog = builder.create()
        dialog.show()

    }

    /**
     * The positive button redraws the screen and then initializes the HERE SDK. An initialization
     * failure is only logged.
     */
    private fun showSuccess() {
        if (_binding == null) return
        binding.coderequest.visibility = View.GONE;
        val builder = AlertDialog.Builder(activity).setTitle("Activation successful!")
            .setMessage("All navigation features are now unlocked !").setCancelable(true)
            .setPositiveButton("Navigate!") { _, _->
                setupViews()
                try {
                    Utils.initializeHERESDK(requireContext())
                } catch (e: InstantiationErrorException) {
                    Log.e("HERE", "Failed to initialize HERE SDK", e)
                }
            }
        val dialog = builder.create()
        dialog.show()

    }

    /**
     * Rechecks the permission itself rather than reading grantResults. After a grant it starts the
     * existing source, and does nothing when the source is null.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            try {
                cameraSource?.start(binding.qrsurface.holder)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stops and releases the source, ignoring a NullPointerException from release. Nulling it
     * means the next scan request rebuilds the detector and source.
     */
    override fun onPause() {
        super.onPause()
        if (cameraSource != null) {
            cameraSource?.stop()
            try {
                cameraSource?.release()
            } catch (e: NullPointerException) {
            }
            cameraSource = null
        }
    }

    override fun onResume() {
        super.onResume()
        //If the camera is already running, restart it
        if (cameraSource != null) {
            initialiseDetectorsAndSources()
        }
    }

    /**
     * The accepted form is three digits, a hyphen, a 1 or 7, then exactly 12 letters or digits.
     * Example: 123-1ABCDEF123456 passes, while 123-2ABCDEF123456 opens the error dialog.
     */
    private fun showCodeInputDialog() {
        val inputLayout = layoutInflater.inflate(R.layout.code_input_dialog, null)
        val codeInput = inputLayout.findViewById<EditText>(R.id.codeEnterInput)

        AlertDialog.Builder(context)
            .setTitle("Enter code")
            .setView(inputLayout)
            .setPositiveButton("Activate") { dialog, _ ->
                if (codeInput.text.matches("^[0-9]{3}-[17][0-9A-Za-z]{12}\$".toRegex())) {
                    callActivation(codeInput.text.toString())
                    dialog.dismiss()
                } else {
                    showError("Invalid code. Please check your activation card for the correct code.")
                }
            }
            .setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
            .show()
    }

    /**
     * Closes a visible scanner and releases its source. Returns true when the back press was
     * handled here, and false otherwise so the caller can go on.
     */
    fun handleBack(): Boolean {
        if (cameraSource != null && binding.qrcontent.visibility == View.VISIBLE) {
            cameraSource?.stop()
            try {
                cameraSource?.release()
            } catch (e: NullPointerException) {
            }
            cameraSource = null
            binding.qrcontent.visibility = View.GONE
            return true;
        }
        return false
    }

    companion object {
        /**
         * Takes no arguments and sets no bundle; all state comes from LocalData and the billing
         * client.
         */
        @JvmStatic fun newInstance(): AboutSubscriptionFragment = AboutSubscriptionFragment()
    }
}
