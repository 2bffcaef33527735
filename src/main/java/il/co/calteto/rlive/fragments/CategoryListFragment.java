/*
 * Shows the category list, with an optional section of new stations, fetched from the station
 * repository each time the fragment starts. loadCategories switches the retry/progress widget,
 * stores the result in categories and passes it to the adapter. Clicking a station starts playback
 * with the getNewest12AsArray stations as the queue and opens the player. Clicking a category
 * opens StationListActivity with the category position. A sticky layout-direction event keeps the
 * list's direction current.
 */
package il.co.calteto.rlive.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.BaseFragment;
import app.playback.PlaybackController;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.codes.LongEncoder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.greenshpits.RLive.R;
import com.safedk.android.utils.Logger;

import app.core.ScreenRouter;

import data.ResultCallback;
import data.StationRepository;

import helpers.LayoutDirectionHelper;

import events.LayoutDirectionEvent;

import il.co.calteto.rlive.StationListActivity;
import il.co.calteto.rlive.models.CategoriesAndNewStations;
import il.co.calteto.rlive.models.Station;
import il.co.calteto.rlive.widget.RetryProgressView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.stationlist.CategoriesAndNewStationsAdapter;

import custom.CategoryListItemView;
import custom.ListItemViewStation;

public class CategoryListFragment extends BaseFragment implements ListItemViewStation.Listener, CategoryListItemView.Listener {

    @BindView(R.id.stationlist)
    RecyclerView mCategoryList;
    @BindView(R.id.retry)
    RetryProgressView mRetryProgress;

    LinearLayoutManager layoutManager;
    CategoriesAndNewStationsAdapter adapter;
    CategoriesAndNewStations categories;

    {
        // Created with the fragment instance rather than the view, so they survive view
        // recreation. The adapter gets this fragment as both its station listener and its category
        // listener.
        adapter = new CategoriesAndNewStationsAdapter(this, this);
        categories = new CategoriesAndNewStations();
    }

    /**
     * A non-null forPlaying is a station the user picked when no categories were held; it is
     * played once the load succeeds.
     */
    private void loadCategories(@Nullable final Station forPlaying) {
        mRetryProgress.showProgress();
        mRetryProgress.setVisibility(View.VISIBLE);
        StationRepository.getInstance().getCategoriesAndNewStations(new ResultCallback<CategoriesAndNewStations>() {
            @Override
            public void onError(Throwable throwable) {
                // On failure the widget switches to its retry state; tapping retry calls
                // reloadCategories.
                mRetryProgress.showRetry();
                mRetryProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(CategoriesAndNewStations result) {
                mRetryProgress.hide();
                mRetryProgress.setVisibility(View.GONE);
                // The result replaces the stored categories, which onStationSelected later uses as
                // the playback queue.
                categories = result;

                showCategories(result);

                if (forPlaying != null) {
                    // Only starts playback; unlike onStationSelected's direct path, the player
                    // screen is not launched here.
                    PlaybackController.play(forPlaying, result.getNewest12AsArray());
                }
            }
        });
    }


    public static CategoryListFragment newInstance() {
        CategoryListFragment fragment = new CategoryListFragment();

        // The arguments bundle is empty; newInstance exists only to give callers one way to create
        // the fragment.
        final Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private void showCategories(CategoriesAndNewStations categories) {
        // The Remote Config boolean decides whether the new-stations section is passed to the
        // adapter. With no fetched and no default value, getBoolean returns false.
        boolean showNewStations = FirebaseRemoteConfig.getInstance().getBoolean(LongEncoder.encode(-9078708080422621458L));
        adapter.setData(categories, showNewStations);
        mCategoryList.setVisibility(View.VISIBLE);
    }

    private void reloadCategories() {
        loadCategories(null);
    }

    private void setupAdapter() {
        mCategoryList.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stationlist_fragment, container, false);
        ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(getActivity());
        mCategoryList.setLayoutManager(layoutManager);
        // Sets the initial direction; later changes arrive through onEvent.
        mCategoryList.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());

        // Retry reloads with no pending station, so it never starts playback.
        mRetryProgress.setOnRetryListener(this::reloadCategories);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter is attached and the data fetched on every start, so returning to the screen
        // always refetches.
        setupAdapter();
        loadCategories(null);
    }

    @Override
    protected boolean isListScreen() {
        return true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStationSelected(final @NonNull Station station) {
        // categories starts as an empty object from the initializer; the load branch runs only
        // when it is null.
        if (categories != null) {
            PlaybackController.play(station, categories.getNewest12AsArray());
            ScreenRouter.launchPlayer(getActivity(), true);
        } else {
            loadCategories(station);
        }
    }

    @Override
    public void onCategoryClick(int position) {
        Intent i = new Intent(getActivity(), StationListActivity.class);
        // The first extra carries the fixed value 99 and the second the clicked position;
        // StationListActivity reads both.
        i.putExtra(LongEncoder.encode(-9078707689580597522L), 99);
        i.putExtra(LongEncoder.encode(-9078707659515826450L), position);
        // Suppresses the transition animation when the list screen opens.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityFromFragment(this, i);
    }

    /**
     * Being sticky, the last direction event posted before this subscriber registers is still
     * delivered to it, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutDirectionEvent event) {
        mCategoryList.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());
    }

    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // The log line is written even when the intent is null; a null intent only skips the
        // launch.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
