/*
 * A sleep-timer dialog. It has a list of durations, a switch that stops the timer, and a text
 * showing the remaining time. updateRemainingTime keeps the switch and text in step with
 * SleepTimer and re-posts itself every 500 ms while the timer is active. Opening the view, tapping
 * a row and tapping the switch each load the player state and report an analytics event about the
 * current station. A row tap sets timerStarted, so the next update reports the start together with
 * its remaining seconds.
 */
package il.co.calteto.rlive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.greenshpits.RLive.R;

import data.StationRepository;
import data.ResultCallback;

import il.co.calteto.rlive.analytics.AnalyticsCore;
import il.co.calteto.rlive.analytics.AnalyticsTimerCompletionReason;
import il.co.calteto.rlive.models.PlayerState;

import java.util.Arrays;
import java.util.List;

import app.codes.LongEncoder;

import app.playback.BaseFragment;
import app.playback.SleepTimer;

public class TimerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * These view fields are filled by the binding class and are null before binding.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.times)
    ListView times;
    @BindView(R.id.tumbler)
    SwitchCompat tumbler;
    @BindView(R.id.remains)
    TextView remains;

    // The one repeating update, and a row tap's mark that the next update reports the start once.
    private final Runnable remainingTimeUpdate = () -> updateRemainingTime();
    /**
     * Set only by onItemClick, and cleared by the update that reports the start.
     */
    private boolean timerStarted;

    /**
     * Skips the call when getFragmentManager() returns null.
     */
    private void dismissDialog() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    public static TimerFragment newInstance() {
        // The argument bundle is empty, and nothing in this class reads arguments.
        TimerFragment fragment = new TimerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Shows the remaining sleep time and refreshes itself every half second while the timer runs.
    private void updateRemainingTime() {
        if (SleepTimer.isActive()) {
            tumbler.setChecked(true);
            tumbler.setEnabled(true);
            // Integer division drops partial seconds. For example, 90500 ms becomes 90.
            final long seconds = SleepTimer.getRemainingMillis() / 1000;

            if (timerStarted) {
                // The flag is cleared before the asynchronous load, so later ticks do not report
                // the start again. The seconds value is captured as it was at this tick.
                timerStarted = false;
                StationRepository.getInstance().loadPlayerState(new ResultCallback<PlayerState>() {
                    @Override
                    public void onError(Throwable error) {
                        FirebaseCrashlytics.getInstance().log(
                                String.valueOf(error));
                        FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode( -9078709957323329810L),
                                LongEncoder.encode( -9078709914373656850L));
                    }

                    @Override
                    public void onSuccess(PlayerState res) {
                        AnalyticsCore.INSTANCE.trackSetTimerStarted(
                                res.getStation().getId(),
                                StationRepository.getInstance().isFavorite(res.getStation().getId()),
                                (int) (seconds)
                        );
                    }
                });
            }

            // Splits the seconds into minutes and a remainder joined by a separator. For example,
            // 90 gives 1 and 30.
            final String remainsText =
                    String.format(LongEncoder.encode( -9078710094762283282L), seconds / 60) + LongEncoder.encode( -9078710073287446802L)
                            + String.format(LongEncoder.encode( -9078710064697512210L), seconds % 60);
            remains.setText(remainsText);
            remains.setVisibility(View.VISIBLE);
            // Re-posts only while the timer is active; the else branch ends the loop. The pending
            // update is removed first, so a row tap does not start a second loop.
            remains.removeCallbacks(remainingTimeUpdate);
            remains.postDelayed(remainingTimeUpdate, 500);
        } else {
            // Not re-posting here ends the loop. The switch is disabled, so it can only be turned
            // on through a row tap. INVISIBLE keeps the text's space in the layout.
            tumbler.setChecked(false);
            tumbler.setEnabled(false);
            remains.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned in a themed context, so the layout uses TimerTheme rather than
        // the activity's theme.
        final LayoutInflater layoutInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TimerTheme));
        View view = layoutInflater.inflate(R.layout.timer_fragment, container, false);
        ButterKnife.bind(this, view);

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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Row text comes from a string array, but onItemClick derives the duration from the
        // position alone. The array order must match (position + 1) * 15.
        List<String> values = Arrays.asList(getResources().getStringArray(R.array.timer_values));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.timer_list_item, values);

        // Reports that the timer dialog was opened, with the current station and whether it is a
        // favorite.
        StationRepository.getInstance().loadPlayerState(new ResultCallback<PlayerState>() {
            @Override
            public void onError(Throwable error) {
                FirebaseCrashlytics.getInstance().log(
                        String.valueOf(error));
                FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode( -9078710232201236754L),
                        LongEncoder.encode( -9078710189251563794L));
            }

            @Override
            public void onSuccess(PlayerState res) {
                AnalyticsCore.INSTANCE.trackSetTimerClicked(res.getStation().getId(),
                        StationRepository.getInstance().isFavorite(res.getStation().getId()));
            }
        });

        times.setAdapter(adapter);
        times.setOnItemClickListener(this);

        // Syncs the switch and text at once, so reopening the dialog shows a timer that is already
        // running.
        updateRemainingTime();
    }

    @OnClick
    public void onCloseClick(View v) {
        dismissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Row 0 passes 15 and row 3 passes 60. A tap on a running timer starts it again with the
        // new value.
        SleepTimer.start((position + 1) * 15);
        timerStarted = true;
        // Updating immediately shows the new time at once, and with timerStarted set it also
        // reports the start.
        updateRemainingTime();
    }

    @OnClick
    public void onTumblerClicked() {
        // The timer is stopped first, so the update below finds it inactive and ends the refresh
        // loop.
        SleepTimer.stop();

        StationRepository.getInstance().loadPlayerState(new ResultCallback<PlayerState>() {
            @Override
            public void onError(Throwable error) {
                FirebaseCrashlytics.getInstance().log(
                        String.valueOf(error));
                FirebaseCrashlytics.getInstance().setCustomKey(LongEncoder.encode( -9078710369640190226L),
                        LongEncoder.encode( -9078710326690517266L));
            }

            @Override
            public void onSuccess(PlayerState res) {
                // Reported with the reason CANCELLED, because this path is a user stop rather than
                // the timer running out.
                AnalyticsCore.INSTANCE.trackTimerCompleted(res.getStation().getId(),
                        StationRepository.getInstance().isFavorite(res.getStation().getId()),
                        AnalyticsTimerCompletionReason.CANCELLED);
            }
        });
        updateRemainingTime();
    }
}
