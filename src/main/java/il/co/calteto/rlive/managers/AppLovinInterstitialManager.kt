/*
 * Keeps two AppLovin MAX interstitial ads in one process-wide singleton: a main ad and a callback
 * ad, each built from its own ad unit id in AppConstants. loadAd and loadCallbackAd each build a
 * new ad, attach the listener and start loading it. The caller learns the load result only through
 * that listener.
 */
package il.co.calteto.rlive.managers

import android.app.Activity
import app.core.AppConstants
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.ads.MaxInterstitialAd

object AppLovinInterstitialManager {
    private var ad: MaxInterstitialAd? = null
    private var callbackAd: MaxInterstitialAd? = null

    private var adLoading = false
    private var callbackAdLoading = false

    /**
     * Always reports false.
     */
    fun isInterstitialBlocked(): Boolean = false

    /**
     * getCurrentAd and getInterstitialAd return the same field.
     */
    fun getCurrentAd() = ad

    fun getCallbackAd() = callbackAd

    fun getInterstitialAd() = ad

    fun destroyAd() {
        ad?.destroy()
        ad = null
    }

    fun destroyCallbackAd() {
        callbackAd?.destroy()
    }

    fun loadAd(activity: Activity, listener: MaxAdListener?) {
        if (adLoading) return
        adLoading = true

        val newAd = MaxInterstitialAd(AppConstants.getInterstitialAdUnitId(), activity)
        // With a null listener the new ad gets no listener, so its load events reach no caller.
        listener?.let {
            newAd.setListener(it)
        }
        newAd.loadAd()
        // The previous ad is destroyed before its reference is replaced.
        ad?.destroy()
        ad = newAd

        adLoading = false
    }

    fun loadCallbackAd(activity: Activity, listener: MaxAdListener) {
        if (callbackAdLoading) return
        callbackAdLoading = true

        val newAd = MaxInterstitialAd(AppConstants.getCallbackInterstitialAdUnitId(), activity)
        newAd.setListener(listener)
        newAd.loadAd()
        callbackAd = newAd

        callbackAdLoading = false
    }

    /**
     * Starts another load on the existing main ad, and does nothing before loadAd has run or after
     * destroyAd.
     */
    fun reloadAd() {
        ad?.loadAd()
    }
}
