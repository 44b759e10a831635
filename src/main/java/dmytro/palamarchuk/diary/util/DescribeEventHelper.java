/*
 * Packs an event's folder, tags value, wallet, place and trackers into one ';'-separated string
 * and reads them back. Each entry is a one-character type code followed by a fixed number of
 * fields: folder carries color and name, a tracker carries icon, text and id, and the others carry
 * one value. The folder, place and wallet setters remove ';' so a value cannot shift the fields
 * after it. toString() writes the string and getDescribe() parses it; each part counts as visible
 * when its field is non-null.
 */
package dmytro.palamarchuk.diary.util;

import java.util.ArrayList;

public class DescribeEventHelper {

    private String folder;
    private int folderColor;
    private String tags;
    private String wallet;
    private String place;
    private ArrayList<TrackerDescribe> trackers;

    /**
     * Written before each entry; getDescribe dispatches on the first character of a token.
     */
    private static final char FOLDER = '1';
    private static final char TAGS = '2';
    private static final char WALLET = '3';
    private static final char PLACE = '4';
    private static final char TRACKER = '5';

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder != null ? folder.replace(";", "") : null;
    }

    public void setFolderColor(int folderColor) {
        this.folderColor = folderColor;
    }

    public int getFolderColor() {
        return folderColor;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Stores the number as text. A value of 0 is kept here but dropped by toString(): setTags(0)
     * makes isTagVisible() true, yet no "2;" entry is written.
     */
    public void setTags(int tags) {
        this.tags = String.valueOf(tags);
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place != null ? place.replace(";", "") : null;
    }

    public boolean isPlaceVisible() {
        return place != null;
    }

    public boolean isTagVisible() {
        return tags != null;
    }

    public boolean isWalletVisible() {
        return wallet != null;
    }

    public boolean isFolderVisible() {
        return folder != null;
    }

    //строку описания хранить в виде: тип;данные;тип;данные;тип;данные
    //тип;данные;данные;тип;данные

    @Override
    public String toString() {
        // Example: folder "Work" with color 5 and tags 3 gives "1;5;Work;2;3;". The trailing ';'
        // yields an empty last token when split, which getDescribe() does not read as a type.
        StringBuilder builder = new StringBuilder();
        if (folder != null) {
            add(builder, FOLDER, folderColor, folder);
        }

        if (tags != null && !tags.equals("0")) {
            add(builder, TAGS, tags);
        }

        if (wallet != null) {
            add(builder, WALLET, wallet);
        }

        if (place != null) {
            add(builder, PLACE, place);
        }

        if (trackers != null) {
            for (TrackerDescribe trackerDescribe : trackers) {
                add(builder, TRACKER, trackerDescribe.getIcon(), trackerDescribe.getText(), trackerDescribe.getIdText());
            }
        }

        return builder.toString();
    }

    /**
     * All three overloads share one shape: the type, then each field, each followed by ';'.
     */
    private void add(StringBuilder builder, char TYPE, int color, String text) {
        builder.append(TYPE).append(";").append(color).append(";").append(text).append(";");
    }

    private void add(StringBuilder builder, char TYPE, String icon, String text, String id) {
        builder.append(TYPE).append(";").append(icon).append(";").append(text).append(";").append(id).append(";");
    }

    private void add(StringBuilder builder, char TYPE, String text) {
        builder.append(TYPE).append(";").append(text).append(";");
    }

    public static DescribeEventHelper getDescribe(String describe) {
        DescribeEventHelper describeEventHelper = new DescribeEventHelper();
        if (describe == null || describe.isEmpty()) return describeEventHelper;
        // Limit -1 keeps trailing empty tokens, so empty fields keep their slot and the final ';'
        // yields one empty token, which stopping at length - 1 leaves unread. Example: "4;Park;"
        // splits to ["4", "Park", ""]; PLACE sets place to "Park", i becomes 2 and the loop ends.
        String[] info = describe.split(";", -1);
        for (int i = 0; i < info.length - 1; ) {
            char type = info[i].charAt(0);
            switch (type) {
                case FOLDER:
                    describeEventHelper.folderColor = Integer.parseInt(info[i + 1]);
                    describeEventHelper.folder = info[i + 2];
                    i += 3;
                    break;
                case TAGS:
                    describeEventHelper.tags = info[i + 1];
                    i += 2;
                    break;
                case WALLET:
                    describeEventHelper.wallet = info[i + 1];
                    i += 2;
                    break;
                case PLACE:
                    describeEventHelper.place = info[i + 1];
                    i += 2;
                    break;
                case TRACKER:
                    if (describeEventHelper.trackers == null) describeEventHelper.trackers = new ArrayList<>();
                    // For example, "5;ic;Run;7;" adds a tracker with icon "ic", text "Run" and id
                    // "7", whose getId() then returns 7.
                    describeEventHelper.trackers.add(new TrackerDescribe(info[i + 1], info[i + 2], info[i + 3]));
                    i += 4;
                    break;
                // An unknown code is skipped as if it had one field.
                default:
                    i += 2;
            }
        }
        return describeEventHelper;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet != null ? wallet.replace(";", "") : null;
    }

    public String getWallet() {
        return wallet;
    }

    public ArrayList<TrackerDescribe> getTrackers() {
        return trackers;
    }

    public void setTrackers(ArrayList<TrackerDescribe> trackers) {
        this.trackers = trackers;
    }

    public static class TrackerDescribe {
        private String icon;
        private String text;
        private String id;

        public TrackerDescribe(String icon, String text, String id) {
            this.icon = icon;
            this.text = text;
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        /**
         * Parses the stored text on each call; getIdText returns the raw text that toString
         * writes.
         */
        public int getId() {
            return Integer.parseInt(id);
        }

        public String getIdText() {
            return id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
