/*
 * Connects StationListActivity to its layout. The constructor finds the search view and the player
 * panel in the source view, assigns them to the activity's fields, and routes panel clicks to
 * onPlayPanelClick through a debouncing listener. unbind reverses this once.
 */
package il.co.calteto.rlive;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.greenshpits.RLive.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import il.co.calteto.rlive.ui.NowPlayingPanel;

public class StationListActivity_ViewBinding implements Unbinder {
  private StationListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View playerPanelView;

  @UiThread
  public StationListActivity_ViewBinding(final StationListActivity target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    view = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel' and method 'onPlayPanelClick'");
    target.mPlayerPanel = Utils.castView(view, R.id.player_panel, "field 'mPlayerPanel'", NowPlayingPanel.class);
    playerPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPanelClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StationListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings were already released.");
    this.target = null;

    target.searchView = null;
    target.mPlayerPanel = null;

    playerPanelView.setOnClickListener(null);
    playerPanelView = null;
  }
}
