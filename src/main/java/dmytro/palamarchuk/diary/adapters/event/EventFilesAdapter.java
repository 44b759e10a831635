/*
 * Shows an event's attached files as square preview tiles in a flow layout and reports taps
 * through OnFileClick. For each file, getView picks one of three looks: a record icon for names
 * containing ".mp4", a bitmap thumbnail from FileUtil, or a broken-image icon when no thumbnail
 * can be made. The click callback must be set with setOnItemClick before tiles are tapped, since
 * each tile calls it directly. getFiles turns the inherited list back into one semicolon-joined
 * string of names.
 */
package dmytro.palamarchuk.diary.adapters.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout;
import dmytro.palamarchuk.diary.ui.flowlayout.TagAdapter;
import dmytro.palamarchuk.diary.common.utils.FileUtil;

public class EventFilesAdapter extends TagAdapter<EventFile> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Edge length in pixels applied to both width and height of every preview, so all tiles come
     * out square.
     */
    private final int size;
    private OnFileClick onItemClick;

    public EventFilesAdapter(Context context, int size) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.size = size;
    }

    public void setOnItemClick(OnFileClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final EventFile event) {
        View view;
        ImageView preview;
        // The check matches ".mp4" anywhere in the name, so "clip.mp4" takes this branch without
        // FileUtil being asked for a preview.
        if (event.getName().contains(".mp4")) {
            view = inflater.inflate(R.layout.item_file_icon, parent, false);
            preview = view.findViewById(R.id.iv_preview);
            preview.setImageResource(R.drawable.ic_record);
        } else {
            Bitmap bitmap = FileUtil.getPreview(event.getName());
            if (bitmap != null) {
                view = inflater.inflate(R.layout.item_file, parent, false);
                preview = view.findViewById(R.id.iv_preview);
                preview.setImageBitmap(bitmap);
            } else {
                view = inflater.inflate(R.layout.item_file_icon, parent, false);
                preview = view.findViewById(R.id.iv_preview);
                preview.setImageResource(R.drawable.ic_broken_image);
            }
        }
        // The cast assumes both item layouts place the preview inside a LinearLayout; the params
        // are changed in place before the view is laid out.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) preview.getLayoutParams();
        params.width = params.height = size;
        // The position and file are captured when the tile is built, so the callback gets the
        // values the tile was made with.
        view.setOnClickListener(view1 -> onItemClick.onClick(position, event));
        return view;
    }

    /**
     * Names are joined in list order with ";" only between them, so ["a.jpg", "b.mp4"] gives
     * "a.jpg;b.mp4" and an empty list gives "".
     */
    public String getFiles() {
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            files.append(list.get(i).getName());
            files.append(i == list.size() - 1 ? "" : ";");
        }
        return files.toString();
    }

    public interface OnFileClick {
        void onClick(int position, EventFile filePath);
    }
}
