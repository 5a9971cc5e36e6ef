package app.core;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.dradatro.android.btle.wearable.data.DisplayMessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A phone notification forwarded to the wearable (OrbitNotificationState) is sent as the
 * display codes of its text; characters the display can not show are left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetDisplayMessageTest {

    private static byte[] packet(String text) throws Exception {
        DisplayMessageData data = new DisplayMessageData();
        data.setMessage(text);
        return new SetDisplayMessage(data).serialize();
    }

    @Test
    public void sendsTheDisplayCodesOfTheText() throws Exception {
        // header 2 + 6 codes, type 0x09, count << 1 (no icon), then H i space Ä 9 !
        assertArrayEquals(new byte[] {8, 0, 0x09, 12, 17, 44, 0x3e, 0x3f, 9, 0x45}, packet("Hi Ä9!"));
        // é and the emoji have no code
        assertArrayEquals(new byte[] {4, 0, 0x09, 4, 0x0e, 0x42}, packet("éEä\uD83D\uDE00"));
    }
}
