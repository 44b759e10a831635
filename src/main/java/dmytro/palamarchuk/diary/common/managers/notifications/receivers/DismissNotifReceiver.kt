/*
 * Closes a notification from an action attached to it. getIntent wraps a notification id in a
 * broadcast PendingIntent aimed at this receiver. onReceive reads the id back and passes it to
 * NotifManager.cancelNotif.
 */
package dmytro.palamarchuk.diary.common.managers.notifications.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager

class DismissNotifReceiver : BroadcastReceiver() {

    companion object {
        private const val KEY_ID = "id"

        fun getIntent(id: Int): PendingIntent {
            val context = App.app as Context
            val intent = Intent(context, DismissNotifReceiver::class.java)
            intent.putExtra(KEY_ID, id)
            // Extras don't tell PendingIntents apart, so each call takes a fresh request code from
            // the info counter and keeps its own id.
            return PendingIntent.getBroadcast(context, NotifManager.manager.getInfoNotifId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        // -1 is the fallback when the extra is missing, so an intent without an id cancels
        // nothing.
        val id = intent.getIntExtra(KEY_ID, -1)
        if (id == -1) {
            return
        }

        NotifManager.manager.cancelNotif(id)
    }
}
