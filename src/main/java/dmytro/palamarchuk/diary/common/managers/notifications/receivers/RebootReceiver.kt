/*
 * Calls EventReminderWorker.init for any broadcast it receives, without checking the intent or its
 * action.
 */
package dmytro.palamarchuk.diary.common.managers.notifications.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker

class RebootReceiver : BroadcastReceiver(){

    override fun onReceive(context: Context?, intent: Intent?) =
                EventReminderWorker.init()
}
