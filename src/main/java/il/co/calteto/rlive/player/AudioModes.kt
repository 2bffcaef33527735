/*
 * Turns an AudioManager mode constant into a readable name, used by the audio focus listener in
 * its log output.
 */
package il.co.calteto.rlive.player

import android.media.AudioManager

class AudioModes {
    companion object {
        fun modeName(mode: Int) : String {
          return describeMode(mode)
        }

        private fun describeMode(mode: Int) : String {
            // Each known constant maps to its own name; any other value keeps its number in the
            // text, so 7 gives "unknown mode (7)".
            return when (mode)
            {
                AudioManager.MODE_NORMAL -> "MODE_NORMAL"
                AudioManager.MODE_RINGTONE ->  "MODE_RINGTONE"
                AudioManager.MODE_IN_CALL ->  "MODE_IN_CALL"
                AudioManager.MODE_IN_COMMUNICATION -> "MODE_IN_COMMUNICATION"
                AudioManager.MODE_CURRENT -> "MODE_CURRENT"
                AudioManager.MODE_INVALID -> "MODE_INVALID"
                else -> "unknown mode ($mode)"
            }
        }
    }
}
