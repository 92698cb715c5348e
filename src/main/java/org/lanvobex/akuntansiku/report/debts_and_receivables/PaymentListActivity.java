/*
 * Titles a payment list from its intent's code.
 */
package org.lanvobex.akuntansiku.report.debts_and_receivables;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The payments of one transaction, opened with extra "code".
 */
public class PaymentListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "code" extra the title reads "#null".
        setTitle("#" + getIntent().getStringExtra("code"));
    }
}
