/*
 * Builds two Retrofit clients once, at construction, and hands out API proxies from them. Both
 * share one OkHttp client with 60-second read and write timeouts, one Gson with a fixed date
 * pattern, and an RxJava adapter that subscribes calls on the io scheduler. The first client's
 * base URL comes from string resources, and it can return raw strings as well as JSON. The second
 * points at the iTunes host and parses JSON only.
 */
package com.jalvonex.jovempan.api;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.api.interfaces.ItunesAPI;
import com.jalvonex.jovempan.api.interfaces.JovemPanAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.schedulers.Schedulers;

@Singleton
public class ApiService {
    private JovemPanAPI mJovemPanAPI;
    private ItunesAPI mItunesAPI;
    private Retrofit mRetrofit;
    private Retrofit mItunesRetrofit;

    @Inject
    public ApiService() {

        // Calls made through either proxy subscribe on Schedulers.io() by default, so callers need
        // not add subscribeOn.
        RxJavaCallAdapterFactory adapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        OkHttpClient.Builder httpDef = new OkHttpClient.Builder();
        httpDef.readTimeout(60, TimeUnit.SECONDS);
        httpDef.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = httpDef.build();

        // The pattern expects milliseconds and a zone offset, and Gson applies it to every Date
        // field in both APIs' responses.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .create();

        MvpApp.getContext().getResources().getBoolean(R.bool.use_proxy);

        // Scalars is added before Gson, so a method declared to return String, such as the news
        // feed, gets the raw body instead of a Gson parse.
        Retrofit.Builder builder =  new Retrofit.Builder()
                    .baseUrl(MvpApp.getContext().getResources().getString(R.string.api_endpoint) )
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(adapter);

        Retrofit.Builder builderItunes =  new Retrofit.Builder().
                baseUrl("https://itunes.apple.com/" )
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(adapter);

        mRetrofit = builder .build();
        mItunesRetrofit = builderItunes.build();
    }

    /**
     * The proxy is created on the first call and reused afterwards; the getter is not
     * synchronized.
     */
    public JovemPanAPI getJovemPanAPI() {
        if (mJovemPanAPI == null) {
            mJovemPanAPI = mRetrofit.create(JovemPanAPI.class);
        }
        return mJovemPanAPI;
    }

    public ItunesAPI getItunesAPI(){
        if (mItunesAPI == null) {
            mItunesAPI = mItunesRetrofit.create(ItunesAPI.class);;
        }
        return mItunesAPI;
    }

    private class TrustEveryoneManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
