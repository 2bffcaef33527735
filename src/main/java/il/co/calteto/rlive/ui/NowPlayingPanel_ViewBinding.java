/*
 * Fills the four annotated view fields of a NowPlayingPanel from the given source view, matching
 * each by resource id and required type. The quoted field name is used in the error reported when
 * a view is missing. unbind only drops the reference to the panel and leaves its fields set.
 */
package il.co.calteto.rlive.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.greenshpits.RLive.R;

import butterknife.internal.Utils;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

public class NowPlayingPanel_ViewBinding implements Unbinder {
  private NowPlayingPanel target;

  @UiThread
  public NowPlayingPanel_ViewBinding(NowPlayingPanel target, View source) {
    this.target = target;

    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlayBtn'", ImageView.class);
    target.mStation = Utils.findRequiredViewAsType(source, R.id.station, "field 'mStation'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mEqualizer = Utils.findRequiredViewAsType(source, R.id.vumeter, "field 'mEqualizer'", VuMeterView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
