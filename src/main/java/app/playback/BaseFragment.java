/*
 * The three flags are hooks that return false here, and getHostActivity casts whatever activity
 * hosts the fragment. Registration follows the start and stop callbacks. It depends on a
 * reflective scan for @Subscribe methods, because EventBus.register throws for a class that has
 * none.
 */
package app.playback;

import androidx.fragment.app.Fragment;

import il.co.calteto.rlive.BaseAdActivity;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's fragments. The flags answer false unless a fragment overrides them. While
 * started, a fragment that has @Subscribe methods is registered on the EventBus.
 */
public class BaseFragment extends Fragment {

    protected boolean isListScreen() {
        return false;
    }

    protected boolean hasListHeader() {
        return false;
    }

    protected boolean usesLocation() {
        return false;
    }

    public BaseAdActivity getHostActivity() {
        // Null while detached; a host that is not a BaseAdActivity makes the cast throw.
        return (BaseAdActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    private boolean hasSubscribers() {
        // Walks from the concrete class up to, but not including, BaseFragment, so each subclass
        // level in between is scanned too.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
