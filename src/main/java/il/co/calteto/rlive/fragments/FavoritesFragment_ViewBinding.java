/*
 * Connects FavoritesFragment's annotated views and click handlers to the inflated layout. Each
 * field is looked up by id and checked against its declared type. The edit and cancel buttons get
 * debouncing click listeners that call onEditFabClick and onCancelFabClick. unbind clears every
 * field and detaches both listeners, and it can run only once.
 */
package il.co.calteto.rlive.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.greenshpits.RLive.R;

import il.co.calteto.rlive.widget.RecyclerViewEmpty;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  /**
   * Kept here because unbind nulls the target's fields but must still remove the listener from
   * this exact view.
   */
  private View editFabView;

  private View cancelFabView;

  @UiThread
  public FavoritesFragment_ViewBinding(final FavoritesFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, and the message names the field it was meant
    // for.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    // Found as a plain view first, because it serves both as the field (after the cast) and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.editFab, "field 'mEditFab' and method 'onEditFabClick'");
    target.mEditFab = Utils.castView(view, R.id.editFab, "field 'mEditFab'", FloatingActionButton.class);
    editFabView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not toggle edit mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEditFabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelFab, "field 'mCancelFab' and method 'onCancelFabClick'");
    target.mCancelFab = Utils.castView(view, R.id.cancelFab, "field 'mCancelFab'", FloatingActionButton.class);
    cancelFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelFabClick(clicked);
      }
    });
    target.mEditFabTitle = Utils.findRequiredViewAsType(source, R.id.editFabTitle, "field 'mEditFabTitle'", TextView.class);
    target.mCancelFabTitle = Utils.findRequiredViewAsType(source, R.id.cancelFabTitle, "field 'mCancelFabTitle'", TextView.class);
    target.mStationsList = Utils.findRequiredViewAsType(source, R.id.stationlist_fav, "field 'mStationsList'", RecyclerViewEmpty.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mEditFab = null;
    target.mCancelFab = null;
    target.mEditFabTitle = null;
    target.mCancelFabTitle = null;
    target.mStationsList = null;

    // Removing the listeners stops the buttons from holding a reference to the fragment after
    // unbind.
    editFabView.setOnClickListener(null);
    editFabView = null;
    cancelFabView.setOnClickListener(null);
    cancelFabView = null;
  }
}
