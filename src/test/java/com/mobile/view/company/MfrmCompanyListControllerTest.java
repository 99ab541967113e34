/*
 * Tests the company list screen against the stub server: the first query, the three filter tabs of
 * the ExpandTabView and their popups, name search, paging, opening rows and the map, the back key,
 * and failures. Every company query ends with a toast, so answered clears the toasts, runs the
 * action and waits for the next one; open, query and the filter picks all go through it. panel and
 * pick reach into the tab view's popup window to find and tap the lists it holds.
 */
package com.mobile.view.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.macro.AppMacro;
import com.mobile.view.map.MfrmMapController;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.CompanyTypeInfo;
import com.mobile.vo.DropListGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MfrmCompanyListControllerTest extends ServerTestCase {

    /** Opens the list as the home screen does and waits for the first page. */
    private MfrmCompanyListController open(String industryType) {
        Intent intent = new Intent(context, MfrmCompanyListController.class);
        intent.putExtra("title", "企业信息");
        intent.putExtra("industryType", industryType);
        // The screen is built inside answered because its first query starts during setup, and the
        // wait ends on the toast of that query.
        return answered(() -> Robolectric.buildActivity(MfrmCompanyListController.class, intent).setup().get());
    }

    /** Runs the action and waits for the toast that ends a company query (or a failure). */
    private static <T> T answered(java.util.function.Supplier<T> action) {
        // Clearing first keeps an older toast from ending the wait at once. A failure toast also
        // ends the wait, so callers assert which toast came.
        ShadowToast.reset();
        T t = action.get();
        waitUntil(() -> latestToast() != null);
        return t;
    }

    private static void query(Runnable action) {
        answered(() -> {
            // Adapts an action with no result to answered.
            action.run();
            return null;
        });
    }

    private static ListView list(MfrmCompanyListController a) {
        return a.findViewById(R.id.listview);
    }

    private static String caption(MfrmCompanyListController a, int position) {
        // Reads the CompanyInfo from the adapter rather than from a laid-out child, so rows that
        // are off screen can be checked too.
        return ((CompanyInfo) list(a).getAdapter().getItem(position)).getCaption();
    }

    private static String tab(MfrmCompanyListController a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the filter tab and returns the given list of its popup. */
    private static ListView panel(MfrmCompanyListController a, int tabId, int listId) {
        ((ExpandTabView) a.findViewById(R.id.expandtab_view)).hiddenPopup();
        // Any open popup was hidden first, so this click always starts from a closed state.
        a.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's views are not in the activity's hierarchy, so the list is searched in the
        // popup window's content view.
        return ((ExpandTabView) a.findViewById(R.id.expandtab_view)).popupWindow.getContentView().findViewById(listId);
    }

    /** Opens the filter tab and taps a row of the given list in its popup. */
    private static void pick(MfrmCompanyListController a, int tabId, int listId, int row) {
        ListView rows = panel(a, tabId, listId);
        // The row is built from the adapter and clicked directly, so it needs no layout.
        rows.getAdapter().getView(row, null, rows).performClick();
    }

    @Test
    public void opensWithFilterTabsAndAllCompanies() {
        loginAsInspector();
        MfrmCompanyListController a = open("");
        assertEquals("共查询到8条记录", latestToast());
        assertEquals(8, list(a).getAdapter().getCount());
        assertEquals("企业信息", tab(a, R.id.txt_companytitle));
        assertEquals("区域", tab(a, R.id.expand_left_text));
        assertEquals("主体类型", tab(a, R.id.expand_middle_text));
        assertEquals(text(R.string.more), tab(a, R.id.expand_right_text));
    }

    @Test
    public void industryAndLeftAndMiddleFiltersNarrowTheList() {
        loginAsInspector();
        MfrmCompanyListController a = open("1");
        assertEquals(3, list(a).getAdapter().getCount());
        // Row 0 of each filter list is the unlimited choice, so row 1 is the first real area.
        query(() -> pick(a, R.id.expand_left, R.id.listView, 1));
        assertEquals("上城区", tab(a, R.id.expand_left_text));
        assertEquals(2, list(a).getAdapter().getCount());
        query(() -> pick(a, R.id.expand_middle, R.id.listView, 2));
        assertEquals("个体工商户", tab(a, R.id.expand_middle_text));
        assertEquals("城东农贸市场熟食店", caption(a, 0));
        assertEquals(1, list(a).getAdapter().getCount());
        // "unlimited" drops the area filter and puts the plain caption back
        query(() -> pick(a, R.id.expand_left, R.id.listView, 0));
        // Unlimited puts the caption resource back on the tab, not the row's text.
        assertEquals(text(R.string.area), tab(a, R.id.expand_left_text));
        assertEquals("共查询到1条记录", latestToast());
    }

    @Test
    public void moreFilterCombinesPicksOfItsGroups() {
        loginAsInspector();
        MfrmCompanyListController a = open("");
        // With no group picked, listView2 shows the choices of the first group of the more tab.
        query(() -> pick(a, R.id.expand_right, R.id.listView2, 1));
        assertEquals("优秀", tab(a, R.id.expand_right_text));
        assertEquals(4, list(a).getAdapter().getCount());
        a.findViewById(R.id.expand_right).performClick();
        View panel = ((ExpandTabView) a.findViewById(R.id.expandtab_view)).popupWindow.getContentView();
        ListView groups = panel.findViewById(R.id.listView);
        ListView children = panel.findViewById(R.id.listView2);
        groups.getAdapter().getView(1, null, groups).performClick();
        // Picking a choice in another group keeps the earlier one: the tab still reads 优秀 and only
        // one company matches both.
        query(() -> children.getAdapter().getView(2, null, children).performClick());
        assertEquals("学府路学生食堂", caption(a, 0));
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("优秀", tab(a, R.id.expand_right_text));
    }

    /** A second condition answer (two asked while the network came back) replaces tabs, rows and heights. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void conditionsAnsweredAgainReplaceTabsAndPanels() {
        loginAsInspector();
        MfrmCompanyListController a = open("");
        List<String> names = new ArrayList<>(Arrays.asList("片区", "性质"));
        // Two named groups and ten numbered ones make 12 groups; the first two feed the left and
        // middle tabs and the rest the more tab.
        for (int g = 0; g < 10; g++) {
            names.add("等级" + g);
        }
        List<DropListGroup> groups = new ArrayList<>();
        for (String name : names) {
            DropListGroup group = new DropListGroup();
            group.setId(name);
            group.setName(name);
            group.setNameCN(name);
            List<CompanyTypeInfo> list = new ArrayList<>();
            list.add(new CompanyTypeInfo(text(R.string.unlimited), "SELECT_ALL"));
            // Each group gets the unlimited row plus 11 numbered rows, 12 rows in all.
            for (int i = 1; i < 12; i++) {
                list.add(new CompanyTypeInfo(name + i, "" + i));
            }
            group.setList(list);
            groups.add(group);
        }
        ((MfrmCompanyListView) a.findViewById(R.id.activity_companylist_view)).setCompanyTypeDataInfo(groups, names, true);
        assertEquals("片区", tab(a, R.id.expand_left_text));
        assertEquals("性质", tab(a, R.id.expand_middle_text));
        // 12 rows (10 groups on the right) of 45dp pass 450dp, the left cap (900 pixels at density 2), and 400dp, over which the others wrap their rows
        ListView rows = panel(a, R.id.expand_left, R.id.listView);
        assertEquals("片区1", rows.getAdapter().getItem(1));
        assertEquals(900, rows.getLayoutParams().height);
        rows = panel(a, R.id.expand_middle, R.id.listView);
        assertEquals("性质1", rows.getAdapter().getItem(1));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rows.getLayoutParams().height);
        rows = panel(a, R.id.expand_right, R.id.listView2);
        // Choice names are the group name followed by the row number, so group 等级0 at row 1 gives
        // 等级01.
        assertEquals("等级01", rows.getAdapter().getItem(1));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rows.getLayoutParams().height);
        // The group list beside it, with its 10 rows, also wraps.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ((View) rows.getParent()).findViewById(R.id.listView).getLayoutParams().height);
    }

    /** A group without its list fails the conditions; two groups (none for "more") open the list. */
    @Test
    public void brokenConditionsFailAndTwoGroupsLeaveMoreEmpty() {
        loginAsInspector();
        JsonArray groups = server.table("selectConditions");
        // Removing index 3 leaves three condition groups; the third then loses its list, which
        // fails the whole conditions answer.
        groups.remove(3);
        groups.get(2).getAsJsonObject().remove("list");
        MfrmCompanyListController a = open("");
        assertEquals(text(R.string.compnaycondition_request_fail), latestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_company_list_no_data).getVisibility());
        // Dropping the broken group leaves two, enough for the left and middle tabs, so the more
        // tab keeps its caption and an empty list.
        groups.remove(2);
        // A network change asks for the conditions again, and this time the list loads.
        query(() -> a.onNetChange(AppMacro.APP_NETWORK_WIFI));
        assertEquals(8, list(a).getAdapter().getCount());
        assertEquals(text(R.string.more), tab(a, R.id.expand_right_text));
        assertEquals(0, panel(a, R.id.expand_right, R.id.listView2).getAdapter().getCount());
    }

    @Test
    public void filtersWithoutMatchShowNoDataAndMapOpensEmpty() {
        loginAsInspector();
        MfrmCompanyListController a = open("");
        // Area row 3 and type row 2 together match no company.
        query(() -> pick(a, R.id.expand_left, R.id.listView, 3));
        query(() -> pick(a, R.id.expand_middle, R.id.listView, 2));
        assertEquals("共查询到0条记录", latestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_company_list_no_data).getVisibility());
        a.findViewById(R.id.ll_title_right).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MfrmMapController.class.getName(), map.getComponent().getClassName());
        // With no rows loaded, the map starts with no extras at all.
        assertNull(map.getExtras());
    }

    @Test
    public void searchByNameThenEmptySearchShowsAllAgain() {
        loginAsInspector();
        MfrmCompanyListController a = open("");
        ShadowToast.reset();
        // An empty box before any search only shows a prompt; after a name search, an empty box
        // brings back all companies.
        a.findViewById(R.id.img_card).performClick();
        assertEquals(text(R.string.put_search_name), latestToast());
        ((EditText) a.findViewById(R.id.edit_card)).setText("药");
        query(() -> a.findViewById(R.id.img_card).performClick());
        assertEquals(2, list(a).getAdapter().getCount());
        ((EditText) a.findViewById(R.id.edit_card)).setText("");
        query(() -> a.findViewById(R.id.img_card).performClick());
        assertEquals(8, list(a).getAdapter().getCount());
    }

    @Test
    public void loadMoreAppendsPagesAndPullDownReloadsFirstPage() {
        loginAsInspector();
        for (int i = 0; i < 4; i++) {
            // Copies of the first four companies with new ids make 12, two more than a page of 10.
            JsonObject copy = server.table("companies").get(i).getAsJsonObject().deepCopy();
            copy.addProperty("id", "x" + i);
            server.table("companies").add(copy);
        }
        MfrmCompanyListController a = open("");
        assertEquals(10, list(a).getAdapter().getCount());
        BGARefreshLayout refresh = a.findViewById(R.id.rl_refresh);
        refresh.beginLoadingMore();
        // Loading more appends the 2 rows of page two.
        waitUntil(() -> list(a).getAdapter().getCount() == 12);
        // the short last page is asked again and replaces its rows; once it is empty, nothing more comes
        server.table("companies").remove(11);
        // Index 11 is removed before index 10, so the second removal still hits the other copy.
        server.table("companies").remove(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the footer hides after 300 ms
        query(refresh::beginLoadingMore);
        // Page two is asked again and comes back empty, so the 12 rows stay and the no-more toast
        // shows.
        assertEquals(text(R.string.check_inspection_no_more), latestToast());
        assertEquals(12, list(a).getAdapter().getCount());
        // Pulling down asks for page one only, leaving 10 rows.
        query(refresh::beginRefreshing);
        assertEquals(10, list(a).getAdapter().getCount());
    }

    @Test
    public void rowOpensDetailsAndTitleOpensMapWithTheList() {
        loginAsInspector();
        MfrmCompanyListController a = open("2");
        list(a).performItemClick(null, 1, 1);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(MfrmCompanyInfoController.class.getName(), info.getComponent().getClassName());
        // In industry 2, row 1 is e004.
        assertEquals("e004", ((CompanyInfo) info.getSerializableExtra("CompanyInfo")).getId());
        a.findViewById(R.id.img_title_right).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals("2", map.getStringExtra("industryTypeId"));
        // The map gets the industry id and the whole loaded list, here two companies.
        assertEquals(2, ((List<?>) map.getSerializableExtra("companyInfos")).size());
    }

    @Test
    public void backClosesAnOpenFilterFirst() {
        loginAsInspector();
        MfrmCompanyListController a = open("");
        a.findViewById(R.id.expand_left).performClick();
        ExpandTabView tabs = a.findViewById(R.id.expandtab_view);
        assertTrue(tabs.popupWindow.isShowing());
        // The first back press closes the popup and keeps the screen; the title's left area then
        // finishes it.
        a.onBackPressed();
        assertFalse(tabs.popupWindow.isShowing());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.ll_title_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedConditionsAreAskedAgainWhenTheNetworkReturns() {
        // The conditions request of an unknown user is refused, so the list shows its no-data
        // text.
        loginAs("nobody", "nobody");
        MfrmCompanyListController a = open("");
        assertEquals(text(R.string.compnaycondition_request_fail), latestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_company_list_no_data).getVisibility());
        loginAsInspector();
        // The inspector is saved again, so the query that the network change triggers fills the
        // list.
        query(() -> a.onNetChange(AppMacro.APP_NETWORK_WIFI));
        assertEquals(8, list(a).getAdapter().getCount());
        // a refused query shows its failure, not the last count
        loginAs("nobody", "nobody");
        // Pulling down refreshes page one while the refused user is saved.
        query(((BGARefreshLayout) a.findViewById(R.id.rl_refresh))::beginRefreshing);
        assertEquals(text(R.string.compnaylist_request_fail), latestToast());
    }

    @Test
    public void failedConnectionShowsNetworkErrorAndDefaultTabs() {
        loginAsInspector();
        server.stop();
        MfrmCompanyListController a = open("");
        assertEquals(text(R.string.network_error), latestToast());
        // With the server down, the tabs keep their default captions from resources.
        assertEquals(text(R.string.area), tab(a, R.id.expand_left_text));
        assertEquals(text(R.string.type), tab(a, R.id.expand_middle_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_company_list_no_data).getVisibility());
    }
}
