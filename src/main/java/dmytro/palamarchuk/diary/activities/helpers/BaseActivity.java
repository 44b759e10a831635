/*
 * Base for the app's screens: each window gets FLAG_SECURE, which keeps its content out of
 * screenshots and the recent-apps preview, and unless skipPass is set, onPause hands the activity
 * to App.setCheckName and onResume to App.checkName.
 */
package dmytro.palamarchuk.diary.activities.helpers;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses set this to true to leave both App calls out.
     */
    protected boolean skipPass = false;

    protected boolean requestPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkName is reached only while a password is stored, but setCheckName in onPause runs
        // whether or not one is.
        if (!skipPass && PrefUtil.getPassword() != null) {
            App.getApp().checkName(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!skipPass) {
            App.getApp().setCheckName(this);
        }
    }
}
