/*
 * Binds PermissionAskFragment's six annotated views by id and type, and routes clicks on confirm
 * and reject to its handlers through debouncing listeners. unbind clears the fields and both
 * listeners, and throws if it is called a second time.
 */
package il.co.calteto.rlive.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.greenshpits.RLive.R;

import il.co.calteto.rlive.widget.GradientTextView;

public class PermissionAskFragment_ViewBinding implements Unbinder {
  private PermissionAskFragment target;

  /**
   * Kept so unbind can detach the listener after the target's confirm field has been nulled.
   */
  private View confirmView;

  private View rejectView;

  @UiThread
  public PermissionAskFragment_ViewBinding(final PermissionAskFragment target, View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.reasonText = Utils.findRequiredViewAsType(source, R.id.reason_text, "field 'reasonText'", TextView.class);
    // Found as a plain view first, because it serves both as the typed field and as the click
    // target; castView throws if the type does not match.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirmClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handlers take no arguments, so the clicked view is not passed on.
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reject, "field 'reject' and method 'onRejectClicked'");
    target.reject = Utils.castView(view, R.id.reject, "field 'reject'", TextView.class);
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRejectClicked();
      }
    });
    target.termsOfUse = Utils.findRequiredViewAsType(source, R.id.terms_of_use, "field 'termsOfUse'", TextView.class);
    target.welcome = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'welcome'", GradientTextView.class);
  }

  @Override
  public void unbind() {
    PermissionAskFragment target = this.target;
    // unbind works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.reasonText = null;
    target.confirm = null;
    target.reject = null;
    target.termsOfUse = null;
    target.welcome = null;

    // Detaching the listeners stops the views from calling into, or holding onto, the fragment
    // after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
  }
}
