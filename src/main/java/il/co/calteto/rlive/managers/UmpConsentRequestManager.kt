/*
 * Runs the Google User Messaging Platform consent flow for one activity and reports the result
 * through ConsentListener. initConsentForm waits one second on the main dispatcher, then requests
 * a consent info update. On success it loads a form if one is available, and it shows that form
 * only when the consent status is REQUIRED. Any other status counts as consent obtained. Every
 * error goes through handleConsentError. dispose cancels the coroutine scope, so it can stop a
 * request that has not started, but it does not affect callbacks already handed to UMP.
 */
package il.co.calteto.rlive.managers

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UmpConsentRequestManager(private val activity: Activity, private val listener: ConsentListener) {
    interface ConsentListener {
        fun onConsentObtained()
        fun onConsentRequestFailed()
        fun onConsentUnavailable()
    }

    /**
     * With SupervisorJob, one failing child does not cancel the scope, and dispose cancels them
     * all.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Assigned inside initConsentForm's coroutine and read by the update and form-load handlers,
     * so those handlers depend on that assignment having run first.
     */
    private lateinit var consentInformation: ConsentInformation
    private lateinit var consentForm: ConsentForm

    /**
     * Each listener is created once per instance, so repeated form loads reuse the same objects.
     */
    private val consentInfoUpdateSuccessListener = OnConsentInfoUpdateSuccessListener { onConsentInfoUpdateSuccess() }
    private val consentInfoUpdateFailureListener = OnConsentInfoUpdateFailureListener { error: FormError -> onConsentInfoUpdateFailure(error) }
    private val consentFormDismissedListener = OnConsentFormDismissedListener { error -> onConsentFormDismissed(error) }
    private val consentFormLoadSuccessListener = OnConsentFormLoadSuccessListener { consentForm: ConsentForm -> onConsentFormLoadSuccess(consentForm) }
    private val consentFormLoadFailureListener = OnConsentFormLoadFailureListener { error -> onConsentFormLoadFailure(error) }

    /**
     * An error (for example the form failed to show) is reported as such, with no reload. Otherwise
     * the reload runs onConsentFormLoadSuccess again, which may show the form again or report
     * onConsentObtained a second time.
     */
    private fun onConsentFormDismissed(error: FormError?) {
        if (error != null) return handleConsentError(error.errorCode)
        listener.onConsentObtained()
        loadConsentForm()
    }

    private fun onConsentInfoUpdateFailure(error: FormError) {
        handleConsentError(error.errorCode)
    }

    private fun onConsentInfoUpdateSuccess() {
        // If no form is available there is nothing to show, and this is reported as unavailable
        // rather than as obtained.
        if (consentInformation.isConsentFormAvailable) {
            loadConsentForm()
        } else {
            listener.onConsentUnavailable()
        }
    }

    private fun handleConsentError(errorCode: Int) {
        // Only these two codes count as a failed request, and any other code, such as an internal
        // or invalid-operation error, is reported as unavailable.
        if (errorCode == FormError.ErrorCode.INTERNET_ERROR ||
            errorCode == FormError.ErrorCode.TIME_OUT
        ) {
            listener.onConsentRequestFailed()
        } else {
            listener.onConsentUnavailable()
        }
    }

    private fun loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(activity, consentFormLoadSuccessListener, consentFormLoadFailureListener)
    }

    private fun onConsentFormLoadFailure(error: FormError) {
        handleConsentError(error.errorCode)
    }

    private fun onConsentFormLoadSuccess(form: ConsentForm) {
        // Kept in a field so the form stays referenced while it is on screen.
        consentForm = form
        // Any other status, for example OBTAINED or NOT_REQUIRED, skips the form and reports
        // consent obtained at once.
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, consentFormDismissedListener)
        } else {
            listener.onConsentObtained()
        }
    }

    fun dispose() {
        scope.cancel()
    }

    fun initConsentForm() {
        scope.launch {
            // If dispose is called within this second, the request is cancelled before it is sent.
            delay(1.seconds)
            // Marks the request as not being for users under the age of consent.
            val builder = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            consentInformation.requestConsentInfoUpdate(activity, builder.build(),
                consentInfoUpdateSuccessListener,
                consentInfoUpdateFailureListener
            )
        }
    }
}
