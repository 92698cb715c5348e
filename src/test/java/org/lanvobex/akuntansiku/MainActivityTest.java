/*
 * Drives MainActivity under Robolectric against an HTTP server started for each test on base_url's
 * port. The tests check both reports, the row menu, deletion and RetrofitSend's error path.
 * Replies arrive on a network thread, but their callbacks are posted to the main looper, which
 * Robolectric keeps paused. Every wait therefore goes through waitFor, which sleeps and then idles
 * that looper. Views are found by their visible text, such as "#INV-001".
 */
package org.lanvobex.akuntansiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvobex.akuntansiku.accounting.transaction.TransactionDetail;
import org.lanvobex.akuntansiku.report.debts_and_receivables.PaymentListActivity;
import org.lanvobex.akuntansiku.stub.ApiServer;
import org.lanvobex.akuntansiku.utils.retrofit.RetrofitSend;
import org.lanvobex.akuntansiku.utils.retrofit.model.ApiResponse;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// MainActivity against the stand-in server from stubs/ on base_url's port
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ApiServer server;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // A new server per test reads the data file afresh, so a transaction deleted in one test
        // is back for the next.
        server = new ApiServer(Uri.parse(getApplication().getString(R.string.base_url)).getPort(), "stubs/data.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void debtsReportShowsEachTransaction() throws Exception {
        open();
        // Two parents above a transaction row is its contact's item, which holds t_contact_name.
        View hutang = row("INV-001"), paid = row("INV-002"), unconverted = row("INV-003");
        assertEquals("Toko Sinar Jaya", text((View) unconverted.getParent().getParent(), R.id.t_contact_name));

        assertEquals("Hutang", text(hutang, R.id.t_type));
        assertEquals("Pending", text(hutang, R.id.t_status));
        assertEquals(activity.getColor(R.color.colorWarning), ((TextView) hutang.findViewById(R.id.t_status_color)).getCurrentTextColor());
        assertEquals("Dibuat 1 Des 2026", text(hutang, R.id.t_created_at));
        assertEquals("J. Tempo 31 Des 2026", text(hutang, R.id.t_due_date));
        assertEquals("Total Rp1.500.000,00", text(hutang, R.id.t_total));
        assertEquals("Sisa Rp500.000,00", text(hutang, R.id.t_rest_of_bill));

        assertEquals("Piutang", text(paid, R.id.t_type));
        assertEquals("Paid", text(paid, R.id.t_status));
        assertEquals(activity.getColor(R.color.colorSuccess), ((TextView) paid.findViewById(R.id.t_status_color)).getCurrentTextColor());
        assertEquals("", text(paid, R.id.t_due_date)); // null
        assertEquals("", text(unconverted, R.id.t_due_date)); // ""

        // Budi Santoso's holder bound again, to the null contact
        RecyclerView.ViewHolder holder = activity.rv_debts_and_receivables.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) activity.rv_debts_and_receivables.getAdapter()).onBindViewHolder(holder, 2);
        // The name is empty rather than still "Budi Santoso", so binding a null contact overwrites
        // the old name.
        assertEquals("", text(holder.itemView, R.id.t_contact_name));
    }

    @Test
    public void loadingRowsShowWhileNoReportHasCome() {
        // With no server both calls fail, so the placeholder adapters are never replaced.
        server.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of idling lets the failure callbacks run before the row counts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.rv_debts_and_receivables)).getChildCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.rv_equity)).getChildCount());
        // No view of a loaded row exists, so the placeholder rows bind none of them.
        assertNull(activity.findViewById(R.id.t_contact_name));
        assertNull(activity.findViewById(R.id.t_name));
    }

    @Test
    public void detailAndPayOpenTheirScreens() throws Exception {
        open();
        // Menu item 0 opens the transaction's detail; item 1, used below, deletes it.
        chooseFromMenu("INV-002", 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The captured intent is replayed into TransactionDetail, so the resulting title shows
        // which extras were sent.
        assertEquals("Piutang #INV-002", Robolectric.buildActivity(TransactionDetail.class, detail).setup().get().getTitle().toString());

        row("INV-002").findViewById(R.id.t_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("#INV-002", Robolectric.buildActivity(PaymentListActivity.class, pay).setup().get().getTitle().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheTransaction() throws Exception {
        open();
        // Each delete opens a confirmation dialog, and only its positive button sends the request.
        chooseFromMenu("INV-002", 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        chooseFromMenu("INV-001", 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the list read again from the server: Iya deleted INV-001, Tidak nothing
        waitFor(() -> find("#INV-001") == null);
        // INV-002 is still shown, so the dismissed dialog sent no request for it.
        assertNotNull(find("#INV-002"));
    }

    @Test
    public void failedCallsReachOnError() throws Exception {
        ArrayList<String> errors = new ArrayList<>();
        RetrofitSend.RetrofitSendListener listener = new RetrofitSend.RetrofitSendListener() {
            public void onSuccess(JSONObject result) {
            }

            public void onError(ApiResponse.Meta meta) {
                errors.add(meta.getMessage());
            }
        };
        // The server holds no INV-404, so it answers 404 and the message is read from the parsed
        // error body.
        RetrofitSend.sendData(getApplication(), false, RetrofitSend.Service(getApplication()).transaction_delete("INV-404"), listener);
        waitFor(() -> errors.size() == 1);
        // With the server gone, the next call fails to connect, and onFailure supplies the
        // exception's message.
        server.stop();
        RetrofitSend.sendData(getApplication(), false, RetrofitSend.Service(getApplication()).report_equity(), listener);
        waitFor(() -> errors.size() == 2);
        assertEquals("Transaksi tidak ditemukan", errors.get(0));
        assertTrue(errors.get(1).contains("127.0.0.1"));
    }

    @Test
    public void equityReportSumsItsBalances() throws Exception {
        open();
        // open waits only for the debts report, so the equity reply may still be on its way.
        waitFor(() -> find("Total Ekuitas") != null);
        // Amounts use the id-ID currency format, with a dot between thousands and a comma before
        // two decimals, so zero reads "Rp0,00".
        assertEquals("Rp2.500.000,50", amountBeside("Tambahan Modal 3-110", R.id.t_nominal));
        assertEquals("Rp12.500.000,50", amountBeside("Total Modal", R.id.t_total));
        assertEquals("Rp0,00", amountBeside("Total Prive", R.id.t_total));
        assertEquals("Rp14.250.000,50", amountBeside("Total Ekuitas", R.id.t_total));
    }

    void open() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find("Budi Santoso") != null);
    }

    /**
     * Runs up to 200 rounds of 20 ms, about four seconds. The sleep gives the network thread time
     * to answer, and idleFor runs whatever it posted to the main looper. The last assert fails the
     * test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    TextView find(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the query, ignoring case, so only
        // an exact match is returned here.
        for (View view : found) if (((TextView) view).getText().toString().equals(text)) return (TextView) view;
        return null;
    }

    // one transaction's view in its contact's l_journal
    View row(String code) {
        // Climbs from the "#code" text until the parent is l_journal, which yields the whole
        // transaction row. The code must be on screen, or find returns null and the climb throws.
        View view = find("#" + code);
        while (((View) view.getParent()).getId() != R.id.l_journal) view = (View) view.getParent();
        return view;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String amountBeside(String label, int id) {
        // The amount sits in the same parent as its label.
        return text((View) find(label).getParent(), id);
    }

    void chooseFromMenu(String code, int position) {
        // i_more opens a popup, and the popup's ListView is then clicked at the given position.
        row(code).findViewById(R.id.i_more).performClick();
        ((ListView) shadowOf(getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
    }
}
