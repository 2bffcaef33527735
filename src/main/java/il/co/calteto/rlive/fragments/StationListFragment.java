/*
 * Shows a list of stations in a RecyclerView. An integer list type picks the repository load: 26,
 * 27, or 28, and 28 also uses a category id. Each onResume starts a load behind a progress/retry
 * view. On success the view is hidden, and the adapter and scroll tracking are either created or
 * given the new list. On error the view switches to retry, which loads again. The list type,
 * category id and filter query live in fields, are saved to the instance state, and are restored
 * in onViewCreated. Item taps start playback with the adapter's list, open the player and report
 * analytics. Event-bus handlers refresh the rows and the layout direction.
 */
package il.co.calteto.rlive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ScreenRouter;

import com.greenshpits.RLive.R;

import data.StationRepository;
import data.ResultCallback;

import il.co.calteto.rlive.adapters.StationListAdapter;
import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.models.Station;
import il.co.calteto.rlive.widget.RetryProgressView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.codes.LongEncoder;

import decoration.DividerDecoration;

import helpers.LayoutDirectionHelper;

import events.AdapterRefreshEvent;
import events.LayoutDirectionEvent;

import org.greenrobot.eventbus.Subscribe;

import app.playback.BaseFragment;
import app.playback.PlaybackController;

