/*
 * Fills StationListFragment's list field and retry-view field from the inflated layout. unbind
 * clears both fields and the target, so calling unbind a second time throws IllegalStateException.
 */
package il.co.calteto.rlive.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.greenshpits.RLive.R;

import butterknife.internal.Utils;

import il.co.calteto.rlive.widget.RetryProgressView;

public class StationListFragment_ViewBinding implements Unbinder {
    private StationListFragment target;

    @UiThread
    public StationListFragment_ViewBinding(StationListFragment target, View view) {
        this.target = target;

        target.mRetryProgress = Utils.findRequiredViewAsType(view, R.id.retry, "field 'mRetryProgress'", RetryProgressView.class);
        target.mStationsList = Utils.findRequiredViewAsType(view, R.id.stationlist, "field 'mStationsList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the fields can still be
        // cleared through it.
        StationListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRetryProgress = null;
        target.mStationsList = null;
    }
}
