/*
 * Wires TimerFragment's four view fields and gives the switch and the close icon debouncing click
 * listeners. unbind nulls the fields, removes both listeners and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package il.co.calteto.rlive.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.greenshpits.RLive.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TimerFragment_ViewBinding implements Unbinder {
    private TimerFragment target;

    private View tumblerView;
    private View closePopView;

    @UiThread
    public TimerFragment_ViewBinding(final TimerFragment target, View view) {
        this.target = target;

        View clickView;
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.times =
                Utils.findRequiredViewAsType(view, R.id.times, "field 'times'", ListView.class);
        // The switch is both a field and a click source. Its handler takes no view argument.
        clickView = Utils.findRequiredView(view, R.id.tumbler, "field 'tumbler' and " +
                "method 'onTumblerClicked'");
        target.tumbler = Utils.castView(clickView, R.id.tumbler,
                "field 'tumbler'", SwitchCompat.class);
        tumblerView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Runs on every click, whatever the switch's new checked state. onTumblerClicked
                // always stops the timer.
                target.onTumblerClicked();
            }
        });
        target.remains = Utils.findRequiredViewAsType(view, R.id.remains, "field 'remains'",
                TextView.class);
        // The close icon has no field. Only its click is bound.
        clickView =
                Utils.findRequiredView(view, R.id.closepop, "method 'onCloseClick'");
        closePopView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onCloseClick(view); }
        });
    }

    @Override
    public void unbind() {
        TimerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.times = null;
        target.tumbler = null;
        target.remains = null;

        // Listeners are removed after the fields are nulled, so later taps cannot reach handlers
        // that would read null fields.
        tumblerView.setOnClickListener(null);
        tumblerView = null;
        closePopView.setOnClickListener(null);
        closePopView = null;
    }


}
