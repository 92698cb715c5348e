/*
 * Titles one transaction's screen from its two intent extras.
 */
package org.lanvobex.akuntansiku.accounting.transaction;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The detail of one transaction, opened with extras "code" and "transaction_mode"
 * ("Hutang", "Piutang" or "").
 */
public class TransactionDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is concatenated as "null", so an intent with no extras gives "null
        // #null".
        setTitle(getIntent().getStringExtra("transaction_mode") + " #" + getIntent().getStringExtra("code"));
    }
}
