/*
 * Holds the reply's meta message and its data, kept as a JsonElement so that any JSON shape passes
 * through.
 */
package org.lanvobex.akuntansiku.utils.retrofit.model;

import com.google.gson.JsonElement;

/**
 * The server's answer: {"meta": {"message"}, "data": ...}.
 */
public class ApiResponse {

    private Meta meta;
    private JsonElement data;

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private String message;

        /**
         * Also built directly by RetrofitSend to carry an exception's message.
         */
        public Meta(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
