/*
 * Checks the app's start path under Robolectric: the manifest's Application is in place, and the
 * single launcher activity comes up as the login screen with its user, password and 登录 controls. A
 * PNG of that screen is also written. Native graphics on a fixed 360x640 dp xhdpi screen give the
 * snapshot a real size and pixels.
 */
package org.zihe.quzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.cityriverchiefoffice.activity.LoginActivity;
import com.example.cityriverchiefoffice.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the server replacement, then the manifest's launcher under the manifest's Application, which
 * shows the login form; a PNG of it goes to target/screenshots/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest extends AppTestBase {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        // Checked before launching: the application object Robolectric built must be the
        // manifest's own class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The controller is closed when the block ends, even if an assertion fails.
        try (ActivityController<Activity> controller = Screens.launcher()) {
            Activity activity = controller.get();
            assertTrue(activity instanceof LoginActivity);
            EditText user = activity.findViewById(R.id.userName);
            EditText password = activity.findViewById(R.id.password);
            Button login = activity.findViewById(R.id.loginBtn);
            assertEquals(View.VISIBLE, user.getVisibility());
            assertEquals(View.VISIBLE, password.getVisibility());
            assertEquals("登录", login.getText().toString());
            // Only a non-empty file is required; the pixels themselves are not compared.
            assertTrue(Screens.snapshot(activity, "login.png").length() > 0);
        }
    }
}
