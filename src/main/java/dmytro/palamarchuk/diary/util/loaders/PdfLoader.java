/*
 * Builds a PDF copy of the whole diary on a background thread and reports the result on the main
 * thread through Callback. generate opens an iText Document on a file in the export folder, then
 * walks the events from EventTable. For each event it appends the date, an optional folder, title,
 * text, tags, wallet lines, tracker values, place and attached images, with styled paragraphs
 * going through addText. Tags, wallets, trackers and files are looked up through their tables by
 * the event id or by ids stored on the event. On an exception the partly written file is deleted
 * and onError is posted instead of onReady.
 */
package dmytro.palamarchuk.diary.util.loaders;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.TagsToEvent;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.database.models.TrackersToEvent;
import dmytro.palamarchuk.diary.database.models.Wallet;
import dmytro.palamarchuk.diary.database.tables.EventTable;
import dmytro.palamarchuk.diary.database.tables.FilesTable;
import dmytro.palamarchuk.diary.database.tables.TagTable;
import dmytro.palamarchuk.diary.database.tables.TagsToEventTable;
import dmytro.palamarchuk.diary.database.tables.TrackerTable;
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable;
import dmytro.palamarchuk.diary.database.tables.WalletTable;
import dmytro.palamarchuk.diary.util.DescribeEventHelper;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.FoldersUtil;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.ThemeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class PdfLoader {

    /**
     * Returns at once, because the work runs on a new thread named with a fresh UUID. A successful
     * run posts onReady to the main looper; a failed one posts onError.
     */
    public static void generate(final Callback callback) {
        final String threadName = FileUtil.getUuid();
        new Thread(threadName) {
            @Override
            public void run() {
                final Document document = new Document();
                // Declared outside the try so the catch block can close the stream and delete the
                // file after a failure midway.
                FileOutputStream out = null;
                File partFile = null;
                try {
                    File folder = FileUtil.getExternalExportFolder();
                    // mkdir creates only the last directory level; if that fails the thread ends
                    // with onError and no file is created.
                    if (!folder.exists() && !folder.mkdir()) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onError());
                        return;
                    }

                    // The name carries the date string from StringUtil.getPdfDate; a second export
                    // with the same date string overwrites the first file.
                    String fileName = "Diary Copy by " + StringUtil.getPdfDate() + ".pdf";
                    final File file = new File(folder, fileName);
                    // Recorded before the stream is opened, so a failure from here on deletes the
                    // partial file.
                    partFile = file;

                    out = new FileOutputStream(file.getAbsolutePath());
                    // The writer must be attached before open(); content added afterwards is
                    // written through out into the file.
                    PdfWriter.getInstance(document, out);
                    document.open();

                    document.setPageSize(PageSize.A4);
                    document.addCreationDate();
                    document.addAuthor("Personal Diary");
                    document.addCreator("Personal Diary");

                    // All fonts load the bundled Arial asset with Identity-H encoding and
                    // embedding turned on. The date font's gray is then replaced by the theme
                    // color.
                    Font fontDate = FontFactory.getFont("/assets/arial.ttf", "Identity-H", true, 18, 1, BaseColor.GRAY);
                    int theme = ThemeUtil.getThemeColor();
                    // The theme color int is passed to BaseColor as a packed ARGB value.
                    fontDate.setColor(new BaseColor(theme));
                    Font fontTitle = FontFactory.getFont("/assets/arial.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
                    Font fontText = FontFactory.getFont("/assets/arial.ttf", "Identity-H", true, 12, Font.NORMAL, BaseColor.BLACK);
                    Font fontFolder = FontFactory.getFont("/assets/arial.ttf", "Identity-H", true, 10, Font.BOLD, BaseColor.GRAY);
                    Font fontTags = FontFactory.getFont("/assets/arial.ttf", "Identity-H", true, 10, Font.ITALIC, BaseColor.GRAY);

                    // The wallet labels come from the app's string resources rather than fixed
                    // text.
                    App app = App.getApp();
                    String income = app.getString(R.string.income);
                    String expenses = app.getString(R.string.expenses);
                    String total = app.getString(R.string.total);

                    EventTable eventTable = new EventTable();
                    TagTable tagTable = new TagTable();
                    TagsToEventTable tagsToEventTable = new TagsToEventTable();
                    FilesTable filesTable = new FilesTable();
                    WalletTable walletTable = new WalletTable();
                    TrackerTable trackerTable = new TrackerTable();
                    TrackersToEventTable trackersToEventTable = new TrackersToEventTable();

                    // Events appear in the order EventTable.getList returns them, and each event's
                    // block ends with a blank paragraph.
                    for (Event event : eventTable.getList()) {
                        LogUtil.log("event " + event.getId());
                        long time = event.getTime();
                        String title = event.getTitle();
                        String text = event.getText();
                        // describe holds the per-event visibility flags plus the folder name,
                        // folder color and place that the code below reads.
                        DescribeEventHelper describe = DescribeEventHelper.getDescribe(event.getDescribe());

                        addText(StringUtil.getPdfEventDate(new Date(time)), fontDate, document);

                        if (describe.isFolderVisible()) {
                            // fontFolder is one object shared by all events, so its color is reset
                            // here for every event that shows a folder.
                            fontFolder.setColor(new BaseColor(FoldersUtil.getColor(describe.getFolderColor())));
                            addText(describe.getFolder(), fontFolder, document);
                        }

                        // An empty title or text adds no paragraph. A null title or text would
                        // throw here, and the whole export would end in onError.
                        if (!title.isEmpty()) {
                            addText(title, fontTitle, document);
                        }

                        if (!text.isEmpty()) {
                            addText(text, fontText, document);
                        }

                        if (describe.isTagVisible()) {
                            // Tags are joined as "#name" plus two spaces, e.g. tags work and home
                            // give "#work  #home  ". When the flag is set but the event has no
                            // tags, an empty paragraph is still added.
                            StringBuilder tagsBuilder = new StringBuilder();
                            for (TagsToEvent tagsToEvent : tagsToEventTable.getList("id_event", event.getId())) {
                                Tag tag = tagTable.getById(tagsToEvent.getIdTag());
                                tagsBuilder.append("#");
                                tagsBuilder.append(tag.getName());
                                tagsBuilder.append("  ");
                            }
                            addText(tagsBuilder.toString(), fontTags, document);
                        }

                        if (describe.isWalletVisible()) {
                            document.add(new Paragraph("\n"));

                            Wallet wallet = walletTable.getById(event.getWallet());

                            float incomeValue = wallet.getIncome();
                            float expensesValue = wallet.getExpenses();

                            // Each line appears only when its value is non-zero, and the total
                            // appears only when both are non-zero. For example, income 100 and
                            // expenses 30 give an expenses line, an income line and a total
                            // formatted from 100 - 30 = 70.
                            if (expensesValue != 0) {
                                addText(expenses + " -" + StringUtil.formatWalletValue(expensesValue), fontText, document);
                            }
                            if (incomeValue != 0)
                                addText(income + " +" + StringUtil.formatWalletValue(incomeValue), fontText, document);

                            if (expensesValue != 0 && incomeValue != 0)
                                addText(total + " " + StringUtil.formatWalletResultValue(incomeValue - expensesValue), fontText, document);
                        }

                        // Adds one line per tracker linked to the event, with the icon, name,
                        // formatted value and unit.
                        for (TrackersToEvent trackersToEvent : trackersToEventTable.getList("id_event", event.getId())) {
                            Tracker tracker = trackerTable.getById(trackersToEvent.getIdTracker());
                            addText(String.format("%s %s: %s %s",
                                    tracker.getIcon(), tracker.getName(), StringUtil.formatWalletValue(trackersToEvent.getValue()), tracker.getUnit()), fontText, document);
                        }

                        if (describe.isPlaceVisible()) {
                            addText(describe.getPlace(), fontText, document);
                        }

                        for (EventFile eventFile : filesTable.getList(event.getId())) {
                            // Names containing ".mp4" are skipped, so videos never reach the image
                            // code; every other file is loaded as a JPEG from the data path.
                            if (eventFile.getName().contains(".mp4"))
                                continue;
                            Bitmap bmp = FileUtil.getImage(FileUtil.getDataPathJpeg(eventFile.getName()));
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // The bitmap is re-encoded into memory at JPEG quality 100, because
                            // Image.getInstance is given bytes here.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            Image image = Image.getInstance(stream.toByteArray());
                            // scaleToFit keeps the aspect ratio inside 500 by 600 points, and the
                            // newPage after each image makes whatever follows start on a new page.
                            image.scaleToFit(500, 600);
                            image.setAlignment(Element.ALIGN_CENTER);
                            document.add(image);
                            document.newPage();
                        }
                        document.add(new Paragraph("\n"));
                    }
                    // Closing the document finishes the PDF, and onReady is posted only after
                    // that, with the absolute path.
                    document.close();
                    new Handler(Looper.getMainLooper()).post(() -> callback.onReady(file.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleanup closes the document and then the stream, ignoring either one's
                    // failure, and then deletes the partial file so no broken PDF is left in the
                    // export folder.
                    if (document.isOpen()) {
                        try {
                            document.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (partFile != null) {
                        partFile.delete();
                    }
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError());
                }
            }
        }.start();
    }

    /**
     * Logs each paragraph's text before adding it; blank separator paragraphs bypass this and are
     * added directly.
     */
    private static void addText(String text, Font font, Document document) throws DocumentException {
        LogUtil.log(text);
        document.add(new Paragraph(text, font));
    }

    /**
     * Both methods are called on the main thread.
     */
    public interface Callback {
        void onReady(String path);

        void onError();
    }
}
