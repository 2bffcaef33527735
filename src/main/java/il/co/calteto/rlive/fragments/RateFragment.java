/*
 * A two-step feedback dialog. It first shows a selector with a happy choice and a sad choice.
 * Tapping one swaps the selector for a result panel whose image, message and action text follow
 * that choice. The result action then does one of two things. The happy path opens an external
 * activity whose URI ends with the app's package name. The sad path starts a chooser for a send
 * intent that carries the app version, OS release, device description and model. Either path then
 * pops the back stack. The back arrow returns to the selector. Close, a root-layout tap and the
 * action all dismiss the dialog. The binding class in this package wires the views and handlers.
 */
package il.co.calteto.rlive.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.greenshpits.RLive.R;
import com.safedk.android.utils.Logger;

import app.codes.LongEncoder;

import device.DeviceInfo;

import app.playback.BaseFragment;

public class RateFragment extends BaseFragment {
    /**
     * The bound view fields stay null until onCreateView binds them, so showResult and
     * showSelector may only run after that.
     */
    @BindView(R.id.dlg_card)
    CardView dlgCard;
    @BindView(R.id.rate_happy)
    RelativeLayout rateHappy;
    @BindView(R.id.rate_sad)
    RelativeLayout rateSad;
    @BindView(R.id.happy_item_img)
    ImageView happyItemImg;
    @BindView(R.id.sad_item_img)
    ImageView sadItemImg;
    @BindView(R.id.happy_item_ttl)
    TextView happyItemTtl;
    @BindView(R.id.happy_item_subttl)
    TextView happyItemSubttl;
    @BindView(R.id.sad_item_ttl)
    TextView sadItemTtl;
    @BindView(R.id.sad_item_subttl)
    TextView sadItemSubttl;
    @BindView(R.id.closepop)
    ImageView closepop;
    @BindView(R.id.rate_dlg_selector)
    LinearLayout rateDlgSelector;
    @BindView(R.id.rate_dlg_result)
    LinearLayout rateDlgResult;
    @BindView(R.id.rate_dlg_res_img)
    ImageView rateDlgResImg;
    @BindView(R.id.rate_dlg_res_msg)
    TextView rateDlgResMsg;
    @BindView(R.id.rate_dlg_res_action)
    TextView rateDlgResAction;
    @BindView(R.id.back)
    ImageView rateDlgResBack;

    /**
     * Set by showResult and read by onResDlgActionClick, so the action always follows the last
     * choice made.
     */
    private boolean isHappySelected;

    /**
     * Pops the activity's fragment back stack, so it only closes this dialog if the fragment was
     * added with a back-stack entry, and it needs the fragment to be attached, because
     * getActivity() is null otherwise.
     */
    private void dismissDialog() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public static RateFragment newInstance() {
        // The argument bundle is empty, and nothing in this class reads arguments.
        RateFragment fragment = new RateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void showResult(boolean happy) {
        // The choice is stored before the panels change, so a later tap on the action acts on this
        // choice.
        isHappySelected = happy;

        // GONE rather than INVISIBLE lets the result panel take the space that the selector held.
        rateDlgSelector.setVisibility(View.GONE);
        rateDlgResult.setVisibility(View.VISIBLE);

        // drawable resources for the happy and the sad result
        rateDlgResImg.setImageResource(happy ? R.drawable.rate_result_happy : R.drawable.rate_result_sad);
        rateDlgResMsg.setText(happy ? R.string.rate_dlg_happy_msg : R.string.rate_dlg_sad_msg);
        rateDlgResAction.setText(happy ? R.string.rate_dlg_happy_action : R.string.rate_dlg_sad_action);
        // The back arrow is visible only for the sad result, so only that path can return to the
        // selector.
        rateDlgResBack.setVisibility(happy ? View.GONE : View.VISIBLE);
    }

    private void showSelector() {
        // This reverses showResult's panel swap. It leaves isHappySelected alone, which is
        // harmless because showResult sets it again before the action can be tapped.
        rateDlgSelector.setVisibility(View.VISIBLE);
        rateDlgResult.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rate_fragment, container, false);
        // Binding has to come before showSelector, because that call reads the layout fields that
        // binding fills.
        ButterKnife.bind(this, view);

        showSelector();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean hasListHeader() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick
    public void onBackArrowClick(View v) {
        showSelector();
    }

    @OnClick
    public void onCloseClick(View v) {
        dismissDialog();
    }

    @OnClick
    public void onHappyItemClick(View v) {
        showResult(true);
    }

    @OnClick
    public void onResDlgActionClick(View v) {
        if (isHappySelected) {
            // Both happy-path intents append the app's own package name to a fixed URI prefix.
            final String packageName = getActivity().getPackageName();
            try {
                // The fallback works because startActivity throws ActivityNotFoundException when
                // no activity resolves the first intent. The second attempt is not inside a try.
                startActivitySafely(this, new Intent(LongEncoder.encode( -9078708570048893202L), Uri.parse(LongEncoder.encode( -9078708728962683154L) + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivitySafely(this, new Intent(LongEncoder.encode( -9078708638768369938L),
                        Uri.parse(LongEncoder.encode( -9078708247926346002L) + packageName)));
            }
        } else {
            // The model and the OS release come from Build, so they need no permission or lookup.
            final String deviceName = Build.MODEL;
            final String deviceSystem = Build.VERSION.RELEASE;
            // This default text is kept only when the package lookup below throws
            // NameNotFoundException.
            String versionName = LongEncoder.encode( -9078709145574510866L);
            try {
                versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException nnfe) {
                Log.e(LongEncoder.encode( -9078709128394641682L), String.format(LongEncoder.encode( -9078709089739936018L), getActivity().getClass().getName()));
            }
            String deviceInfo = DeviceInfo.describe(getContext());
            Intent intent = new Intent(LongEncoder.encode( -9078709240063791378L),
                    Uri.parse(LongEncoder.encode( -9078708840631832850L)));
            intent.putExtra(LongEncoder.encode( -9078708806272094482L), getString(R.string.feedback_email_subj));
            // The format resource receives four arguments in this order: version name, OS release,
            // device description, model.
            intent.putExtra(LongEncoder.encode( -9078708956595949842L),
                    getString(R.string.feedback_email_text, versionName, deviceSystem, deviceInfo, deviceName));
            intent.putExtra(LongEncoder.encode( -9078709669560520978L),
                    new String[]{LongEncoder.encode( -9078709828474310930L)});
            // Wrapping the intent in a chooser lets the user pick the app that handles it.
            startActivitySafely(this, Intent.createChooser(intent, LongEncoder.encode( -9078709759754834194L)));
        }
        // This runs after either branch completes, so the dialog closes once the external activity
        // has been requested.
        dismissDialog();
    }

    @OnClick
    public void onRootLayoutClicked(View v) {
        dismissDialog();
    }

    @OnClick
    public void onSadItemClick(View v) {
        showResult(false);
    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        // The log line is written before the null check, so a skipped null intent is still logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Exceptions from startActivity, such as ActivityNotFoundException, reach the caller. That
        // is what lets onResDlgActionClick try its fallback intent.
        fragment.startActivity(intent);
    }
}
