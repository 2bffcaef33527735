/*
 * Lists the user's favorite stations: tapping one plays it, and an edit mode allows reordering by
 * drag and removing entries. Favorites are reloaded from the repository on every start.
 * showFavorites creates the adapter and ItemTouchHelper on the first result and reuses them
 * afterwards. The edit FAB toggles edit mode and saves the adapter's list when leaving it. The
 * cancel FAB leaves edit mode without saving and reloads from the repository. updateEditMode sets
 * both FABs, their titles and the list's bottom padding; the empty-view listener and the button
 * clicks both call it.
 */
package il.co.calteto.rlive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.BaseFragment;
import app.playback.PlaybackController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.greenshpits.RLive.R;

import app.core.AnalyticsLogger;
import app.core.ScreenRouter;

import data.ResultCallback;
import data.StationRepository;

import decoration.DividerDecoration;

import helpers.LayoutDirectionHelper;

import events.LayoutDirectionEvent;

import il.co.calteto.rlive.adapters.StationListAdapter;
import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsScreen;
import il.co.calteto.rlive.appwidget.FavoritesWidgetProvider;
import il.co.calteto.rlive.core.RLiveApp;
import il.co.calteto.rlive.models.Station;
import il.co.calteto.rlive.widget.RecyclerViewEmpty;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import touch.DragCallback;

public class FavoritesFragment extends BaseFragment implements StationListAdapter.ItemActionListener, StationListAdapter.DragListener, RecyclerViewEmpty.OnEmptyStateListener {

