/*
 * Checks the violation-type picker. open builds the extra the inspection form sends, a "list" of
 * already chosen types carrying only their ids, and the tests read back the result the picker sets
 * on save. The first test shows that an earlier choice is ticked when the list loads, that a click
 * toggles a row, and that save returns only the rows ticked at that moment, filled in from the
 * server. The second shows that with no list loaded, save does not finish the screen.
 */
package com.mobile.view.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.vo.ViolationType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MfrmViolationTypeControllerTest extends ServerTestCase {

    /** Opened as the inspection form does, with the types chosen so far. */
    private MfrmViolationTypeController open(String... chosenIds) {
        ArrayList<ViolationType> chosen = new ArrayList<>();
        for (String id : chosenIds) {
            ViolationType t = new ViolationType();
            t.setViolationId(id);
            // Only the id is set, so the picker matches earlier choices against the loaded list by
            // id.
            chosen.add(t);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", chosen);
        Intent intent = new Intent(context, MfrmViolationTypeController.class).putExtras(bundle);
        return Robolectric.buildActivity(MfrmViolationTypeController.class, intent).setup().get();
    }

    @Test
    public void earlierChoiceIsTickedAndTheNewChoiceReturned() {
        loginAsInspector();
        MfrmViolationTypeController a = open("v02");
        ListView list = a.findViewById(R.id.lv_violation_type_list);
        waitUntil(() -> list.getCount() == 6);
        // Position 1 is v02, so the earlier choice shows up ticked once the list arrives.
        assertTrue(((ViolationType) list.getAdapter().getItem(1)).isSelected());
        // Clicking v02 again unticks it and position 3 ticks v04, so v04 alone is returned.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 3, 3);
        a.findViewById(R.id.text_save).performClick();

        assertEquals(1, shadowOf(a).getResultCode());
        List<ViolationType> back = (List<ViolationType>) shadowOf(a).getResultIntent().getExtras().getSerializable("list");
        assertEquals(1, back.size());
        assertEquals("v04", back.get(0).getViolationId());
        // The description comes from the loaded list, since the incoming extra carried ids only.
        assertEquals("销售超过保质期食品", back.get(0).getDescription());
        assertTrue(a.isFinishing());
    }

    @Test
    public void lostServerShowsNetworkError() {
        loginAsInspector();
        server.stop();
        MfrmViolationTypeController a = open("v02");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        // nothing loaded: save keeps the form's earlier choice
        a.findViewById(R.id.text_save).performClick();
        assertFalse(a.isFinishing());
    }
}
