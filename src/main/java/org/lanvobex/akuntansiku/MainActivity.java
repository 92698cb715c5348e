/*
 * Shows two server reports in stacked lists, debts and receivables above equity. Each list starts
 * with three placeholder rows. Each reply replaces its own list's adapter with one built from the
 * reply's "data" array. Both requests run at once and may answer in either order, since each
 * touches only its own list. Only the debts report has its own loader, because a delete reported
 * through onDelete fetches it again.
 */
package org.lanvobex.akuntansiku;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvobex.akuntansiku.report.debts_and_receivables.adapter.DebtsAndReceivablesAdapter;
import org.lanvobex.akuntansiku.report.debts_and_receivables.model.DataDebtsAndReceivables;
import org.lanvobex.akuntansiku.report.equity.adapter.EquityAdapter;
import org.lanvobex.akuntansiku.report.equity.model.DataEquity;
import org.lanvobex.akuntansiku.utils.retrofit.RetrofitSend;
import org.lanvobex.akuntansiku.utils.retrofit.model.ApiResponse;

// The start: the debts and receivables report above the equity report.
public class MainActivity extends AppCompatActivity implements DebtsAndReceivablesAdapter.ItemClickListener {

    /**
     * The test reads rv_debts_and_receivables directly, so it must stay visible within this
     * package.
     */
    RecyclerView rv_debts_and_receivables, rv_equity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rv_debts_and_receivables = findViewById(R.id.rv_debts_and_receivables);
        rv_equity = findViewById(R.id.rv_equity);
        rv_debts_and_receivables.setLayoutManager(new LinearLayoutManager(this));
        rv_equity.setLayoutManager(new LinearLayoutManager(this));

        // placeholder rows: the adapters bind nothing while loading
        rv_debts_and_receivables.setAdapter(new DebtsAndReceivablesAdapter(this, new ArrayList<DataDebtsAndReceivables>(Collections.nCopies(3, null)), true));
        rv_equity.setAdapter(new EquityAdapter(this, new ArrayList<DataEquity>(Collections.nCopies(3, null)), true));

        loadDebtsAndReceivables();
        RetrofitSend.sendData(this, false, RetrofitSend.Service(this).report_equity(), new RetrofitSend.RetrofitSendListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // Gson maps the array's objects onto DataEquity by field name. A reply without a
                // "data" array throws JSONException here, and RetrofitSend turns that into a call
                // to onError.
                ArrayList<DataEquity> data = new Gson().fromJson(result.getJSONArray("data").toString(), new TypeToken<ArrayList<DataEquity>>(){}.getType());
                rv_equity.setAdapter(new EquityAdapter(MainActivity.this, data, false));
            }

            @Override
            public void onError(ApiResponse.Meta meta) {

            }
        });
    }

    /**
     * Also called from onDelete, so every call builds a fresh adapter rather than updating the one
     * already shown.
     */
    void loadDebtsAndReceivables() {
        RetrofitSend.sendData(this, false, RetrofitSend.Service(this).report_debts_and_receivables(), new RetrofitSend.RetrofitSendListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                ArrayList<DataDebtsAndReceivables> data = new Gson().fromJson(result.getJSONArray("data").toString(), new TypeToken<ArrayList<DataDebtsAndReceivables>>(){}.getType());
                DebtsAndReceivablesAdapter adapter = new DebtsAndReceivablesAdapter(MainActivity.this, data, false);
                // The placeholder adapter never gets this listener, so row clicks and deletes
                // reach the activity only once real data is shown.
                adapter.setClickListener(MainActivity.this);
                rv_debts_and_receivables.setAdapter(adapter);
            }

            @Override
            public void onError(ApiResponse.Meta meta) {

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    // a deleted transaction leaves the screen when the report is read again
    @Override
    public void onDelete(Boolean is_deleted) {
        // is_deleted is not read: the report is fetched and rebuilt whichever value comes.
        loadDebtsAndReceivables();
    }
}
