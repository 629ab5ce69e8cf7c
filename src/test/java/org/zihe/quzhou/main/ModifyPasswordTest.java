/*
 * Tests the password change form after logging in the office account. It covers the validation
 * message on each TextInputLayout, the change of the person's Password in the stub store, and the
 * new password kept in the USERINFO preferences and offered by the login form. setUp logs in first
 * and then starts ModifyPasswordActivity directly. submit fills the form, clicks commit and
 * returns the new-password error. The tests read the stub's person entry to see whether the server
 * really changed the password.
 */
package org.zihe.quzhou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.example.cityriverchiefoffice.application.AppConfig;
import com.google.android.material.textfield.TextInputLayout;
import com.solvavan.ModifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.Session;
import org.zihe.quzhou.ToastShadow;

/** 修改密码 and its rules, opened as the settings start it after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ToastShadow.class)
public class ModifyPasswordTest extends AppTestBase {
    /**
     * Recreated by setUp before every test.
     */
    ModifyPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        Session.login("liming", "bgs123456");
        activity = Main.<ModifyPasswordActivity>start(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)).get();
    }

    /**
     * Takes the activity as an argument instead of using the field. All three fields are set on
     * every call, and an empty string clears a field.
     */
    static void fill(ModifyPasswordActivity activity, String old, String newPass, String again) {
        ((TextInputLayout) activity.findViewById(R.id.oldPass)).getEditText().setText(old);
        ((TextInputLayout) activity.findViewById(R.id.newPass)).getEditText().setText(newPass);
        ((TextInputLayout) activity.findViewById(R.id.newPassAgain)).getEditText().setText(again);
    }

    private String error(int id) {
        // getError gives null when the layout shows no error, and that null is kept so assertions
        // can compare with it.
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Fills the form, submits, and returns the new-password error (null when none). */
    private String submit(String old, String newPass, String again) throws Exception {
        fill(activity, old, newPass, again);
        Main.click(activity.findViewById(R.id.commit));
        // Only the new-password error is returned; the mismatch case reads newPassAgain on its
        // own.
        return error(R.id.newPass);
    }

    @Test
    public void passwordIsChangedOnTheServerAndKeptForTheVersionSwitch() throws Exception {
        assertEquals("修改密码", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
        submit("bgs123456", "office2025", "office2025");
        // The screen closes only after the server reply, so finishing is awaited before the toast
        // and the store are checked.
        await("screen closed", activity::isFinishing);
        assertTrue(ShadowToast.showedToast("修改密码成功"));
        assertEquals("office2025", person("liming").getString("Password"));
        // The new password is also written to USERINFO under "password", which the login form
        // below then shows.
        assertEquals("office2025", activity.getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE).getString("password", ""));
        // the login form offers the new password, and it logs in
        android.app.Activity login = org.zihe.quzhou.Screens.launcher().get();
        assertEquals("office2025", ((android.widget.EditText) login.findViewById(R.id.password)).getText().toString());
        // A fresh login with the new password shows that the stub server accepts it.
        assertTrue(Session.login("liming", "office2025") != null);
    }

    @Test
    public void emptyFieldsAreNamed() throws Exception {
        // With every field empty, the old-password error is expected. Each later fill supplies one
        // more field, so the next missing one is named.
        Main.click(activity.findViewById(R.id.commit));
        assertEquals("请输入原密码！", error(R.id.oldPass));
        fill(activity, "bgs123456", "", "");
        Main.click(activity.findViewById(R.id.commit));
        assertEquals("请输入新密码！", error(R.id.newPass));
        fill(activity, "bgs123456", "office2025", "");
        Main.click(activity.findViewById(R.id.commit));
        assertEquals("请再次输入新密码！", error(R.id.newPassAgain));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newPasswordNeeds6To20LettersAndDigitsTypedTwice() throws Exception {
        // The cases run in rule order: 4 characters is too short, 21 characters is too long, then
        // digits only and letters only. Each puts its message on newPass.
        assertEquals("新密码长度不能少于6位", submit("bgs123456", "ab12", "ab12"));
        assertEquals("新密码长度不能超过20位", submit("bgs123456", "abcdefghij1234567890x", "abcdefghij1234567890x"));
        assertEquals("新密码必须包含字母", submit("bgs123456", "12345678", "12345678"));
        assertEquals("新密码必须包含数字", submit("bgs123456", "abcdefgh", "abcdefgh"));
        // Two valid but different entries put the error on the repeat field instead.
        submit("bgs123456", "office2025", "office2026");
        assertEquals("两次密码不一致", error(R.id.newPassAgain));
        // The stored password is still the seed one after every refused attempt, so none of them
        // reached the server as a change.
        assertEquals("bgs123456", person("liming").getString("Password"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() throws Exception {
        // The form's own checks pass, so only the server can refuse the old password, and the
        // refusal comes back as a toast.
        submit("wrong123", "office2025", "office2025");
        await("refusal shown", () -> ShadowToast.showedToast("修改密码失败：原密码错误"));
        assertEquals("bgs123456", person("liming").getString("Password"));
        assertFalse(activity.isFinishing());
    }
}
