/*
 * Drives the credit (学分) screens end to end with the login, navigation, network and toast helpers
 * inherited from ServerTest: it opens the credit tab, then checks years, pages, details, totals
 * and verification rows by the exact text of their views. Helpers join the texts of several views
 * with '|', so one assertEquals compares a whole row, and a view with no text shows up as an empty
 * segment. Some tests build a screen straight from intent extras to check adapter and layout rules
 * without logging in. Tests that change AppApplication.pageSize rely on restorePageSize to undo
 * the change.
 */
package com.example.yhbj.cme;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yhbj.api.AppApplication;
import com.example.yhbj.entity.CreditTotal;
import com.example.yhbj.entity.Detail;
import com.example.yhbj.fragment.CreditFragment;
import com.example.yhbj.util.PerferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreditTest extends ServerTest
{
    private static final String GZ2_ID = "520103199311080042", GZ2_NAME = "周海澄";
    private static final String GZ_NEW_ID = "520111198811270040", GZ_NEW_NAME = "吴清禾";
    /**
     * Read when the test instance is made, before any test changes the static, so it holds the
     * app's own page size.
     */
    private final int pageSize = AppApplication.pageSize;

    @After
    public void restorePageSize()
    {
        // pageSize is static, so without this reset a smaller value would leak into later tests.
        AppApplication.pageSize = pageSize;
    }

    /** Logs in, switches to the 学分 tab and taps one of its rows. */
    private static MainActivity tap(int province, String id, String name, int row)
    {
        MainActivity main = login(province, id, name);
        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.radiokh);
        // The tab's rows exist only once its fragment is in the view tree, so the click waits for
        // the row to appear.
        waitFor(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        return main;
    }

    private static ExpandableListView myCredit(int province, String id, String name)
    {
        MainActivity main = tap(province, id, name, R.id.rl_credit_wdxf);
        MyCreditActivity credit = next(main, MyCreditActivity.class).get();
        ExpandableListView list = (ExpandableListView) credit.findViewById(R.id.el_my_credit_list);
        // The adapter is set only once the years have loaded.
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static ListView creditVerify(int province, String id, String name)
    {
        CreditVerifyActivity verify = next(tap(province, id, name, R.id.rl_credit_yzqk), CreditVerifyActivity.class).get();
        ListView list = (ListView) verify.findViewById(R.id.lv_credit_verify);
        // Either rows or the no-data view means the load has finished, so the empty case also ends
        // the wait.
        waitFor(() -> list.getChildCount() > 0 || verify.findViewById(R.id.rl_data).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Taps the group open when it is closed, scrolls to the child and returns its view. */
    private static View child(ExpandableListView list, int group, int child)
    {
        if (!list.isGroupExpanded(group))
        {
            list.setSelectedGroup(group);
            // A condition that is already true gives the list a pass of waitFor to lay out the new
            // selection before positions are read.
            waitFor(() -> true);
            // ExpandableListView flat positions count group and child rows together, while
            // getChildAt takes an index among the views on screen, hence the subtraction; for
            // example, flat 7 with row 5 first visible gives view 2.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
            // Clicking the group row expands it, as a user's tap would.
            list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
        }
        list.setSelectedChild(group, child, true);
        waitFor(() -> true);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(View root, int... ids)
    {
        // For example, views reading A, empty and B give "A||B".
        return IntStream.of(ids).mapToObj(id -> text(root, id)).collect(Collectors.joining("|"));
    }

    private static String groups(ExpandableListView list)
    {
        // Group views are built fresh from the adapter with no view to reuse, so groups off screen
        // are counted too.
        return IntStream.range(0, list.getExpandableListAdapter().getGroupCount()).mapToObj(i -> text(
                list.getExpandableListAdapter().getGroupView(i, false, null, list), R.id.tv_my_credit)).collect(Collectors.joining("|"));
    }

    @Test
    public void myCreditShowsYearsPagesAndRefreshes() throws Exception
    {
        // Three years per page, so the first page holds three years and a second load adds the
        // rest.
        AppApplication.pageSize = 3;
        ExpandableListView list = myCredit(0, YN_PAID_ID, YN_PAID_NAME);
        // False for a person with no unpaid years, unlike the person in the last test.
        assertFalse(CreditFragment.isAstrict);
        assertEquals("2024年度学分信息|2023年度学分信息|2022年度学分信息", groups(list));
        // The third year, opened to its child row; the empty segments in the expected string are
        // views left without text.
        View year = child(list, 2, 0);
        assertEquals("昆明市第一示范医院|心内科|主任护师|21.0|84.0|16.0|4.0|1.0|达标||未验证|", texts(year, R.id.tv_mycredit_dw,
                R.id.tv_mycredit_ks, R.id.tv_mycredit_zc, R.id.tv_mycredit_zxf, R.id.tv_mycredit_zxs, R.id.tv_mycredit_xf1,
                R.id.tv_mycredit_xf2, R.id.tv_mycredit_xf3, R.id.tv_mycredit_jsdb, R.id.tv_mycredit_yy,
                R.id.tv_mycredit_yzdb, R.id.tv_mycredit_yzdbyy));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Once collapsed, the list holds only the three year rows, so its last row is in view, as
        // the pull-up requires.
        list.collapseGroup(2);
        offline(); // a failed load-more asks for the same page next time
        // An upward drag from y 400 to 100 that ends on the last row, which starts a load of the
        // next page.
        drag(swipe, 400, 100);
        waitFor(() -> FAILED.equals(myToast()));
        online();
        drag(swipe, 400, 100);
        // Three years plus one: the second page held a single year.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        assertTrue(groups(list).endsWith("|2021年度学分信息"));
        drag(swipe, 400, 100);
        // A third pull finds no further page.
        waitFor(() -> "没有更多的学分加载！".equals(myToast()));

        // A downward drag from 50 to 700 starts the pull-down refresh instead.
        drag(swipe, 50, 700);
        assertTrue(swipe.isRefreshing());
        // Robolectric ends the spinner's animation without the view's onAnimationEnd, through which the
        // layout calls its OnRefreshListener: call it as the layout would
        ((MyCreditActivity) swipe.getContext()).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // Refreshing reloads from the first page, so the year that came from page two is gone
        // again.
        assertEquals("2024年度学分信息|2023年度学分信息|2022年度学分信息", groups(list));
    }

    @Test
    public void yearDetailsOpenGroupedByLevel()
    {
        ExpandableListView years = myCredit(0, YN_PAID_ID, YN_PAID_NAME);
        // Group 3 is the fourth year; its details button opens the detail screen.
        child(years, 3, 0).findViewById(R.id.rl_credit_xfxxqk).performClick();
        MyCreditDetailActivity detail = next((MyCreditActivity) years.getContext(), MyCreditDetailActivity.class).get();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.el_my_credit_list);
        // Details are grouped by level, one group per level, in this order.
        assertEquals("I类学分信息|Ⅱ类学分信息|自管学分信息", groups(list));
        int[] fields = {R.id.tv_detail_name, R.id.tv_detail_qs, R.id.tv_detail_xmbh, R.id.tv_detail_xfjb, R.id.tv_detail_xmlb,
                R.id.tv_detail_xk, R.id.tv_detail_jbfs, R.id.tv_detail_xf, R.id.tv_detail_xs, R.id.tv_detail_shzt,
                R.id.tv_detail_zsbh, R.id.tv_detail_js, R.id.tv_detail_sfsj};
        assertEquals("2021年儿童常见病规范化诊治培训班|3|YN2021-01-001|I类学分|国家级项目|护理学|远程|10.0|40.0|已审核|YNZS20211001001|学员|2021-02-15",
                texts(child(list, 0, 0), fields));
        assertEquals("Ⅱ类学分|已审核|授课教师", texts(child(list, 1, 0), R.id.tv_detail_xfjb, R.id.tv_detail_shzt, R.id.tv_detail_js));
        assertEquals("2021年慢病健康管理学习|审核不通过", texts(child(list, 1, 1), R.id.tv_detail_name, R.id.tv_detail_shzt));
        assertEquals("自管学分|已审核", texts(child(list, 2, 0), R.id.tv_detail_xfjb, R.id.tv_detail_shzt));
    }

    @Test
    public void detailRowInAStateWithoutLabelKeepsNoOtherRowsLabel()
    {
        Detail reviewed = new Detail(), other = new Detail();
        reviewed.setCheck_state(3);
        other.setCheck_state(4);
        MyCreditDetailActivity detail = Robolectric.buildActivity(MyCreditDetailActivity.class,
                new Intent().putExtra("details", new ArrayList<>(Arrays.asList(reviewed, other)))).setup().get();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.el_my_credit_list);
        // A null view makes the adapter inflate a new row.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // Check state 3 has this label, and state 4 has none.
        assertEquals("已审核", text(row, R.id.tv_detail_shzt));
        // scrolled on, the list hands the same view to the next row
        assertEquals("", text(list.getExpandableListAdapter().getChildView(0, 1, true, row, list), R.id.tv_detail_shzt));
    }

    @Test
    public void totalsWithoutAHeaderForALevelListTheOtherLevels()
    {
        ArrayList<CreditTotal> totals = new ArrayList<>();
        String[] names = {"合计", "Ⅱ类学分", "", ""};
        // The four rows are the 合计 row, a level Ⅱ header whose two ids are both 760, an item under
        // 759 and an item under 760.
        int[][] ids = {{0, 0}, {760, 760}, {759, 11}, {760, 21}}; // MorderID, SorderID
        for (int i = 0; i < names.length; i++)
        {
            CreditTotal t = new CreditTotal();
            t.setScoreLevelName(names[i]);
            t.setScoreChildName("项目" + ids[i][1]);
            t.setMorderID(ids[i][0]);
            t.setSorderID(ids[i][1]);
            totals.add(t);
        }
        MyCreditTotalActivity total = Robolectric.buildActivity(MyCreditTotalActivity.class,
                new Intent().putExtra("creditTotals", totals)).setup().get();
        // Only the 760 item follows the Ⅱ header; the 合计 row and the 759 item, which has no header
        // here, appear in neither section. Credits and hours left unset read 0.0.
        assertEquals("Ⅱ类学分 0.0 0.0|项目21 0.0 0.0", rows(total, R.id.ll_credit2));
        // The first section stays empty, because no header row leads it.
        assertEquals(0, ((ViewGroup) total.findViewById(R.id.ll_credit1)).getChildCount());
    }

    @Test
    public void yearWithoutDetailsSaysSo()
    {
        ExpandableListView years = myCredit(1, GZ2_ID, GZ2_NAME);
        // At the default page size, this person's years reach back to 2020, the fifth group.
        assertTrue(groups(years).endsWith("|2020年度学分信息"));
        View year = child(years, 4, 0);
        // A year with zero credits reads as failing both checks.
        assertEquals("0.0|不达标|未通过", texts(year, R.id.tv_mycredit_zxf, R.id.tv_mycredit_jsdb, R.id.tv_mycredit_yzdb));
        year.findViewById(R.id.rl_credit_xfxxqk).performClick();
        waitFor(() -> "不存在该人员年度学分明细数据".equals(myToast()));
        // The toast takes the place of the details screen, and no activity was started.
        assertNull(shadowOf((MyCreditActivity) years.getContext()).getNextStartedActivity());
    }

    @Test
    public void relatedTotalsShowEachLevelWithItsItems()
    {
        ExpandableListView years = myCredit(0, YN_PAID_ID, YN_PAID_NAME);
        child(years, 3, 0).findViewById(R.id.rl_credit_glxfhz).performClick();
        MyCreditTotalActivity total = next((MyCreditActivity) years.getContext(), MyCreditTotalActivity.class).get();
        // The totals are the level headers summed: 16 + 2 + 1 = 19 credits and 64 + 8 + 4 = 76
        // hours.
        assertEquals("19.0|76.0", texts(total.getWindow().getDecorView(), R.id.tv_zxf, R.id.tv_zxs));
        // Each header sums its items; for example, 10 + 6 = 16 credits and 40 + 24 = 64 hours.
        assertEquals("I类学分 16.0 64.0|国家级继续医学教育项目 10.0 40.0|省级继续医学教育项目 6.0 24.0", rows(total, R.id.ll_credit1));
        assertEquals("Ⅱ类学分 2.0 8.0|市级继续医学教育项目 0.0 0.0|发表论文 2.0 8.0|自学 0.0 0.0", rows(total, R.id.ll_credit2));
        assertEquals("自管学分 1.0 4.0|单位学术讲座 1.0 4.0|业务查房 0.0 0.0", rows(total, R.id.ll_credit3));
    }

    /** The rows of one section: a header (name, credits, hours), then its items. */
    private static String rows(MyCreditTotalActivity total, int section)
    {
        ViewGroup ll = (ViewGroup) total.findViewById(section);
        // A '|' inside a row becomes a space, so the rows themselves can be joined by '|' without
        // clashing.
        return IntStream.range(0, ll.getChildCount()).mapToObj(i -> (i == 0 ? texts(ll.getChildAt(i), R.id.tv_xf_name, R.id.tv_xf, R.id.tv_xs)
                : texts(ll.getChildAt(i), R.id.tv_project_name, R.id.tv_item_xf, R.id.tv_item_xs)).replace('|', ' '))
                .collect(Collectors.joining("|"));
    }

    private static String verifyRow(ListView list, int i, int... ids)
    {
        // Built fresh from the adapter, so rows off screen can be read too.
        View row = list.getAdapter().getView(i, null, list);
        // The row reads "ok" only when its icon was loaded from xuefenyanzhengqingkuang1, the icon
        // the verified rows show.
        return texts(row, ids) + "|" + (shadowOf(((ImageView) row.findViewById(R.id.iv_credit_verify)).getDrawable()).getCreatedFromResId()
                == R.drawable.xuefenyanzhengqingkuang1 ? "ok" : "-");
    }

    @Test
    public void creditVerifyInYunnanShowsAuditStateAndUnit()
    {
        ListView list = creditVerify(0, YN_PAID_ID, YN_PAID_NAME);
        assertEquals(4, list.getCount());
        int[] ids = {R.id.tv_credit_verify, R.id.tv_credit_verify_state, R.id.tv_audit_unit};
        // An audit unit that is not set reads 无.
        assertEquals("2024年|审验状态：未通过|审验部门：无|-", verifyRow(list, 0, ids));
        assertEquals("2023年|审验状态：审验通过|审验部门：昆明市卫生健康委员会|ok", verifyRow(list, 1, ids));
        assertEquals("2021年|审验状态：审验未通过|审验部门：昆明市卫生健康委员会|-", verifyRow(list, 3, ids));
    }

    @Test
    public void creditVerifyInGuizhouShowsCertificatesAndOpensThem()
    {
        ListView list = creditVerify(1, GZ_ID, GZ_NAME);
        // Guizhou rows show a certificate number in place of the audit unit.
        int[] ids = {R.id.tv_credit_verify, R.id.tv_credit_verify_state, R.id.tv_credit_verify_code};
        assertEquals("2024年|验证情况：未验证|证书编号：无|-", verifyRow(list, 0, ids));
        assertEquals("2022年|验证情况：已验证|证书编号：GZYZ20225200001|ok", verifyRow(list, 2, ids));
        assertEquals("2021年|验证情况：未通过|证书编号：无|-", verifyRow(list, 3, ids));
        CreditVerifyActivity verify = (CreditVerifyActivity) list.getContext();
        // A failed year opens nothing; getChildAt indexes the rows on screen, so the fourth row
        // must be in view.
        list.getChildAt(3).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(verify).getNextStartedActivity());
        list.getChildAt(2).performClick();
        // The verified year opens its certificate page, whose URL carries the person id and the
        // year.
        LookOverCertificateWebActivity page = next(verify, LookOverCertificateWebActivity.class).get();
        assertEquals("http://api2.example/api/Certificate?PersonID=5200001&Year=2022",
                shadowOf((WebView) page.findViewById(R.id.wv_certificate)).getLastLoadedUrl());
    }

    @Test
    public void approvedNationalOrProvincialProjectOpensItsCertificate()
    {
        ExpandableListView years = myCredit(1, GZ_ID, GZ_NAME);
        child(years, 3, 0).findViewById(R.id.rl_credit_xfxxqk).performClick();
        MyCreditDetailActivity detail = next((MyCreditActivity) years.getContext(), MyCreditDetailActivity.class).get();
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.el_my_credit_list);
        // A row in the second level group opens nothing.
        child(list, 1, 0).findViewById(R.id.tv_detail_name).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(detail).getNextStartedActivity());
        View provincial = child(list, 0, 0);
        assertEquals("省级项目|已审核", texts(provincial, R.id.tv_detail_xmlb, R.id.tv_detail_shzt));
        // An approved provincial project opens the certificate page for its project id.
        provincial.findViewById(R.id.tv_detail_name).performClick();
        LookOverCertificateWebActivity page = next(detail, LookOverCertificateWebActivity.class).get();
        assertEquals("http://api2.example/api/Certificate?PersonID=5200001&ProjectID=1042",
                shadowOf((WebView) page.findViewById(R.id.wv_certificate)).getLastLoadedUrl());
    }

    @Test
    public void emptyVerificationShowsNoDataView()
    {
        ListView list = creditVerify(1, GZ_NEW_ID, GZ_NEW_NAME);
        View screen = ((CreditVerifyActivity) list.getContext()).getWindow().getDecorView();
        // With no results, the no-data view replaces the refresh layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_container).getVisibility());
    }

    @Test
    public void unpaidPersonIsStoppedAndOtherStatesToast()
    {
        MainActivity main = tap(0, YN_UNPAID_ID, YN_UNPAID_NAME, R.id.rl_credit_wdxf);
        // The unpaid person gets a dialog naming the unpaid years and is locked out of the module.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示：", shadowOf(dialog).getTitle().toString());
        assertEquals("您2023、2024年度的数据维护费尚未缴纳，此模块暂时不可使用！", shadowOf(dialog).getMessage().toString());
        assertTrue(CreditFragment.isAstrict);
        dialog.dismiss();
        // Reset, so the next wait sees only a dialog raised after this point.
        ShadowAlertDialog.reset();
        waitFor(() -> true);
        main.findViewById(R.id.rl_credit_yzqk).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The verification row is blocked by the same kind of dialog and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // a person the server does not know (no saved id) gets its message as a toast, and no screen
        PerferencesUtil.getinstance(RuntimeEnvironment.getApplication()).saveString("userid", "");
        main.findViewById(R.id.rl_credit_wdxf).performClick();
        waitFor(() -> "未找到该人员信息".equals(myToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The lock set by the unpaid person stays on.
        assertTrue(CreditFragment.isAstrict);
    }
}
