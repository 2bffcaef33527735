/*
 * Watches Bluetooth audio connections through two sources: HEADSET and A2DP profile proxies
 * obtained from the adapter, and a broadcast receiver that reads a connection-state extra from
 * each intent. Both paths feed handleConnected, which starts playback when the app's
 * auto-play-on-Bluetooth setting is on, and handleDisconnected, which pauses only if a connection
 * was seen first. register must run before unregister, and restart runs that pair on the IO
 * dispatcher. The connected flag and the stored proxies are the state shared between these
 * callbacks.
 */
package il.co.calteto.rlive.player

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import app.codes.LongEncoder

import app.playback.PlaybackController

import il.co.calteto.rlive.core.RLiveApp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BluetoothStateMonitor(private val context: Context) : BroadcastReceiver(), BluetoothProfile.ServiceListener {
    /**
     * Set in onServiceConnected when a non-null proxy arrives for that profile, cleared in
     * onServiceDisconnected, and closed through the adapter in unregister.
     */
    private var headsetProfile: BluetoothProfile? = null
    private var a2dpProfile: BluetoothProfile? = null
    private var adapter: BluetoothAdapter? = null
    /**
     * Lets disconnects pause playback only after a connection was seen.
     */
    private var connected: Boolean = false

    /**
     * getProfileProxy connects asynchronously, so the proxies arrive later in onServiceConnected,
     * once per profile. With a null adapter both proxy calls are skipped, but the receiver is
     * still registered.
     */
    private fun registerProfiles() {
        val manager = context.getSystemService(LongEncoder.encode(-9078738213913170194L)) as BluetoothManager
        adapter = manager.getAdapter()
        LongEncoder.encode(-9078738136603758866L)
        LongEncoder.encode(-9078738042114478354L)
        adapter?.getProfileProxy(context, this, BluetoothProfile.HEADSET)
        adapter?.getProfileProxy(context, this, BluetoothProfile.A2DP)
        context.registerReceiver(this, IntentFilter(LongEncoder.encode(-9078738969827414290L)))
    }

    /**
     * May run several times for one connection, from the receiver and from each profile proxy that
     * reports devices, so play can be requested more than once.
     */
    private fun handleConnected() {
        connected = true
        LongEncoder.encode(-9078739876065513746L)
        LongEncoder.encode(-9078740056454140178L)
        if (RLiveApp.getInstance().getSettings().isAutoPlayOnBluetoothEnabled())
        {
            PlaybackController.play()
        }
    }

    private fun handleDisconnected() {
        LongEncoder.encode(-9078740004914532626L)
        LongEncoder.encode(-9078739635547345170L)
        // A disconnect seen before any connection, such as at startup, leaves playback untouched.
        if (connected) {
            PlaybackController.pause()
        }
        connected = false
    }

    // Instance methods

    fun restart() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                unregister()
                register()
            }
            catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }

    fun register() {
        registerProfiles()
    }

    fun unregister() {
        LongEncoder.encode(-9078738445841404178L)
        LongEncoder.encode(-9078738626230030610L)
        try {
            context.unregisterReceiver(this)
            headsetProfile?.let {
                adapter?.closeProfileProxy(BluetoothProfile.HEADSET, it)
            }
            a2dpProfile?.let {
                adapter?.closeProfileProxy(BluetoothProfile.A2DP, it)
            }
        }
        catch (ex: Exception) {
            val logTag = LongEncoder.encode(-9078739330604667154L)
            val logMessage = StringBuilder().append(LongEncoder.encode(-9078739510993293586L)).append(ex.message)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val state = intent?.getExtras()?.getInt(LongEncoder.encode(-9078739437978849554L))
        val logTag = LongEncoder.encode(-9078739227525452050L)
        val logMessage = StringBuilder().append(LongEncoder.encode(-9078739133036171538L)).append(state?.toString())
        // Other states, and an intent without extras (null), are ignored. A missing extra reads as 0,
        // which is STATE_DISCONNECTED.
        if (BluetoothProfile.STATE_CONNECTED == state) {
            handleConnected()
        }
        else if (BluetoothProfile.STATE_DISCONNECTED == state) {
            handleDisconnected()
        }
    }

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        // noDevicesConnected becomes true only for a non-null, empty device list; a null proxy or
        // a null list counts as connected. For example, A2DP with one device calls handleConnected
        // and HEADSET with zero devices does not, yet both proxies are stored.
        var noDevicesConnected = false
        if (proxy != null) {
            val connectedDevices: List<BluetoothDevice>? = proxy.getConnectedDevices()
            if (connectedDevices != null && connectedDevices.size == 0) {
                noDevicesConnected = true
            }
        }
        if (!noDevicesConnected) {
            handleConnected()
        }
        if (profile == BluetoothProfile.HEADSET && proxy != null) {
            headsetProfile = proxy
        }
        if (profile == BluetoothProfile.A2DP && proxy != null) {
            a2dpProfile = proxy
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        // Losing either profile's proxy pauses playback if a connection was seen.
        handleDisconnected()
        if (profile == BluetoothProfile.HEADSET) {
            headsetProfile = null
        }
        if (profile == BluetoothProfile.A2DP) {
            a2dpProfile = null
        }
    }
}
