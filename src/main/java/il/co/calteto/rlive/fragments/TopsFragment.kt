/*
 * Shows a list of top stations and a horizontal strip of nearby stations, and starts playback when
 * one is tapped. Each resume fetches the top list from StationRepository behind a
 * RetryProgressView. A successful fetch fills the list and then, if a remote config flag allows,
 * loads nearby stations and asks LocationTracker to check location settings. LocationTracker
 * reports back through onLocationEnabled and onLocationChanged, which start updates, save
 * coordinates and reload the nearby list. The hosting context must implement
 * StationSelectionListener, and EventBus events refresh the nearby list, redraw the top list or
 * reapply layout direction.
 */
package il.co.calteto.rlive.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AnalyticsLogger
import app.core.ScreenRouter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.greenshpits.RLive.R
import events.AdapterRefreshEvent
import events.LayoutDirectionEvent
import events.RefreshEvent
import data.ResultCallback
import data.StationRepository
import helpers.LayoutDirectionHelper
import il.co.calteto.rlive.adapters.StationListAdapter
import il.co.calteto.rlive.analytics.AnalyticsCore
import il.co.calteto.rlive.analytics.AnalyticsScreen
import il.co.calteto.rlive.core.RLiveApp
import il.co.calteto.rlive.helpers.LocationTracker
import il.co.calteto.rlive.models.Station
import il.co.calteto.rlive.widget.RetryProgressView
import decoration.DividerDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.codes.LongEncoder
import v5.PermissionRequester
import app.playback.BaseFragment
import app.playback.PlaybackController
import app.stationlist.SuggestedStationsAdapter

/**
 * The fragment is its own item listener for the top list and its own location listener for the
 * tracker built in onCreate, so all those callbacks land in the methods below.
 */
class TopsFragment : BaseFragment(), StationListAdapter.ItemActionListener, LocationTracker.LocationListener {
    private lateinit var locationTracker: LocationTracker
    /**
     * Both adapters live on the fragment, not the view, so they can outlive a destroyed view;
     * showStationList and showNearbyList build a new one whenever the current RecyclerView has no
     * adapter.
     */
    private var nearbyAdapter: SuggestedStationsAdapter? = null
    private var stationAdapter: StationListAdapter? = null
    /**
     * Set in onAttach from the host context, which must implement the interface or attachment
     * throws.
     */
    private var listener: StationSelectionListener? = null

    private lateinit var stationList: RecyclerView
    private lateinit var stationLayoutManager: LinearLayoutManager
    private lateinit var retryView: RetryProgressView

    private lateinit var nearbyList: RecyclerView
    private lateinit var nearbyRefresh: TextView
    private lateinit var nearbyBlock: RelativeLayout

