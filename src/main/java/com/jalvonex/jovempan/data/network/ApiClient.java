/*
 * Builds one Retrofit instance on first use and creates each of two service interfaces from it,
 * also once. WebRadioAPI bodies are parsed by Gson into model classes, while RadioAPI bodies stay
 * raw Strings. Every accessor is static synchronized, so concurrent first calls still share one
 * client.
 */
package com.jalvonex.jovempan.data.network;

import android.os.Handler;
import android.os.Looper;

import com.jalvonex.jovempan.data.network.model.pojowebplaylist.WebPlayList;
import com.jalvonex.jovempan.data.network.model.pojowebradio.WebRadioCategoryPojo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit calls of the radio site: web radio categories and playlists (Gson), the affiliate XML
 * feed and the podcast RSS feeds (raw String). Callbacks run on the main thread.
 */
public class ApiClient {

    private static final String BASE_URL = "http://radio.example/";

    /**
     * Each of these three fields stays null until its accessor first runs, then keeps the same
     * instance for the life of the process.
     */
    private static Retrofit sRetrofit;
    private static WebRadioAPI sWebRadioAPI;
    private static RadioAPI sRadioAPI;

    public interface WebRadioAPI {
        @GET
        Call<WebRadioCategoryPojo> getWebCategory(@Url String url);

        @GET
        Call<WebPlayList> getWebPlayList(@Url String url);
    }

    public interface RadioAPI {
        @GET("afiliadas/feed")
        Call<String> getAffiliates();

        @GET
        Call<String> getPodcast(@Url String url);
    }

    /**
     * Called from get() and getAPI() while they already hold the ApiClient class lock; static
     * synchronized locks are reentrant, so the nested call does not block.
     */
    private static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Using the main looper as the callback executor means enqueue() callbacks can touch
            // views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Scalars first, so String calls get the raw body and the rest go through Gson.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    public static synchronized WebRadioAPI get() {
        if (sWebRadioAPI == null) {
            sWebRadioAPI = retrofit().create(WebRadioAPI.class);
        }
        return sWebRadioAPI;
    }

    public static synchronized RadioAPI getAPI() {
        if (sRadioAPI == null) {
            sRadioAPI = retrofit().create(RadioAPI.class);
        }
        return sRadioAPI;
    }
}
