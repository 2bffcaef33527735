/*
 * Binds MainActivity's view pager and now-playing panel to views found under the given root, and
 * sends panel clicks through a debouncing listener to onPlayPanelClick. The constructor does all
 * the binding, and unbind clears the fields and the listener and can succeed only once.
 */
package il.co.calteto.rlive;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.greenshpits.RLive.R;

import il.co.calteto.rlive.ui.NowPlayingPanel;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View playerPanelView;

  /**
   * findRequiredView throws using the description string when the id is absent, so a layout
   * without viewpager or player_panel fails here.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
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
    MainActivity target = this.target;
    // A second unbind call reaches this, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings were already released.");
    this.target = null;

    target.mViewPager = null;
    target.mPlayerPanel = null;

    // Removing the listener drops the anonymous listener's reference to target.
    playerPanelView.setOnClickListener(null);
    playerPanelView = null;
  }
}
