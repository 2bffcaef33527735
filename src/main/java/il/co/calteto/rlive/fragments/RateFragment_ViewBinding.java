/*
 * Binds the rate dialog's layout to RateFragment. Each required view is looked up by id and cast
 * to the type of its field. Six clickable views get debouncing listeners that call the matching
 * handler on the fragment. The lookups throw when an id is missing or a view has the wrong type,
 * so the layout and the fragment's fields must agree. The constructor runs on the UI thread with
 * the inflated root view.
 */
package il.co.calteto.rlive.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.greenshpits.RLive.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RateFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields this constructor fills and whose handlers the listeners call.
     */
    private RateFragment target;

    /**
     * One reference per view that received a click listener, kept next to the target.
     */
    private View rateHappyView;
    private View rateSadView;
    private View closePopView;
    private View resultActionView;
    private View resultBackView;
    private View rootLayoutView;

    @UiThread
    public RateFragment_ViewBinding(final RateFragment target, View view) {
        this.target = target;

        // A single variable reused for each view that needs both a field and a listener.
        View clickView;
        target.happyItemImg = Utils.findRequiredViewAsType(view, R.id.happy_item_img, "field 'happyItemImg'", ImageView.class);
        target.happyItemTtl = Utils.findRequiredViewAsType(view, R.id.happy_item_ttl, "field 'happyItemTtl'", TextView.class);
        target.happyItemSubttl = Utils.findRequiredViewAsType(view, R.id.happy_item_subttl, "field 'happyItemSubttl'", TextView.class);
        // For views that have a handler, the lookup and the cast are split. The same view can then
        // be stored, cast into the field and given a listener.
        clickView = Utils.findRequiredView(view, R.id.rate_happy, "field 'rateHappy' and method 'onHappyItemClick'");
        target.rateHappy = Utils.castView(clickView, R.id.rate_happy, "field 'rateHappy'", RelativeLayout.class);
        rateHappyView = clickView;
        // DebouncingOnClickListener drops a click that arrives before its reset is posted to the
        // main thread, so a fast double tap runs onHappyItemClick once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onHappyItemClick(view); }
        });
        target.sadItemImg = Utils.findRequiredViewAsType(view, R.id.sad_item_img, "field 'sadItemImg'", ImageView.class);
        target.sadItemTtl = Utils.findRequiredViewAsType(view, R.id.sad_item_ttl, "field 'sadItemTtl'", TextView.class);
        target.sadItemSubttl = Utils.findRequiredViewAsType(view, R.id.sad_item_subttl, "field 'sadItemSubttl'", TextView.class);
        clickView = Utils.findRequiredView(view, R.id.rate_sad, "field 'rateSad' and method 'onSadItemClick'");
        target.rateSad = Utils.castView(clickView, R.id.rate_sad, "field 'rateSad'", RelativeLayout.class);
        rateSadView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onSadItemClick(view); }
        });
        // These panels have no handlers, so a single typed lookup is enough.
        target.rateDlgSelector = Utils.findRequiredViewAsType(view, R.id.rate_dlg_selector, "field 'rateDlgSelector'", LinearLayout.class);
        target.rateDlgResult = Utils.findRequiredViewAsType(view, R.id.rate_dlg_result, "field 'rateDlgResult'", LinearLayout.class);
        target.dlgCard = Utils.findRequiredViewAsType(view, R.id.dlg_card, "field 'dlgCard'", CardView.class);
        // The close icon is both a field and a click source. Its handler dismisses the dialog.
        clickView = Utils.findRequiredView(view, R.id.closepop, "field 'closepop' and method 'onCloseClick'");
        target.closepop = Utils.castView(clickView, R.id.closepop, "field 'closepop'", ImageView.class);
        closePopView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onCloseClick(view); }
        });
        target.rateDlgResImg = Utils.findRequiredViewAsType(view, R.id.rate_dlg_res_img, "field 'rateDlgResImg'", ImageView.class);
        target.rateDlgResMsg = Utils.findRequiredViewAsType(view, R.id.rate_dlg_res_msg, "field 'rateDlgResMsg'", TextView.class);
        // The listener calls onResDlgActionClick by that exact name, so renaming the method means
        // changing it here too.
        clickView = Utils.findRequiredView(view, R.id.rate_dlg_res_action, "field 'rateDlgResAction' and method 'onResDlgActionClick'");
        target.rateDlgResAction = Utils.castView(clickView, R.id.rate_dlg_res_action, "field 'rateDlgResAction'", TextView.class);
        resultActionView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onResDlgActionClick(view); }
        });
        // The back arrow's field name differs from its id. The error-message text records the
        // field name that binding expects.
        clickView = Utils.findRequiredView(view, R.id.back, "field 'rateDlgResBack' and method 'onBackArrowClick'");
        target.rateDlgResBack = Utils.castView(clickView, R.id.back, "field 'rateDlgResBack'", ImageView.class);
        resultBackView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onBackArrowClick(view); }
        });
        // The root layout is bound only for its click, with no field. A tap that reaches the root
        // rather than a clickable child closes the dialog.
        clickView = Utils.findRequiredView(view, R.id.rate_fragment_root_layout, "method 'onRootLayoutClicked'");
        rootLayoutView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.onRootLayoutClicked(view); }
        });
    }

    /**
     * Clears nothing. The fragment's fields, the stored views and their listeners all stay set
     * after this call.
     */
    @Override
    public void unbind() {
    }


}
