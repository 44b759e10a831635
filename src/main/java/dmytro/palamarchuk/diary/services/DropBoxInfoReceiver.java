/*
 * Passes every broadcast to the constructor's Callback by calling updateDropBoxInfo, ignoring the
 * intent's contents. The callback is called unguarded, so it must be non-null.
 */
package dmytro.palamarchuk.diary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DropBoxInfoReceiver extends BroadcastReceiver {

	public static final String ACTION = "dmytro.palamarchuk.diary.DROPBOX_ACTION";
	private Callback callback;

	public DropBoxInfoReceiver(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.updateDropBoxInfo();
	}

	public interface Callback {

		void updateDropBoxInfo();
	}
}
