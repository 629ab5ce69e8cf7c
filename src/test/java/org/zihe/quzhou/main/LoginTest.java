/*
 * Drives the login screen and the Session login helper against the stub server. It checks which
 * main activity each account's role opens, and that a wrong password or an empty field opens
 * nothing. submit fills the form on a fresh launcher activity and clicks through Main.click, so
 * pending work runs first. The tests then read toasts, the activity's started-activity queue and
 * the stub store.
 */
package org.zihe.quzhou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.sellevik.NewMainActivity;
import com.solvavan.BaseMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.Screens;
import org.zihe.quzhou.Session;
import org.zihe.quzhou.ToastShadow;

import stubserver.StubServer;

/** The login rules the main screens rest on: which main screen a role gets, and the refused logins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ToastShadow.class)
public class LoginTest extends AppTestBase {

    /**
     * Returns the login activity itself, so callers can check its next started activity and its
     * finishing state after the click.
     */
    private Activity submit(String user, String password) throws Exception {
        Activity login = Screens.launcher().get();
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        Main.click(login.findViewById(R.id.loginBtn));
        return login;
    }

    @Test
    public void riverChiefGetsTheBasicVersion() throws Exception {
        assertEquals(BaseMainActivity.class.getName(), Session.login("wangjianguo", "hz123456").getComponent().getClassName());
    }

    /** An office user, and a river chief who also holds a county office role: the role decides, not the chief post. */
    @Test
    public void officeRoleGetsTheFullVersion() throws Exception {
        // Both accounts are expected on the full version, whatever chief posts they hold.
        assertEquals(NewMainActivity.class.getName(), Session.login("liming", "bgs123456").getComponent().getClassName());
        assertEquals(NewMainActivity.class.getName(), Session.login("liuyang", "hz123456").getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The refusal comes back from the server, so the toast is awaited before the test checks
        // that nothing was started and the form stays open.
        Activity login = submit("wangjianguo", "hz654321");
        await("refusal shown", () -> ShadowToast.showedToast("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreNotSent() throws Exception {
        Activity login = submit("wangjianguo", "");
        // The empty-field toast is checked right after the click, with no wait: the form refuses
        // before any request is made.
        assertTrue(ShadowToast.showedToast("请输入用户名和密码"));
        // settle runs the looper for about half a second, so a request would have reached the stub
        // if one had been sent. An empty sessions object shows that none was.
        Main.settle();
        assertTrue(StubServer.data().getJSONObject("sessions").isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
