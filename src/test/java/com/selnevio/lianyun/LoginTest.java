/*
 * Drives the one-click login flow through FlutterHost. The oneKeyLogin call gets no token in tests
 * but still configures the login helper. The test then fires that helper's click listener, its
 * registered switch view and its activity result listener, checking what reaches Flutter and when
 * the activity finishes.
 */
package com.selnevio.lianyun;

import static com.selnevio.lianyun.FlutterHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One-click login (J16): the page FullPortConfig configures and what its controls send.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theLoginCallConfiguresThePageWhoseControlsReachFlutter() {
        FlutterHost host = new FlutterHost();
        // Without a real token the reply is an error with code tokenFailed; the page setup is
        // checked below regardless.
        List<Object> answer = host.call("oneKeyLogin", args("secret", "sdk-secret"));
        assertTrue(answer.get(0).toString().startsWith("error:tokenFailed:"));

        // Listeners are read back from the helper getInstance returns.
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(host.activity, null);
        helper.getUIClickListener().onClick("700000", host.activity, null);
        assertEquals(Arrays.asList("1"), host.sent("clickBack"));

        AuthRegisterViewConfig switchView = helper.getAuthRegisterViewConfig("switch_msg");
        assertEquals(host.activity.getString(R.string.switch_msg), ((TextView) switchView.getView()).getText().toString());
        switchView.getCustomInterface().onClick(host.activity);
        assertEquals(1, host.sent("gotoLogin").size());

        // A result without data, as a cancelled page gives, is only logged.
        helper.getActivityResultListener().onActivityResult(1002, 0, null);
        helper.getUIClickListener().onClick("700001", host.activity, null);
        // The first of these codes leaves the activity running; only the second finishes it.
        assertFalse(host.activity.isFinishing());
        helper.getUIClickListener().onClick("700011", host.activity, null);
        assertTrue(host.activity.isFinishing());
    }
}
