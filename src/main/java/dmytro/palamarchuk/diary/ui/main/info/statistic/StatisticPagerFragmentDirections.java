/*
 * Builds the navigation requests the statistic pages send. ActionEvents carries a type, an id and
 * a from-to period as four separate map entries that the setters fill in any order.
 * ActionShowEvent carries one event id. Each getArguments builds a new Bundle on every call, and
 * neither action defines equals or hashCode.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

/**
 * Actions leaving the statistic pages: the events of a row, and one event. Only arguments set
 * through the setters reach the bundle.
 */
public class StatisticPagerFragmentDirections {
    private StatisticPagerFragmentDirections() {
    }

    public static ActionEvents actionEvents() {
        return new ActionEvents();
    }

    public static ActionShowEvent actionShowEvent() {
        return new ActionShowEvent();
    }

    public static class ActionEvents implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionEvents() {
        }

        /**
         * Each setter puts one autoboxed value and returns this, so a caller can chain setType,
         * setId, setFrom and setTo.
         */
        @SuppressWarnings("unchecked")
        public ActionEvents setType(int type) {
            this.arguments.put("type", type);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionEvents setId(int id) {
            this.arguments.put("id", id);
            return this;
        }

        /**
         * The long boxes to Long, which the (long) casts in getArguments and getFrom need to
         * unbox.
         */
        @SuppressWarnings("unchecked")
        public ActionEvents setFrom(long from) {
            this.arguments.put("from", from);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionEvents setTo(long to) {
            this.arguments.put("to", to);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_events;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Each key is copied independently, so a bundle sent after only setType and setId
            // carries no from or to.
            if (arguments.containsKey("type")) {
                int type = (int) arguments.get("type");
                __outBundle.putInt("type", type);
            }
            if (arguments.containsKey("id")) {
                int id = (int) arguments.get("id");
                __outBundle.putInt("id", id);
            }
            if (arguments.containsKey("from")) {
                long from = (long) arguments.get("from");
                __outBundle.putLong("from", from);
            }
            if (arguments.containsKey("to")) {
                long to = (long) arguments.get("to");
                __outBundle.putLong("to", to);
            }
            return __outBundle;
        }

        /**
         * Like the other getters, this unboxes its entry and throws NullPointerException unless
         * its setter was called.
         */
        @SuppressWarnings("unchecked")
        public int getType() {
            return (int) arguments.get("type");
        }

        @SuppressWarnings("unchecked")
        public int getId() {
            return (int) arguments.get("id");
        }

        @SuppressWarnings("unchecked")
        public long getFrom() {
            return (long) arguments.get("from");
        }

        @SuppressWarnings("unchecked")
        public long getTo() {
            return (long) arguments.get("to");
        }
    }

    public static class ActionShowEvent implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionShowEvent() {
        }

        /**
         * The int is autoboxed to Integer under "eventId" and the result is returned for chaining.
         */
        @SuppressWarnings("unchecked")
        public ActionShowEvent setEventId(int eventId) {
            this.arguments.put("eventId", eventId);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_show_event;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("eventId")) {
                int eventId = (int) arguments.get("eventId");
                __outBundle.putInt("eventId", eventId);
            }
            return __outBundle;
        }

        /**
         * Needs setEventId to have been called first, since unboxing an absent entry throws
         * NullPointerException.
         */
        @SuppressWarnings("unchecked")
        public int getEventId() {
            return (int) arguments.get("eventId");
        }
    }
}
