/*
 * Runs the data maintenance fee screens under Robolectric against the HTTP server that ServerTest
 * runs. Logging in starts GetPaymentInfoIntentService, and handling its intent fills a static
 * payee record. openFees walks from the main screen's 我的 tab to CreditVerifyActivity, and rows
 * flattens each list row into one string so a whole list can be compared in one assertion. Posted
 * collects the Strings posted on EventBus during a payment. The payment test handles the service's
 * intent before it opens the pay screen, whose payee name it checks, and its finally block puts
 * PayClient's test result and the EventBus registration back for later tests.
 */
package com.example.yhbj.cme;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.paysdk.PayClient;
import com.example.yhbj.bean.Data;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Yunnan's data maintenance fee: payee details, the fee list, paying. */
public class FeeTest extends ServerTest
{
    /** 我的 → 数据维护费, once the list has come. */
    private static CreditVerifyActivity openFees(MainActivity main)
    {
        // Each click is followed by idling the main looper, so the work the click posted
        // (switching the page, starting an activity) has run before the next view is looked up.
        main.findViewById(R.id.radiokc).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.rl_maintenance_cost).performClick();
        shadowOf(getMainLooper()).idle();
        // next yields the controller of the activity that main started, and get returns the
        // activity itself.
        CreditVerifyActivity fees = next(main, CreditVerifyActivity.class).get();
        // An adapter on the list is taken here as the sign that the fee list request has been
        // answered, so rows can read it right away.
        waitFor(() -> ((ListView) fees.findViewById(R.id.lv_credit_verify)).getAdapter() != null);
        return fees;
    }

    /** Each row's year, 缴费方式 and 是否缴费 texts. */
    private static List<String> rows(CreditVerifyActivity fees)
    {
        ListView list = (ListView) fees.findViewById(R.id.lv_credit_verify);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // getView with a null convertView inflates a fresh row for every position, so all rows
            // are read from the adapter's data and not only the rows the ListView has laid out.
            View row = adapter.getView(i, null, list);
            // The three texts are joined with single spaces, e.g. "2024年 缴费方式：个人线上缴纳 是否缴费：未缴费".
            rows.add(((TextView) row.findViewById(R.id.tv_credit_verify)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_credit_verify_state)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_credit_verify_code)).getText());
        }
        return rows;
    }

    /** Records the strings posted on EventBus. */
    public static class Posted
    {
        final List<String> messages = new ArrayList<>();

        /**
         * Because the parameter type is String, every String event posted on the default bus while
         * this object is registered lands here, kept in posting order.
         */
        @Subscribe
        public void on(String message)
        {
            messages.add(message);
        }
    }

    @Test
    public void loginFetchesThePayee() throws Exception
    {
        // forget what an earlier test in this JVM fetched
        Field payee = GetPaymentInfoIntentService.class.getDeclaredField("payeeInfo");
        payee.setAccessible(true);
        // For a static field the target argument is ignored, so null clears the class-wide value.
        payee.set(null, null);
        login(0, YN_UNPAID_ID, YN_UNPAID_NAME);
        // getNextStartedService pops the oldest service intent the application started, and the
        // login's start of the payee service is expected to be that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetPaymentInfoIntentService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run the IntentService by itself. Building it and calling
        // handleIntent runs its work synchronously on this thread, after which getPayeeInfo
        // returns the fetched record.
        Robolectric.buildIntentService(GetPaymentInfoIntentService.class, intent).create().handleIntent();
        Data data = GetPaymentInfoIntentService.getPayeeInfo();
        assertEquals("云南示范继续医学教育中心", data.getCompany_Name());
        assertEquals("示范银行昆明分行", data.getAccount_Bank());
        assertEquals("6222000011112222333", data.getAccount_Number());
    }

    @Test
    public void unpaidYearsArePaidThroughTheStandIn() throws Exception
    {
        MainActivity main = login(0, YN_UNPAID_ID, YN_UNPAID_NAME);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // As in the payee test, this fills the payee record that the pay screen shows as its payee
        // name.
        Robolectric.buildIntentService(GetPaymentInfoIntentService.class, service).create().handleIntent();
        CreditVerifyActivity fees = openFees(main);
        assertEquals(Arrays.asList("2024年 缴费方式：个人线上缴纳 是否缴费：未缴费",
                "2023年 缴费方式：个人线上缴纳 是否缴费：未缴费",
                "2022年 缴费方式：个人线上缴纳 是否缴费：已缴费"), rows(fees));
        View payFees = fees.findViewById(R.id.bt_pay_the_fees);
        // The pay button is visible while the list still has 未缴费 rows (2024 and 2023 here).
        assertEquals(View.VISIBLE, payFees.getVisibility());

        payFees.performClick();
        SelectPayActivity pay = next(fees, SelectPayActivity.class).get();
        // The pay screen lists only the two unpaid years, joined by 、, and their total of 60.00 元.
        assertEquals("2024、2023", text(pay, R.id.tv_pay_years));
        assertEquals("60.00 元", text(pay, R.id.tv_pay_cost));
        assertEquals("云南示范继续医学教育中心", text(pay, R.id.tv_payee_name));
        Posted listener = new Posted();
        List<String> posted = listener.messages;
        // The listener is registered before the first attempt so that an event from either attempt
        // would be recorded. The finally block unregisters it even when an assertion fails.
        EventBus.getDefault().register(listener);
        try
        {
            // the stand-in answers unpaid: the screen says so and stays
            pay.findViewById(R.id.bt_pay).performClick();
            TextView state = (TextView) pay.findViewById(R.id.tv_pay_state);
            waitFor(() -> state.getVisibility() == View.VISIBLE);
            assertEquals(pay.getString(R.string.app_pay_unfinished), state.getText().toString());
            assertFalse(pay.isFinishing());
            assertTrue(posted.isEmpty());
            // Each tap on the pay button creates one order on the server for user 5300002. The
            // first order stays pending because PayClient reports the unpaid result.
            List<String> orders = server.orderIds("5300002");
            assertEquals(1, orders.size());
            assertEquals("pending", server.orderState(orders.get(0)));

            // paid: the provider's notice settles the order, the list reloads from page 0
            PayClient.setTestResultPaid(true);
            pay.findViewById(R.id.rb_pay_alipay).performClick();
            pay.findViewById(R.id.bt_pay).performClick();
            // the notice comes before the app hears back (the main looper stays paused meanwhile)
            for (int i = 0; i < 500 && server.orderIds("5300002").size() < 2; i++)
            {
                Thread.sleep(20);
            }
            // Sends the provider's notice for the second order, and the assertion requires the
            // server to report that it was settled.
            assertTrue(server.confirmPayment(server.orderIds("5300002").get(1)));
            waitFor(pay::isFinishing);
            // The list holds exactly one pay_succeed message across both attempts, so the unpaid
            // attempt posted nothing.
            assertEquals(Arrays.asList(pay.getString(R.string.pay_succeed)), posted);
            // fees is still open behind the finished pay screen. It hides its button after
            // reloading the list, in which 2024 now reads 已缴费.
            waitFor(() -> payFees.getVisibility() == View.GONE);
            assertEquals("2024年 缴费方式：个人线上缴纳 是否缴费：已缴费", rows(fees).get(0));
        }
        finally
        {
            PayClient.setTestResultPaid(false);
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void paidPersonSeesHisYearsWithoutPayButton()
    {
        CreditVerifyActivity fees = openFees(login(0, YN_PAID_ID, YN_PAID_NAME));
        assertEquals(Arrays.asList("2024年 缴费方式：单位统一缴纳 是否缴费：不需缴费",
                "2023年 缴费方式：单位统一缴纳 是否缴费：已缴费",
                "2022年 缴费方式：个人线上缴纳 是否缴费：已缴费"), rows(fees));
        // None of this person's rows is 未缴费, and the pay button is GONE from the start.
        assertEquals(View.GONE, fees.findViewById(R.id.bt_pay_the_fees).getVisibility());
    }
}
