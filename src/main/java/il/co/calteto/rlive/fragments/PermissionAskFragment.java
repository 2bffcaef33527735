/*
 * Shows a screen asking the user for permission, with a gradient welcome heading, terms-of-use
 * text with tappable links, and confirm and reject buttons. Rejecting closes the host screen
 * through getHostActivity.
 */
package il.co.calteto.rlive.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.playback.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.codes.LongEncoder;

import com.greenshpits.RLive.R;

import il.co.calteto.rlive.widget.GradientTextView;

public class PermissionAskFragment extends BaseFragment {

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.reason_text)
    TextView reasonText;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.reject)
    TextView reject;
    @BindView(R.id.terms_of_use)
    TextView termsOfUse;
    @BindView(R.id.welcome)
    GradientTextView welcome;

    private void finishWithRejection() {
        // Closing goes through the host activity, so this fragment takes no further part once the
        // user rejects.
        getHostActivity().closeScreen();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_ask_fragment, container, false);
        ButterKnife.bind(this, view);

        // The gradient start and end colors come from resources. requireContext is safe here
        // because onCreateView runs only while the fragment is attached.
        welcome.setColors(ContextCompat.getColor(requireContext(), R.color.perm_ask_welcome_gradient_start),
                ContextCompat.getColor(requireContext(), R.color.perm_ask_welcome_gradient_end));

        return view;
    }

    @OnClick
    public void onConfirmClicked() {
    }

    @Override
    protected boolean isListScreen() {
        return false;
    }

    @OnClick
    public void onRejectClicked() {
        finishWithRejection();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One value is inserted into the string's format template. Html.fromHtml turns the markup
        // into spans, and LinkMovementMethod makes the links respond to taps; without it they
        // would display but not react.
        String termsOfUseText = getString(R.string.ask_permission_terms_of_use, LongEncoder.encode(-9078707895739027730L));
        termsOfUse.setText(Html.fromHtml(termsOfUseText));
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
    }



}
