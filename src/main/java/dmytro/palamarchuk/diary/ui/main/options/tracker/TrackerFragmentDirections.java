/*
 * Gives the tracker screen a single argument-free navigation action, to the emoji destination,
 * identified only by its resource action id.
 */
package dmytro.palamarchuk.diary.ui.main.options.tracker;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

public class TrackerFragmentDirections {
    private TrackerFragmentDirections() {
    }

    public static NavDirections actionEmojies() {
        return new ActionOnlyNavDirections(R.id.action_emojies);
    }
}
