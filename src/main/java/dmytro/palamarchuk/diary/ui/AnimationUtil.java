/*
 * Fades a view in or out over 200 ms with an alpha animation and switches its visibility, doing
 * nothing when the view is already in the requested state.
 */
package dmytro.palamarchuk.diary.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtil {

	/** Плавное появление */
	public static void showAnimationAlpha(View view){
		// Any view that is not VISIBLE, whether INVISIBLE or GONE, is faded in, so repeated calls
		// do not restart the fade.
		if (view.getVisibility()!=View.VISIBLE){
			Animation animation = new AlphaAnimation(0, 1);
			animation.setDuration(200);
			view.startAnimation(animation);
			view.setVisibility(View.VISIBLE);
		}
	}

	/** Плавное исчезновение */
	public static void hideAnimationAlpha(View view){
		if (view.getVisibility()==View.VISIBLE){
			Animation animation = new AlphaAnimation(1, 0);
			animation.setDuration(200);
			view.startAnimation(animation);
			view.setVisibility(View.GONE);
		}
	}
}
