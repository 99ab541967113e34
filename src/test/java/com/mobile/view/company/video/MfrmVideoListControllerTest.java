/*
 * Checks a company's video channel list and the hand-off to the player. open passes the company id
 * under "id", each row shows a caption and an online state, and only an online row starts the
 * player, with its channelId. The player is then built from that intent and shows the
 * video_front_no_video message with its spinner hidden. A company with no channels gets a toast
 * and the no-data label.
 */
package com.mobile.view.company.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.util.LoginUtils;
import com.mobile.vo.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmVideoListControllerTest extends ServerTestCase {

    private MfrmVideoListController open(String id) {
        Intent intent = new Intent(context, MfrmVideoListController.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(MfrmVideoListController.class, intent).setup().get();
    }

    private static String row(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsChannelsAndOnlyOnlineOnesOpenThePlayer() {
        User user = loginAsInspector();
        // The logged-in user is given a CMS id and port and saved again before the screen opens,
        // so the list and the player run with those values set.
        user.setStrCmsId("cms-1");
        user.setCmsPort(6003);
        LoginUtils.saveUserInfo(context, user);
        MfrmVideoListController a = open("e001");
        ListView list = (ListView) a.findViewById(R.id.list_video_item);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.txt_video_no_data).getVisibility());
        assertEquals("凉菜间", row(list, 1, R.id.txt_video_item_caption));
        assertEquals(text(R.string.video_channel_online), row(list, 1, R.id.txt_video_item_state));
        assertEquals(text(R.string.video_channel_offline), row(list, 2, R.id.txt_video_item_state));

        // Tapping the third row, which is offline, must start no activity.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNull(shadowOf(a).getNextStartedActivity());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The player receives the channel id of the tapped second row.
        assertEquals("ch-e001-2", intent.getStringExtra("channelId"));
        MfrmVideoPlayController player = Robolectric.buildActivity(MfrmVideoPlayController.class, intent).setup().get();
        TextView message = (TextView) player.findViewById(R.id.txt_video_play_message);
        // The message appears after the player's own loading, hence the wait, and the spinner must
        // be hidden once it shows.
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(text(R.string.video_front_no_video), message.getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.circleVideoPlayProgressBarView).getVisibility());
    }

    @Test
    public void companyWithoutChannelsSaysSo() {
        loginAsInspector();
        MfrmVideoListController a = open("e005");
        // With no channels the screen shows the video_list_no_data toast and also keeps its
        // no-data label visible.
        waitUntil(() -> text(R.string.video_list_no_data).equals(latestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_video_no_data).getVisibility());
    }
}
