package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paint screen's colour strip: the gradient picker of ui.draw, under the name the photo edit
 * views use (DEFAULT_COLOR and setOnChangeColor come from it).
 */
public class ColorPicker extends dmytro.palamarchuk.diary.ui.draw.ColorPicker {
    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
