/*
 * Checks the company alarm list. open passes only the company id under "companyId", and the tests
 * read the row texts, the no-data label and the toast in three cases: the server lists alarms, the
 * server has none for the company, or the server is stopped.
 */
package com.mobile.view.company.companyAlarm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmCompanyAlarmControllerTest extends ServerTestCase {

    private MfrmCompanyAlarmController open(String companyId) {
        Intent intent = new Intent(context, MfrmCompanyAlarmController.class);
        intent.putExtra("companyId", companyId);
        return Robolectric.buildActivity(MfrmCompanyAlarmController.class, intent).setup().get();
    }

    /**
     * Reads a view inside a drawn row, so callers must first wait until the rows are laid out.
     */
    private static String row(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsAlarmTypesWithCounts() {
        loginAsInspector();
        MfrmCompanyAlarmController a = open("e001");
        ListView list = (ListView) a.findViewById(R.id.list_company_alarm);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("烟雾报警", row(list, 0, R.id.txt_alarm_item_name));
        // Each row pairs an alarm type name with its count as plain text, for example 3 for the
        // first type.
        assertEquals("3", row(list, 0, R.id.txt_alarm_item_count));
        assertEquals("冷库温度异常", row(list, 2, R.id.txt_alarm_item_name));
        assertEquals("1", row(list, 2, R.id.txt_alarm_item_count));
        assertEquals(View.GONE, a.findViewById(R.id.txt_company_alarm_no_data).getVisibility());
    }

    @Test
    public void companyWithoutAlarmsShowsNoData() {
        loginAsInspector();
        MfrmCompanyAlarmController a = open("e002");
        // Waiting for the hidden spinner as well as the visible label makes sure the empty answer
        // was handled, not merely that no rows have arrived yet.
        waitUntil(() -> a.findViewById(R.id.circleAlarmProgressBarView).getVisibility() == View.GONE
                && a.findViewById(R.id.txt_company_alarm_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unreachableServerShowsNetworkError() {
        loginAsInspector();
        server.stop();
        MfrmCompanyAlarmController a = open("e001");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        // After the network error the no-data label stays visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_company_alarm_no_data).getVisibility());
    }
}
