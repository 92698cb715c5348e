/*
 * Declares the three API calls. Retrofit turns each into a Call whose reply is an ApiResponse.
 */
package org.lanvobex.akuntansiku.utils.retrofit;

import org.lanvobex.akuntansiku.utils.retrofit.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The app's API, on the server named by R.string.base_url.
 */
public interface ApiService {

    @GET("report/debts_and_receivables")
    Call<ApiResponse> report_debts_and_receivables();

    @GET("report/equity")
    Call<ApiResponse> report_equity();

    /**
     * Retrofit URL-encodes code before placing it in the path.
     */
    @DELETE("transaction/{code}")
    Call<ApiResponse> transaction_delete(@Path("code") String code);
}
