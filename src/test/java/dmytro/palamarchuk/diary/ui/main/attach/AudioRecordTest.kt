/*
 * Tests voice notes under Robolectric with the Recorder shadow, which @Config registers for the
 * whole class. The first test leaves PrefUtil.isPurchased false and expects PurchaseActivity to
 * start while the event stays in editing. The second sets it true and records, saves, plays,
 * describes and deletes a note. It relies on Recorder to leave a file with 3000 ms of duration
 * metadata, and on ShadowMediaPlayer reporting the same length for playback.
 */
package dmytro.palamarchuk.diary.ui.main.attach

import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/** Voice notes: behind the purchase check; once paid, recorded, saved to the event, played, described and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioRecordTest.Recorder::class])
class AudioRecordTest {

    /** Robolectric's recorder, plus what a device's recorder leaves behind: a file 3 s long at the output path. */
    @Implements(MediaRecorder::class)
    class Recorder : ShadowMediaRecorder() {
        /**
         * Replaces MediaRecorder.stop. super.stop() runs first so Robolectric's recorder state
         * moves on as usual, and only then is the file left behind.
         */
        @Implementation
        override fun stop() {
            super.stop()
            // Writes 64 zero bytes so that a file exists at the output path for the app to move or
            // store.
            File(outputPath).writeBytes(ByteArray(64))
            // Registers a 3000 ms duration for this path. A MediaMetadataRetriever set to the same
            // path then reports it, and the saved duration of 3000 and the "00:03" label both come
            // from here.
            ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        }
    }

    @Test
    fun voiceNoteStopsAtThePremiumScreenWhileUnpaid() {
        // Set before the voice button is clicked, because the purchase check is made on that
        // click.
        PrefUtil.isPurchased = false
        val screen = AttachScreen()
        screen.click(R.id.b_add)
        screen.click(R.id.ib_attach_voice_record)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component?.className)
        assertEquals(R.id.editEventFragment, screen.destination)
    }

    @Test
    fun paidVoiceNoteRecordsPlaysIsDescribedAndDeleted() {
        // The provider answers every source with a length of 3000 ms. Setting it before any player
        // is prepared is what makes playback show "00:03" as its total.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val screen = AttachScreen()
        PrefUtil.isPurchased = true
        screen.click(R.id.b_add)
        screen.click(R.id.ib_attach_voice_record)
        assertEquals(R.id.audioRecordFragment, screen.destination)

        // The first b_action click starts recording and the second stops it. In between, after
        // Host.settle(20), the subtitle is expected to read "00:02", and after stopping, the title
        // switches to the play_sound text.
        screen.click(R.id.b_action)
        Host.settle(20)
        assertEquals("00:02", screen.v<TextView>(R.id.tv_subtitle).text.toString())
        screen.click(R.id.b_action)
        assertEquals(screen.activity.getString(R.string.play_sound), screen.v<TextView>(R.id.tv_title).text.toString())
        // Saving returns to editing and stores one AUDIO row whose duration is the 3000 ms from
        // the recorder's metadata, shown on its chip as "00:03".
        screen.click(R.id.ll_save)

        assertEquals(R.id.editEventFragment, screen.destination)
        val file = Host.io { AppDb.db.eventDao().getFiles() }.single()
        assertEquals(EventFile.AUDIO to 3000, file.type to file.duration)
        val chip = screen.v<ViewGroup>(R.id.files_layout).getChildAt(0)
        assertEquals("00:03", chip.findViewById<TextView>(R.id.tv_description).text.toString())
        // Clicking the chip of a saved note reopens audioRecordFragment for that file, where
        // b_action now plays it.
        chip.performClick()
        Host.settle(5)

        assertEquals(R.id.audioRecordFragment, screen.destination)
        screen.click(R.id.b_action)
        Host.settle(10)
        // The time reads position / length, and the length comes from the media info provider.
        assertEquals("00:01 / 00:03", screen.v<TextView>(R.id.tv_time).text.toString())
        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.edit_description))
        (screen.top as DialogFragment).dialog!!.apply {
            findViewById<EditText>(R.id.et_text).setText("Birdsong")
            findViewById<View>(R.id.ll_save).performClick()
        }
        Host.settle(10)
        assertEquals("Birdsong", screen.v<TextView>(R.id.tv_description).text.toString())
        assertEquals("Birdsong", Host.io { AppDb.db.eventDao().getEventFile(file.id) }!!.description)
        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.delete))
        // A confirmed delete returns to editing, leaves no file rows and removes the recording
        // from the data folder.
        screen.confirm()
        assertEquals(R.id.editEventFragment, screen.destination)
        assertTrue(Host.io { AppDb.db.eventDao().getFiles() }.isEmpty())
        assertFalse(File(FileUtil.getDataPath(file.name)).exists())
    }
}
