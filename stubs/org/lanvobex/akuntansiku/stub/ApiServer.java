/*
 * Stand-in for the app's API server, which cannot be had here: it holds the two reports read from
 * a data file (stubs/data.json), serves them and deletes transactions from what it holds.
 * Run: ApiServer <port> <data file>.
 */
package org.lanvobex.akuntansiku.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class ApiServer {

    final JsonObject reports;
    final HttpServer server;

    public ApiServer(int port, String dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            reports = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // GET /report/{name}
        server.createContext("/report/", exchange -> {
            JsonElement report = reports.get(exchange.getRequestURI().getPath().substring(8));
            answer(exchange, report == null ? 404 : 200, report == null ? "Laporan tidak ditemukan" : "OK", report);
        });
        // DELETE /transaction/{code}
        server.createContext("/transaction/", exchange -> {
            String code = exchange.getRequestURI().getPath().substring(13);
            if (exchange.getRequestMethod().equals("DELETE")) {
                for (JsonElement contact : reports.getAsJsonArray("debts_and_receivables")) {
                    for (Iterator<JsonElement> it = contact.getAsJsonObject().getAsJsonArray("transaction").iterator(); it.hasNext(); ) {
                        if (it.next().getAsJsonObject().getAsJsonObject("data").get("code").getAsString().equals(code)) {
                            it.remove();
                            answer(exchange, 200, "Transaksi dihapus", null);
                            return;
                        }
                    }
                }
            }
            answer(exchange, 404, "Transaksi tidak ditemukan", null);
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    static void answer(HttpExchange exchange, int code, String message, JsonElement data) throws IOException {
        JsonObject meta = new JsonObject(), body = new JsonObject();
        meta.addProperty("message", message);
        body.add("meta", meta);
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(Integer.parseInt(args[0]), args[1]);
    }
}