public class StationListFragment extends BaseFragment
        implements StationListAdapter.ItemActionListener {
    /**
     * Argument keys. ARG_TAG is public, so other classes can reach it.
     */
    private static final String ARG_LIST_TYPE =LongEncoder.encode(-9078709523531632914L);
    private static final String ARG_CATEGORY_ID =LongEncoder.encode(-9078709493466861842L);
    private static final String ARG_QUERY =LongEncoder.encode(-9078709467697058066L);
    public  static final String ARG_TAG =LongEncoder.encode(-9078709437632286994L);

    @BindView(R.id.stationlist)
    RecyclerView mStationsList;
    @BindView(R.id.retry)
    RetryProgressView mRetryProgress;

    /**
     * Kept in a field because the scroll listener reads the visible positions from it.
     */
    private LinearLayoutManager layoutManager;
    private StationListAdapter adapter;
    /**
     * Maps to a load: 26 loads radio stations, 27 main stations, 28 the stations of categoryId.
     * Any other value starts no load.
     */
    private int listType;
    private int categoryId;
    /**
     * The last query given to applyFilter. When it is null or empty, search analytics are not
     * sent.
     */
    private String filterText;

    private void onRetryClicked() {
        reloadStations();
    }

    private void loadStations() {
        // The progress view stays up until a callback answers. The callbacks touch views, so the
        // view must still exist when the repository responds.
        mRetryProgress.showProgress();
        mRetryProgress.setVisibility(View.VISIBLE);

        ResultCallback<ArrayList<Station>> callback = new ResultCallback<ArrayList<Station>>() {
            @Override
            public void onError(Throwable error) {
                mRetryProgress.showRetry();
                mRetryProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList<Station> result) {
                mRetryProgress.hide();
                mRetryProgress.setVisibility(View.GONE);
                showStations(result);
            }
        };

        switch (listType) {
            case 26:
                StationRepository.getInstance().loadRadioStations(callback);
                break;
            case 27:
                StationRepository.getInstance().loadMainStations(callback);
                break;
            case 28:
                StationRepository.getInstance().loadCategoryStations(categoryId, callback);
                break;
            // For an unknown list type no callback ever runs, so the progress indicator stays
            // visible.
            default:
                break;
        }
    }

    private void showStations(final ArrayList<Station> stations) {
        // The first result builds the adapter and the scroll listener once. Later loads reuse
        // both, so reloading does not add more listeners.
        if (adapter == null) {
            adapter = new StationListAdapter(stations, this, 1);
            // The stored query is applied before setAdapter, so the first list shown is already
            // filtered.
            applyFilter(filterText);
            mStationsList.setAdapter(adapter);
            // Counts the items brought into view; reported while a filter is applied.
            mStationsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // The counts live in the listener, so they keep growing across reloads for as long
                // as this view exists.
                int scrolledCount = 0;
                int previousFirst = -1;
                int previousLast = -1;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();

                    // A previousFirst of -1 marks the first scroll event, which counts the whole
                    // visible range. For example, items 0 to 7 add 8.
                    if (previousFirst == -1) {
                        scrolledCount += lastVisible - firstVisible + 1;
                    } else if (dy > 0) {
                        // Scrolling down counts the change in the last visible position. For
                        // example, a last position going from 7 to 10 adds 3, for a total of 11.
                        scrolledCount += Math.abs(lastVisible -  previousLast);
                    } else {
                        // Scrolling up, or a dy of 0, counts the change in the first visible
                        // position. For example, 3 down to 1 adds 2.
                        scrolledCount += Math.abs(firstVisible - previousFirst);
                    }

                    previousLast = lastVisible;
                    previousFirst = firstVisible;

                    if (filterText != null && !filterText.isEmpty()) {
                        // Reports the full list size and the running count on every scroll event
                        // while a non-empty query is active.
                        AnalyticsCore.INSTANCE.trackSearchStation(stations.size(), scrolledCount);
                    }
                }
            });
        } else {
            // The stored query is reapplied first, then the adapter's list is replaced.
            applyFilter(filterText);
            adapter.setStations(stations);
        }
        mStationsList.setVisibility(View.VISIBLE);
    }

    private void reloadStations() {
        loadStations();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments only set the list type, defaulting to 27. The category id has to come through
        // setListTypeAndCategory.
        if (getArguments() != null) {
            setListType(getArguments().getInt(LongEncoder.encode(-9078709725395095826L), 27));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stationlist_fragment, container, false);
        ButterKnife.bind(this, view);

        layoutManager  = new LinearLayoutManager(getActivity());
        mStationsList.setLayoutManager(layoutManager);

        DividerDecoration dividerDecoration = new DividerDecoration(
                mStationsList.getContext(), R.drawable.divider,
                getResources().getDimensionPixelSize(R.dimen.list_divider_indent));
        mStationsList.addItemDecoration(dividerDecoration);
        // The direction is read from the helper here, and again in the sticky event handler.
        mStationsList.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());

        // Retry runs the same load as onResume.
        mRetryProgress.setOnRetryListener(() -> onRetryClicked());

        mRetryProgress.showProgress();
        mRetryProgress.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The saved values are read back in onViewCreated.
        outState.putInt(LongEncoder.encode( -9078709334553071890L), categoryId);
        outState.putInt(LongEncoder.encode( -9078709308783268114L), listType);
        outState.putString(LongEncoder.encode( -9078709553596403986L), filterText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load runs on every resume, so coming back to the screen refreshes the list.
        loadStations();
    }

    @Override
    protected boolean hasListHeader() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // onViewCreated runs after onCreate, so saved values here replace the list type taken from
        // the arguments.
        if (savedState != null) {
            categoryId = savedState.getInt(LongEncoder.encode( -9078709420452417810L));
            listType = savedState.getInt(LongEncoder.encode( -9078709394682614034L));
            filterText = savedState.getString(LongEncoder.encode( -9078709364617842962L));
        }
    }

    public void applyFilter(String query) {
        // The query is stored even when no adapter exists yet, so showStations applies it when the
        // adapter is created. A null query is stored but never passed to the filter.
        filterText = query;
        if (adapter != null && query != null) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's current list. That same list is handed to playback.
        Station station = adapter.getStation(position);
        PlaybackController.play(station, adapter.getStations());
        ScreenRouter.launchPlayer(getActivity(), true);
        // MAIN covers type 27 and any type not listed below.
        AnalyticsScreen analyticsScreen = AnalyticsScreen.MAIN;

        switch (listType) {
            case 26:
                analyticsScreen = AnalyticsScreen.RADIO;
                break;
            case 28:
                analyticsScreen = AnalyticsScreen.CATEGORY;
                break;
            default:
                break;
        }
        AnalyticsCore.INSTANCE.trackStationClicked(analyticsScreen,
                StationRepository.getInstance().isFavorite(station.getId()));
    }

    @Override
    public void onRemoveClick(int position) {
    }

    public void setListType(int lt) {
        listType = lt;
    }

    public void setListTypeAndCategory(int lt, int cat) {
        listType = lt;
        categoryId = cat;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdapterRefreshEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutDirectionEvent ev) {
        mStationsList.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());
    }
}
