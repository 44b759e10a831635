/*
 * Passes every broadcast to the Callback given to the constructor by calling loadFiles.
 * WorkService sends ACTION after a Dropbox delete or upload succeeds.
 */
package dmytro.palamarchuk.diary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DropBoxFilesReceiver extends BroadcastReceiver {

	public static final String ACTION = "dmytro.palamarchuk.diary.DROPBOX_ACTION_FILES";
	private Callback callback;

	public DropBoxFilesReceiver(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.loadFiles();
	}

	public interface Callback {

		void loadFiles();
	}
}