    @BindView(R.id.stationlist_fav)
    RecyclerViewEmpty mStationsList;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.editFab)
    FloatingActionButton mEditFab;
    @BindView(R.id.cancelFab)
    FloatingActionButton mCancelFab;
    @BindView(R.id.editFabTitle)
    TextView mEditFabTitle;
    @BindView(R.id.cancelFabTitle)
    TextView mCancelFabTitle;

    LinearLayoutManager layoutManager;
    StationListAdapter adapter;
    ItemTouchHelper itemTouchHelper;

    private boolean isInEditMode() {
        // Null-safe: before the first result creates the adapter this reports false.
        return adapter != null && adapter.isEditMode();
    }

    private void loadFavorites() {
        StationRepository.getInstance().loadFavorites(new ResultCallback<ArrayList<Station>>() {
            @Override
            public void onError(Throwable throwable) {
                // An error is treated like having no data: showFavorites(null) detaches the
                // adapter from the list.
                showFavorites(null);
            }

            @Override
            public void onSuccess(ArrayList<Station> result) {
                showFavorites(result);
                // The favorites-count property is updated only after a successful load, with the
                // size of the loaded list.
                AnalyticsLogger.setFavoritesCountProperty(result.size());
            }
        });
    }

    public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();

        final Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private void showFavorites(ArrayList<Station> result) {
        if (result != null) {
            // The adapter and the touch helper are created only on the first result. Later results
            // replace the stations, and attach both again to a list that lacks the adapter (a new
            // view after back navigation, or a list cleared by an error).
            if (adapter == null) {
                adapter = new StationListAdapter(result, this, 0);
                adapter.setDragListener(this);
                DragCallback callback = new DragCallback(adapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(mStationsList);
                mStationsList.setAdapter(adapter);
            } else {
                adapter.setStations(result);
                if (mStationsList.getAdapter() != adapter) {
                    itemTouchHelper.attachToRecyclerView(mStationsList);
                    mStationsList.setAdapter(adapter);
                }
            }
        } else {
            mStationsList.setAdapter(null);
        }
    }

    private void saveFavorites() {
        // Reached only from onEditFabClick, inside its adapter null check. It stores the adapter's
        // current list, including reorders and removals, then refreshes the home-screen widgets so
        // they show it.
        StationRepository.getInstance().storeFavorites(adapter.getStations());
        FavoritesWidgetProvider.refreshWidgets(getContext().getApplicationContext());
    }

    /**
     * hasItems gates everything: with no items both FABs hide and the titles become invisible,
     * even if isInEditMode is true.
     */
    private void updateEditMode(boolean isInEditMode, boolean hasItems) {
        // The edit button is shown only when there are items and driving mode is off.
        if (hasItems && !RLiveApp.getInstance().getSettings().isDrivingModeEnabled())
            mEditFab.show();
        else
            mEditFab.hide();

        if (hasItems && isInEditMode) {
            // The cancel FAB is shown only while editing a non-empty list, and the padding is
            // applied once it has appeared.
            mCancelFab.show(new FloatingActionButton.OnVisibilityChangedListener() {
                private void applyListPadding() {
                    // Padding is the root height minus the cancel FAB's top, so the last rows can
                    // scroll above the buttons. Example: height 1920 and top 1700 give a bottom
                    // padding of 220.
                    mStationsList.setPadding(0, 0, 0, getView().getHeight() - mCancelFab.getTop());
                    // Lets rows draw into the padded area while scrolling instead of being cut off
                    // at it.
                    mStationsList.setClipToPadding(false);
                }

                @Override
                public void onShown(FloatingActionButton fab) {
                    super.onShown(fab);

                    // post defers the measurement until after layout, so getTop reflects the FAB's
                    // final position.
                    mStationsList.post(this::applyListPadding);
                }
            });
        } else {
            mCancelFab.hide();
            // Padding is removed when the cancel FAB is hidden, so the list fills the screen
            // again.
            mStationsList.setPadding(0, 0, 0, 0);
        }

        // The icon shows the next action: done while editing, edit otherwise.
        mEditFab.setImageResource(isInEditMode ? R.drawable.ic_done_white_24dp : R.drawable.ic_edit_white_24dp);

        // INVISIBLE rather than GONE, so the titles keep their space in the layout when hidden.
        mCancelFabTitle.setVisibility(hasItems && isInEditMode ? View.VISIBLE : View.INVISIBLE);
        mEditFabTitle.setVisibility(hasItems && isInEditMode ? View.VISIBLE : View.INVISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_fragment, container, false);
        ButterKnife.bind(this, view);

        layoutManager = new LinearLayoutManager(getActivity());
        mStationsList.setLayoutManager(layoutManager);


        DividerDecoration dividerDecoration = new DividerDecoration(
                mStationsList.getContext(),
                R.drawable.divider,
                getResources().getDimensionPixelSize(R.dimen.list_divider_indent));
        mStationsList.addItemDecoration(dividerDecoration);

        mStationsList.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());
        // Registers this fragment as the listener, so changes to the empty view's visibility reach
        // onEmptyVisibilityChanged and updateEditMode.
        mStationsList.setEmptyViewWithListener(mEmptyView, this);

        // The root view gets the same direction as the list, so the FABs and titles mirror too.
        view.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The edit button is removed entirely in driving mode.
        mEditFab.setVisibility(
                RLiveApp.getInstance().getSettings().isDrivingModeEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so changes made elsewhere show up when the screen returns.
        loadFavorites();
    }

    @Override
    protected boolean isListScreen() {
        return true;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter's drag handle. The helper exists from the first result on, the
        // same time the adapter appears.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onEmptyVisibilityChanged(final int visibility) {
        // While editing, hasItems is forced true, so the buttons stay even when the last item is
        // removed. Otherwise items count as present when the empty view is GONE. Example: GONE and
        // not editing gives updateEditMode(false, true), which shows the edit FAB and hides the
        // cancel FAB.
        updateEditMode(isInEditMode(), isInEditMode() || (visibility == View.GONE));
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions are ignored, so no station is read for them.
        if (position >= 0) {
            Station station = adapter.getStation(position);
            PlaybackController.play(station, adapter.getStations());
            ScreenRouter.launchPlayer(getActivity(), true);

            // Records that the click came from the favorites screen, and whether the repository
            // reports the station as a favorite.
            AnalyticsCore.INSTANCE.trackStationClicked(AnalyticsScreen.FAVORITES, StationRepository.getInstance().isFavorite(station.getId()));
        }
    }

    public void onStationItemClick(Station station, int stationPosition, int categoryPosition) {
    }

    @Override
    public void onStationMoved(Station station, int oldPos, int newPos) {
    }

    @OnClick
    public void onCancelFabClick(View v) {
        if (adapter != null) {
            // hasItems is passed as true, so the edit FAB stays visible (driving mode aside) until
            // the reload's result updates the list.
            adapter.setEditMode(false);
            updateEditMode(false, true);
            loadFavorites();
        }
    }

    @OnClick
    public void onEditFabClick(View v) {
        if (adapter != null) {
            // Saving happens only when leaving edit mode, and before the toggle; entering edit
            // mode stores nothing.
            if (adapter.isEditMode())
                saveFavorites();
            adapter.setEditMode(!adapter.isEditMode());
            // The flags are read after the toggle, and item presence comes from the adapter's own
            // count.
            updateEditMode(adapter.isEditMode(), adapter.getItemCount() > 0);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutDirectionEvent event) {
        mStationsList.setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());
        // The root view is updated only when it exists.
        if (getView() != null)
            getView().setLayoutDirection(LayoutDirectionHelper.getLayoutDirection());
    }

    @Override
    public void onRemoveClick(int position) {
        if (position >= 0) {
            // Removal changes only the adapter's list; the repository sees it only when edit mode
            // is left through the edit FAB's save.
            adapter.getStations().remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
