/*
 * Builds the Retrofit service and runs one call at a time for a caller, reporting through a
 * two-method listener. sendData enqueues the call and closes any progress dialog. It then rewrites
 * the body as org.json text for onSuccess. HTTP errors, unreachable servers and JSON failures all
 * end in onError, with a Meta that carries a message.
 */
package org.lanvobex.akuntansiku.utils.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.lanvobex.akuntansiku.R;
import org.lanvobex.akuntansiku.utils.retrofit.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitSend {

    /**
     * Builds a fresh Retrofit on every call. base_url must end with "/", or Retrofit's builder
     * throws.
     */
    public static ApiService Service(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // answers come on the main thread, where the listeners touch views
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    // show_progress shows a progress dialog while the call runs
    public static void sendData(Context context, boolean show_progress, Call<ApiResponse> call, final RetrofitSendListener listener) {
        // The context is used only for this dialog, so an application context is enough when
        // show_progress is false, as the test does.
        final ProgressDialog progress = show_progress ? ProgressDialog.show(context, null, "Loading...") : null;
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (progress != null) progress.dismiss();
                try {
                    if (response.isSuccessful()) {
                        // A null body becomes "null", which JSONObject rejects. That case, and any
                        // JSONException thrown by the listener's own onSuccess, is caught below
                        // and sent to onError.
                        listener.onSuccess(new JSONObject(new Gson().toJson(response.body())));
                    } else {
                        listener.onError(new Gson().fromJson(response.errorBody().charStream(), ApiResponse.class).getMeta());
                    }
                } catch (JSONException e) {
                    listener.onError(new ApiResponse.Meta(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (progress != null) progress.dismiss();
                listener.onError(new ApiResponse.Meta(t.getMessage()));
            }
        });
    }

    public interface RetrofitSendListener {
        void onSuccess(JSONObject result) throws JSONException;

        void onError(ApiResponse.Meta meta);
    }
}
