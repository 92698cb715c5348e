/*
 * Holds one contact's block of the debts and receivables report, filled by Gson from the reply's
 * JSON by field name, with no setters. Each contact carries its transactions. Each transaction
 * splits into its identifying data and its amounts.
 */
package org.lanvobex.akuntansiku.report.debts_and_receivables.model;

import java.util.ArrayList;

/**
 * One contact of the debts and receivables report with its transactions, as the API sends it.
 */
public class DataDebtsAndReceivables {

    /**
     * Null when the reply has no contact object; the test binds such an entry and expects an empty
     * name.
     */
    private Contact contact;
    private ArrayList<Transaction> transaction;

    public Contact getContact() {
        return contact;
    }

    public ArrayList<Transaction> getTransaction() {
        return transaction;
    }

    public static class Contact {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Transaction {
        private Data data;
        private Info info;

        public Data getData() {
            return data;
        }

        public Info getInfo() {
            return info;
        }

        public static class Data {
            private String code;
            // 2 Hutang, 3 Piutang
            private int mode;
            /**
             * Kept as the server's text; both a null and an empty due date occur in the test data,
             * and each shows as empty.
             */
            private String created_at;
            private String due_date;

            public String getCode() {
                return code;
            }

            public int getMode() {
                return mode;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDue_date() {
                return due_date;
            }
        }

        public static class Info {
            private double total;
            private double rest_of_the_bill;

            public double getTotal() {
                return total;
            }

            public double getRest_of_the_bill() {
                return rest_of_the_bill;
            }
        }
    }
}
