/*
 * Gives every caller a Retrofit that sends to one base URL and turns JSON replies into model
 * objects through Gson.
 */
package ir.gardavex.downloadsho.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiService. The base URL is the setting "downloadsho.baseUrl",
 * by default the backend stand-in on this machine (stubs/backend).
 */
public class ApiClient {

    public static final String BASE_URL = "http://localhost:8088/";

    public static Retrofit getClient() {
        // A new Retrofit is built on each call and the property is read at that moment, so a
        // changed base URL applies from the next call; Retrofit requires the URL to end in a
        // slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("downloadsho.baseUrl", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
