/*
 * Feeds a RecyclerView of stations that can be narrowed by a text query. Each row shows a logo, a
 * name, an optional position number and an action icon, and in edit mode also a drag handle and a
 * remove button. Filtering builds a visible list from the full one and publishes it, and
 * setStations runs the current query again on new data. A drag starts when the row's handle calls
 * DragListener.onStartDrag. onItemMove swaps entries as the row passes others, and onItemMoved
 * passes the station last picked up to the listener.
 */
package il.co.calteto.rlive.adapters;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.greenshpits.RLive.R;
import com.squareup.picasso.Picasso;

import data.StationRepository;

import helpers.LayoutDirectionHelper;

import touch.ItemTouchAdapter;

import il.co.calteto.rlive.models.Station;

import java.util.ArrayList;
import java.util.Collections;

import images.LogoTarget;

/**
 * Rows are read from filteredStations, and drag moves swap entries there and the same two stations
 * in stations. With no active query both fields hold the same list object, so one swap does both.
 */
public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder>
        implements Filterable, ItemTouchAdapter {

    /**
     * May be null; both click handlers check it before calling.
     */
    private final ItemActionListener itemListener;

    private ArrayList<Station> stations;
    private ArrayList<Station> filteredStations;

    /**
     * Lowercased text of the last filter run; setStations runs the filter again when it is
     * non-empty.
     */
    private String query;
    /**
     * Tested in bind as the values 1 and 2, so 3 turns on both favourite marks and position
     * numbers.
     */
    private final int flags;
    private boolean editMode;
    /**
     * Must be set before any drag handle is touched, because the touch handler and onItemMoved
     * both call it without a null check.
     */
    private DragListener dragListener;
    /**
     * Read from the visible list in onItemMove before the swap, so it names the station being
     * dragged even after positions change.
     */
    private Station draggedStation;

    public StationListAdapter(ArrayList<Station> stations, ItemActionListener itemListener,
                              int flags) {
        this.stations = stations;
        filteredStations = stations;
        this.itemListener = itemListener;
        this.flags = flags;
    }

    private void swapItems(int fromPosition, int toPosition) {
        // The full list is swapped first because getStation reads the visible list, which the next
        // line changes. For a visible [B, D] drawn from [A, B, C, D], moving 0 to 1 swaps indices
        // 1 and 3 of the full list.
        if (filteredStations != stations)
            Collections.swap(stations, stations.indexOf(getStation(fromPosition)), stations.indexOf(getStation(toPosition)));
        Collections.swap(filteredStations, fromPosition, toPosition);
        // Only a move is reported, so this call does not rebind the rows or refresh their number
        // text.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        dragListener.onStationMoved(draggedStation, fromPosition, toPosition);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        draggedStation = getStation(fromPosition);
        swapItems(fromPosition, toPosition);
        // Every move is accepted.
        return true;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching ignores case because the query and both names are lowercased, so "fm"
                // matches a name that contains "FM".
                String charString = charSequence.toString().toLowerCase();
                query = charString;

                ArrayList<Station> tempList = new ArrayList<>();
                // An empty query hands back the full list object itself, which restores the
                // shared-list state that swapItems relies on.
                if (charString.isEmpty()) {
                    tempList = stations;
                } else {
                    for (Station station : stations) {
                        // Stations whose formatted display name is empty are left out of every
                        // non-empty search, even when a raw name would match.
                        if (!TextUtils.isEmpty(LayoutDirectionHelper.formatStationName(station)) &&
                                (station.getName().toLowerCase().contains(charString)
                                        || station.getNameEng().toLowerCase().contains(charString))) {
                            tempList.add(station);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = tempList;
                filterResults.count = tempList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The field is set again here, on the main thread, because Filter runs
                // performFiltering on a worker thread.
                query = charSequence.toString().toLowerCase();
                // The cast holds because performFiltering always stores an ArrayList of stations.
                filteredStations = (ArrayList<Station>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredStations != null ? filteredStations.size() : 0;
    }

    /**
     * Returns the full list in its current order, which includes any drag moves, and not the
     * filtered view.
     */
    public ArrayList<Station> getStations() {
        return stations;
    }

    /**
     * The position counts within the visible list, which matches the adapter positions that rows
     * and drag callbacks pass in.
     */
    public Station getStation(int position) {
        return filteredStations.get(position);
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        holder.bind(filteredStations.get(position), position);
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stationlist_item, parent, false);
        return new StationViewHolder(itemView);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because every row changes its handle and action icon.
        notifyDataSetChanged();
    }

    public void setStations(ArrayList<Station> stations) {
        this.stations = stations;
        // With a query, filtering finishes later, so until it publishes, the notify below redraws
        // the previous visible list.
        if (!TextUtils.isEmpty(query))
            getFilter().filter(query);
        else
            filteredStations = stations;
        notifyDataSetChanged();
    }

    /**
     * The binding fills these views, and bind resets each one it touches because a recycled holder
     * still carries the previous station's state.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo)
        ImageView mLogo;
        @BindView(R.id.action)
        ImageView mAction;
        @BindView(R.id.drag)
        ImageView mDragHandle;
        @BindView(R.id.title)
        TextView mName;
        @BindView(R.id.number)
        TextView mNum;
        @BindView(R.id.left_item)
        View mLeftItem;

        @SuppressLint("ClickableViewAccessibility")
        StationViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mDragHandle.setOnTouchListener((v, event) ->
                    onDragHandleTouch(v, event));
        }

        /**
         * The position is read at click time, so it reflects moves and filtering done since bind.
         * It can be RecyclerView.NO_POSITION (-1) while a layout change is pending.
         */
        private void onItemClick(View view) {
            if (itemListener != null)
                itemListener.onItemClick(
                        getAdapterPosition());
        }

        private void onRemoveClick(View view) {
            if (itemListener != null) {
                itemListener.onRemoveClick(
                        getAdapterPosition());
            }
        }

        private boolean onDragHandleTouch(View view, MotionEvent event) {
            // A drag starts on the first press, with no long press needed. Returning false leaves
            // the event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                dragListener.onStartDrag(this);
            return false;
        }

        void bind(Station station, int pos) {
            mName.setText(LayoutDirectionHelper.formatStationName(station));
            itemView.setOnClickListener(view ->
                    onItemClick(view));
            // A recycled row cancels its earlier logo load, so a slow image for the old station
            // cannot land on this row. The tag also keeps a reference to the target for as long as
            // the row holds it.
            if (mLogo.getTag() != null && mLogo.getTag() instanceof LogoTarget) {
                Picasso.get()
                        .cancelRequest(((LogoTarget) mLogo.getTag()));
            }
            // The logo is cleared first, so a station with no picture shows no leftover logo.
            mLogo.setImageDrawable(null);
            if (!TextUtils.isEmpty(station.getPicture())) {
                mLogo.setClipToOutline(true);
                LogoTarget logoTarget = new LogoTarget(mLogo);
                Picasso.get()
                        .load(station.getPicture())
                        .into(logoTarget);
                mLogo.setTag(logoTarget);
            }
            // Numbers start at one, so position 0 shows "1".
            mNum.setText(String.valueOf(pos + 1));
            // flag bit 2: show the position number
            mNum.setVisibility((flags & 2) != 0 ? View.VISIBLE : View.GONE);
            mDragHandle.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The left column hides only when both the number and the handle are hidden.
            boolean leftHidden = mNum.getVisibility() == View.GONE && mDragHandle.getVisibility() == View.GONE;
            mLeftItem.setVisibility(leftHidden ? View.GONE : View.VISIBLE);
            if (editMode) {
                // Edit mode removes the row click set above, so tapping a row while editing does
                // nothing and only the remove button acts.
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
                mAction.setImageResource(R.drawable.ic_clear_black_24dp);
                mAction.setContentDescription(mAction.getContext().getString(R.string.cd_remove_from_favs_icon));
                mAction.setVisibility(View.VISIBLE);
                mAction.setOnClickListener(v -> onRemoveClick(v));
            } else if ((flags & 1) != 0) {
                // flag bit 1: mark favourite stations
                mAction.setOnClickListener(null);
                // The action listener is cleared first so a remove handler from an earlier
                // edit-mode bind does not stay attached. Favourite status is read on each bind, so
                // a change shows only after the row is rebound.
                if (StationRepository.getInstance()
                        .isFavorite(station.getId())) {
                    mAction.setImageResource(R.drawable.ic_favorite_mark);
                    mAction.setVisibility(View.VISIBLE);
                } else {
                    mAction.setVisibility(View.GONE);
                }
            } else {
                mAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both methods receive the value of getAdapterPosition at the moment of the click.
     */
    public interface ItemActionListener {
        void onItemClick(int position);

        void onRemoveClick(int position);
    }

    /**
     * onStationMoved receives the station and the from and to positions of the last onItemMove.
     */
    public interface DragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);

        void onStationMoved(Station station, int oldPos, int newPos);
    }
}
