/*
 * Holds the equity report as Gson builds it: a named section, its categories, and in each category
 * the named, coded accounts with their balances. No totals are kept here, so any total shown on
 * screen is summed from these balances.
 */
package org.lanvobex.akuntansiku.report.equity.model;

import java.util.ArrayList;

/**
 * One section of the equity report: its categories, each with its account balances.
 */
public class DataEquity {

    private String name;
    private ArrayList<DataCategory> dataCategories;

    public String getName() {
        return name;
    }

    public ArrayList<DataCategory> getDataCategories() {
        return dataCategories;
    }

    public static class DataCategory {
        private String name;
        private ArrayList<AccountBalance> accountBalances;

        public String getName() {
            return name;
        }

        public ArrayList<AccountBalance> getAccountBalances() {
            return accountBalances;
        }

        public static class AccountBalance {
            private String name;
            private String code;
            /**
             * Stays 0.0 when the reply omits it, since Gson leaves absent fields at their
             * defaults.
             */
            private double balance;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public double getBalance() {
                return balance;
            }
        }
    }
}