    companion object {
        /**
         * Returns an instance with an empty arguments Bundle, so arguments is non-null from the
         * start.
         */
        fun create(): TopsFragment {
            return TopsFragment().apply {
                arguments = Bundle()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lateinit views exist only after onCreateView inflates tops_fragment, so every
        // method that touches them depends on onViewCreated having run first.
        stationList = view.findViewById<RecyclerView>(R.id.stationList)!!
        nearbyList = view.findViewById<RecyclerView>(R.id.nearbyStations)!!
        retryView = view.findViewById<RetryProgressView>(R.id.retryView)!!
        nearbyRefresh = view.findViewById<TextView>(R.id.nearbyRefresh)!!
        nearbyBlock = view.findViewById<RelativeLayout>(R.id.nearbyBlock)!!

        stationLayoutManager = LinearLayoutManager(activity)
        stationList.setLayoutManager(stationLayoutManager)

        val divider = DividerDecoration(
            stationList.getContext(),
            R.drawable.divider,
            resources.getDimensionPixelSize(R.dimen.list_divider_indent_top25_start),
            resources.getDimensionPixelSize(R.dimen.list_divider_indent)
        )

        // Nested scrolling starts off and is turned on by showStationList once the first adapter
        // is attached.
        stationList.setNestedScrollingEnabled(false)
        stationList.addItemDecoration(divider)
        stationList.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // Direction is applied to the whole view once here; later changes come through the sticky
        // LayoutDirectionEvent, which updates only stationList.
        view.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection())

        // A retry tap reruns the same load that onResume starts, so it goes through the same
        // progress, retry and success handling.
        retryView.setOnRetryListener(RetryProgressView.OnRetryListener { this.reloadStations() })
        retryView.showProgress()
        retryView.setVisibility(View.VISIBLE)

        // The refresh label, shown by onLocationEnabled when updates cannot start, is the user's
        // way back into the permission and settings flow.
        nearbyRefresh.setOnClickListener { v: View? -> this.requestLocation() }
        nearbyList.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so it already exists when onResume and onPause use it; the fragment
        // passes itself to receive the tracker's callbacks.
        locationTracker = LocationTracker(
            this.getContext(),
            this
        )
    }

    override fun usesLocation(): Boolean {
        return true
    }

    /**
     * Without the permission named by LongEncoder it asks for it and stops, and the grant handler
     * in requestLocationPermission runs the same settings check. With it, the check gets the
     * activity, and the outcome arrives through onLocationEnabled.
     */
    private fun requestLocation() {
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                LongEncoder.encode(-9078747113085407506L)
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestLocationPermission()
            return
        }
        locationTracker.checkLocationSettings(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tops_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen always refetches the top list and
        // then, through refreshNearbyStations, the nearby list.
        loadStationsWithRetry()
    }

    override fun onPause() {
        super.onPause()
        // Updates stop on every pause and restart only through onLocationEnabled, after a new
        // settings check such as the one refreshNearbyStations runs once the next resume's load
        // succeeds.
        locationTracker.stopUpdates()
    }

    /**
     * Does nothing until a top list has been loaded. The tapped station plays with the adapter's
     * whole list as the queue, then the host is told, the player opens and analytics records
     * whether the station is a favorite.
     */
    override fun onItemClick(position: Int) {
        val adapter = stationAdapter
        if (adapter != null) {
            val station = adapter.getStation(position)
            PlaybackController.play(station, adapter.getStations())

            listener?.onStationPicked()

            ScreenRouter.launchPlayer(activity, true)
            AnalyticsLogger.logStationDetails(station)
            AnalyticsCore.trackStationClicked(
                AnalyticsScreen.TOPS,
                StationRepository.getInstance().isFavorite(station.id)
            )
        }
    }

    /**
     * Updates start only when the permission is held and enabled is true; for example a granted
     * permission with enabled false leaves updates off and the refresh label visible. A detached
     * fragment, with no context, ignores the call.
     */
    override fun onLocationEnabled(enabled: Boolean) {
        val context = this.context
        if (context != null) {
            val hasPermission =
                ContextCompat.checkSelfPermission(context, LongEncoder.encode(-9078747684316057874L)) ==
                        PackageManager.PERMISSION_GRANTED

            if (hasPermission && enabled) {
                locationTracker.startUpdates()
                nearbyRefresh.setVisibility(View.GONE)
            } else {
                nearbyRefresh.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Null locations are ignored; each non-null one is saved to settings before a nearby reload
     * starts, so a stream of updates reloads the nearby list each time.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            RLiveApp.getInstance().settings.saveCoordinates(location.latitude, location.longitude)
            loadNearbyStations()
        }
    }

    /**
     * A host lacking StationSelectionListener fails at attachment with its toString joined to text
     * from LongEncoder, rather than later on a click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as StationSelectionListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + LongEncoder.encode(-9078753508291711250L))
        }
    }

    // Nearby stations are only loaded when enabled in remote config
    private fun refreshNearbyStations() {
        // When the flag is false, the settings check below is skipped as well, so this path never
        // leads to location updates.
        if (!FirebaseRemoteConfig.getInstance().getBoolean(LongEncoder.encode(-9078747001416257810L))) {
            return
        }

        loadNearbyStations()
        locationTracker.checkLocationSettings(null)
    }

    /**
     * Both callbacks drop the result when the activity is gone or finishing. An error hides the
     * whole nearby block; there is no retry for it.
     */
    private fun loadNearbyStations() {
        StationRepository.getInstance().loadNearbyStations(object : ResultCallback<ArrayList<Station>>() {
            override fun onError(error: Throwable?) {
                val activity = this@TopsFragment.activity
                if (activity == null || activity.isFinishing) {
                    return
                }
                nearbyBlock.setVisibility(View.GONE)
            }

            override fun onSuccess(nearby: ArrayList<Station>) {
                val activity = this@TopsFragment.activity
                if (activity == null || activity.isFinishing) {
                    return
                }
                showNearbyList(nearby)
            }
        })
    }

    private fun reloadStations() {
        loadStationsWithRetry()
    }

    /**
     * Progress is shown first; an error swaps it for the retry button, and success hides it, fills
     * the list and only then refreshes nearby stations. If the activity is gone or finishing, the
     * result is dropped and the view stays as it was.
     */
    private fun loadStationsWithRetry() {
        retryView.showProgress()
        retryView.setVisibility(View.VISIBLE)

        val callback: ResultCallback<ArrayList<Station>> = object : ResultCallback<ArrayList<Station>>() {
            override fun onError(error: Throwable) {
                val activity = this@TopsFragment.activity
                if (activity == null || activity.isFinishing) {
                    return
                }
                retryView.showRetry()
                retryView.setVisibility(View.VISIBLE)
            }

            override fun onSuccess(stations: ArrayList<Station>) {
                val activity = this@TopsFragment.activity
                if (activity == null || activity.isFinishing) {
                    return
                }

                retryView.hide()
                retryView.setVisibility(View.GONE)

                showStationList(stations)
                refreshNearbyStations()
            }
        }

        StationRepository.getInstance().loadTopStations(callback)
    }

    private fun showStationList(stations: ArrayList<Station>) {
        // The adapter is built on the first successful load, and again for a new view (after the
        // back stack) whose list has none; other loads just replace its stations.
        if (stationAdapter == null || stationList.adapter == null) {
            stationAdapter = StationListAdapter(stations, this, 3)
            stationList.setAdapter(stationAdapter)
            ViewCompat.setNestedScrollingEnabled(stationList, true)
        } else {
            stationAdapter!!.setStations(stations)
        }

        stationList.setVisibility(View.VISIBLE)
    }

    private fun showNearbyList(nearby: ArrayList<Station>) {
        // Made visible on each success, which undoes a GONE set by an earlier error.
        nearbyBlock.setVisibility(View.VISIBLE)

        if (nearbyAdapter == null || nearbyList.adapter == null) {
            // The night flag is read only when the adapter is built; replaceStations passes no
            // mode, so a mode change reaches only an adapter built after it.
            val night = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
            // Unlike onItemClick, a tap here starts playback and opens the player without telling
            // the host listener.
            nearbyAdapter = SuggestedStationsAdapter(
                nearby, night
            ) { station: Station ->
                PlaybackController.play(station, nearby)
                ScreenRouter.launchPlayer(activity, true)
                AnalyticsLogger.logStationPlay(station)
            }
            nearbyList.setAdapter(nearbyAdapter)
        } else {
            nearbyAdapter!!.replaceStations(nearby)
        }
    }

    /**
     * Reruns only the flag-gated nearby refresh; the top list is not refetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: RefreshEvent) {
        refreshNearbyStations()
    }

    /**
     * Redraws the top rows from the adapter's current data without refetching; ignored before the
     * first adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AdapterRefreshEvent?) {
        if (stationAdapter != null) {
            stationAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Being sticky, the last posted event is delivered again when this subscriber registers, so a
     * direction change made while the fragment was unregistered still applies.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: LayoutDirectionEvent) {
        stationList.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection())
    }

    override fun onRemoveClick(position: Int) {
    }

    /**
     * Does nothing when detached. On grant it runs the settings check with the current activity
     * and logs the grant; a denial gets no further handling here.
     */
    private fun requestLocationPermission() {
        val activity = this.activity
        if (activity != null) {
            val permissionRequester = PermissionRequester(activity)
            permissionRequester.request(LongEncoder.encode(-9078747581236842770L))
                .subscribe { isGranted: Boolean ->
                    if (isGranted) {
                        locationTracker.checkLocationSettings(this.activity)
                        AnalyticsLogger.logLocationPermissionGranted()
                    }

                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        LongEncoder.encode(-9078753714450141458L)
                    )
                }
        }
    }


    /**
     * Called from onItemClick after playback has started and before the player screen opens.
     */
    interface StationSelectionListener {
        fun onStationPicked()
    }
}
