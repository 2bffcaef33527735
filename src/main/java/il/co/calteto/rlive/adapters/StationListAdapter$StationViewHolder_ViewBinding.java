/*
 * Attaches the row views of a station list entry to a StationViewHolder. The constructor finds
 * each view by id in the inflated row and stores it in the holder's fields, and unbind drops the
 * binding's reference to the holder.
 */
package il.co.calteto.rlive.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.greenshpits.RLive.R;

import butterknife.internal.Utils;

public class StationListAdapter$StationViewHolder_ViewBinding implements Unbinder {
  private StationListAdapter.StationViewHolder target;

  @UiThread
  public StationListAdapter$StationViewHolder_ViewBinding(StationListAdapter.StationViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout without one of these ids fails here, when the
    // holder is built, rather than later when bind first touches the field.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mAction = Utils.findRequiredViewAsType(source, R.id.action, "field 'mAction'", ImageView.class);
    target.mDragHandle = Utils.findRequiredViewAsType(source, R.id.drag, "field 'mDragHandle'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.title, "field 'mName'", TextView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNum'", TextView.class);
    target.mLeftItem = Utils.findRequiredView(source, R.id.left_item, "field 'mLeftItem'");
  }

  @Override
  public void unbind() {
    // Only the binding's own reference is cleared, and the holder keeps the views it was given.
    target = null;
  }
}
