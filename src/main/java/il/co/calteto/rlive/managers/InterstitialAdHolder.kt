/*
 * Process-wide slot for one Google interstitial, and clear() empties it.
 */
package il.co.calteto.rlive.managers

import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialAdHolder {
    var interstitialAd: InterstitialAd? = null

    fun clear() {
        interstitialAd = null
    }
}
