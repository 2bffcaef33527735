/*
 * Status overlay that inserts itself into a caller-supplied container to show either a spinner
 * with a message or an error with a retry button, and removes itself when hidden.
 * setParentContainer must be called first; without it the show methods update the child views but
 * never attach the overlay. Every show or hide posts its view work to the main looper, so callers
 * on any thread get their effects in call order, while progressVisible is set at once on the
 * calling thread. Being focusable and clickable, the attached overlay consumes touches that land
 * on it.
 */
package il.co.calteto.rlive.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.greenshpits.RLive.R;

/**
 * Shows a simple status view with loading spinner, error retrying and
 * error handling text.
 *
 */
public class RetryProgressView extends LinearLayout {

    private ViewGroup parentContainer;
    private View contentView;
    private TextView messageView;
    private TextView networkMessageView;
    private Button retryButton;
    private ProgressBar progressBar;
    /**
     * Guards against adding the view twice when several show calls run before a hide. It is read
     * and written only on the main thread, inside posted runnables and attachToParent.
     */
    private boolean attachedToParent;
    private Handler handler;
    private OnRetryListener retryListener;
    private boolean progressVisible;

    public RetryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Bound to the main looper, so all posted UI work runs on the UI thread whichever thread
        // the caller is on.
        handler = new Handler(Looper.getMainLooper());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's views to this LinearLayout and returns this,
        // so contentView is the view itself.
        contentView = inflater.inflate(R.layout.retry_progress_view_layout, this);
        messageView = contentView.findViewById(R.id.retryprogress_view_message);
        networkMessageView = contentView.findViewById(R.id.retryprogress_view_message_network);
        retryButton = contentView.findViewById(R.id.retryprogress_view_retry);
        progressBar = contentView.findViewById(R.id.retryprogress_view_progress);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the retry button does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });

        setFocusable(true);
        setClickable(true);
    }

    private void attachToParent() {
        if (parentContainer != null) {
            if (!attachedToParent) {
                boolean isInLinearLayout = parentContainer instanceof LinearLayout;
                // Fresh match-parent params are given on each attach, so the overlay fills the
                // container whatever params it had before.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // In a LinearLayout, index 0 puts the overlay first. Elsewhere index -1 appends it
                // last so it sits above earlier children.
                parentContainer.addView(this, isInLinearLayout ? 0 : -1, layoutParams);
                attachedToParent = true;
            }
        }
    }

    public void hide() {
        progressVisible = false;

        // Posted like the show calls, so a hide issued after a show runs after it and detaches the
        // overlay.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (parentContainer != null) {
                    parentContainer.removeView(RetryProgressView.this);
                }
                attachedToParent = false;
            }
        });
    }

    public void showProgress() {
        showProgressWithMessage(R.string.retry_progress_view_progress_message);
    }

    public void showProgressWithMessage(final int messageResId) {
        progressVisible = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryButton.setVisibility(View.GONE);
                // -1 means no message: the text view is hidden instead of set.
                if (messageResId == -1) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(messageResId);
                }
                networkMessageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                attachToParent();
            }
        });
    }

    public void showRetry() {
        showRetryWithMessage(R.string.retry_progress_view_default_message);
    }

    public void showRetryWithMessage(int messageResId) {
        // Chains to the three-argument form with the default network message.
        showRetryWithNetworkMessage(messageResId, R.string.retry_progress_view_default_message_network);
    }

    /**
     * Unlike the progress path, no -1 check is made here, so both ids must name real string
     * resources.
     */
    public void showRetryWithNetworkMessage(final int messageResId, final int networkMessageResId) {
        progressVisible = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                networkMessageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView.setText(messageResId);
                networkMessageView.setText(networkMessageResId);
                attachToParent();
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setParentContainer(ViewGroup parentContainer) {
        this.parentContainer = parentContainer;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
