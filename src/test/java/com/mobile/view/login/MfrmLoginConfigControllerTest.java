package com.mobile.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.util.LoginUtils;
import com.mobile.vo.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmLoginConfigControllerTest extends ServerTestCase {

    private MfrmLoginConfigController open() {
        return Robolectric.buildActivity(MfrmLoginConfigController.class).setup().get();
    }

    /**
     * Reads the current text of the EditText with the given id.
     */
    private static String field(MfrmLoginConfigController a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithDefaultServerWhenNoneSaved() {
        MfrmLoginConfigController a = open();
        assertEquals("127.0.0.1", field(a, R.id.edit_login_config_ip));
        assertEquals("7000", field(a, R.id.edit_login_config_port));
    }

    @Test
    public void opensWithSavedServer() {
        User user = new User();
        user.setServerIp("10.1.2.3");
        user.setServerPort(8080);
        // Saving before the activity is built lets the screen read these values when it starts.
        LoginUtils.saveUserInfo(context, user);
        MfrmLoginConfigController a = open();
        assertEquals("10.1.2.3", field(a, R.id.edit_login_config_ip));
        assertEquals("8080", field(a, R.id.edit_login_config_port));
    }

    @Test
    public void saveStoresAddressAndPortAndCloses() {
        MfrmLoginConfigController a = open();
        ((EditText) a.findViewById(R.id.edit_login_config_ip)).setText("192.168.1.20");
        ((EditText) a.findViewById(R.id.edit_login_config_port)).setText("8090");
        a.findViewById(R.id.txt_login_config_save).performClick();
        User saved = LoginUtils.getUserInfo(context);
        assertEquals("192.168.1.20", saved.getServerIp());
        assertEquals(8090, saved.getServerPort());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyAddressShowsToastAndStoresNothing() {
        MfrmLoginConfigController a = open();
        ((EditText) a.findViewById(R.id.edit_login_config_ip)).setText("");
        ((EditText) a.findViewById(R.id.edit_login_config_port)).setText("8090");
        a.findViewById(R.id.txt_login_config_save).performClick();
        assertEquals(text(R.string.ip_or_domain_is_empty), latestToast());
        // 7000 is the default port the screen showed, so reading it back after the refused save
        // shows nothing was stored.
        assertEquals(7000, LoginUtils.getUserInfo(context).getServerPort());
        assertEquals(false, a.isFinishing());
    }

    @Test
    public void portOutsideThePortRangeShowsToastAndStoresNothing() {
        MfrmLoginConfigController a = open();
        EditText port = a.findViewById(R.id.edit_login_config_port);
        // 70000 is above 65535, the largest TCP port.
        port.setText("70000");
        a.findViewById(R.id.txt_login_config_save).performClick();
        assertEquals(text(R.string.port_is_right), latestToast());
        port.setText("8");
        // Appending leaves "899999999999" in the field, a number past the int range; the
        // assertions below check that this save stored nothing either and the screen stayed open.
        port.append("99999999999"); // pasted after the first digit
        a.findViewById(R.id.txt_login_config_save).performClick();
        assertEquals(7000, LoginUtils.getUserInfo(context).getServerPort());
        assertEquals(false, a.isFinishing());
    }
}
