/*
 * Builds a single Retrofit proxy for the radio backend's REST API and hands it to callers. The
 * first call to getServiceClient sets up Gson, an OkHttp client with timeouts and an interceptor
 * that adds the stored user's token to each request, and a Retrofit instance whose callbacks run
 * on the main looper. Later calls reuse the same proxy, which is kept in a static field.
 * ApiClientInterface declares each endpoint as a Call that callers run themselves.
 */
package com.qualetec.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Comment;
import com.qualetec.raddio.model.Genero;
import com.qualetec.raddio.model.GlobalComment;
import com.qualetec.raddio.model.Pais;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseComments;
import com.qualetec.raddio.model.ResponseFavorite;
import com.qualetec.raddio.model.ResponseFavorites;
import com.qualetec.raddio.model.ResponseLocations;
import com.qualetec.raddio.model.ResponseLogin;
import com.qualetec.raddio.model.ResponseRadios;
import com.qualetec.raddio.model.User;
import com.qualetec.raddio.model.request.RequestComment;
import com.qualetec.raddio.model.request.RequestFavorite;
import com.qualetec.raddio.model.request.RequestLogin;
import com.qualetec.raddio.model.request.RequestReportRadio;
import com.qualetec.raddio.model.request.RequestSocialLogin;
import com.qualetec.raddio.model.request.RequestVisit;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiClient {

    /**
     * Created lazily by initApiClient and then shared by every caller; it stays null until the
     * first getServiceClient call.
     */
    private static ApiClientInterface mApiClientInterface;
    /* Configuracion servidor */
    private static String API_URL = "http://api.example:3001/";

    /**
     * The context is used only on the first call, when the auth interceptor captures it for the
     * life of the client; contexts passed on later calls are ignored.
     */
    public static ApiClientInterface getServiceClient(Context context) {
        if (mApiClientInterface == null) {
            initApiClient(context);
        }
        return mApiClientInterface;
    }

    /**
     * Wires Gson, OkHttp and Retrofit together and stores the resulting proxy; nothing is sent
     * over the network here.
     */
    private static void initApiClient(final Context context) {

        // Dates use the pattern below, ending in a numeric zone offset. Null fields are written as
        // JSON null instead of being dropped, so request bodies carry every field.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ")
                .serializeNulls()
                .create();

        // At Level.NONE this interceptor logs nothing; raising the level is enough to see the
        // traffic.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Reads and writes may each wait 30 seconds, and connecting may wait 20 seconds, before
        // the Call fails with an IOException.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(new Interceptor() {
                    // Runs for every request and reads the stored user from the database each
                    // time, so a login or logout takes effect on the next request without
                    // rebuilding the client.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        // add header
                        Request.Builder builder = original.newBuilder();
                        // request headers
                        try {
                            // Any exception from the user lookup is caught and ignored, so the
                            // request then goes out without the header.
                            User user = RaddioApplication.getDBController().getUser(context);
                            if (user != null && user.getToken() != null) {
                                // The token is sent as is, with no scheme prefix, and header()
                                // replaces any Authorization value the request already had.
                                builder.header("Authorization", user.getToken());
                            }
                        } catch (Exception e) {

                        }
                        // request method
                        builder.method(original.method(), original.body());

                        // Method and body are copied over unchanged, so the rebuilt request
                        // differs from the original only by the header.
                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // Gson converts bodies in both directions; the OkHttp client above supplies the header and
        // the timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okClient)
                // Callbacks on the main thread, as Retrofit does by itself on a phone.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        // create returns a proxy whose methods build HTTP calls from the annotations in the
        // interface below.
        mApiClientInterface = retrofit.create(ApiClientInterface.class);
    }

    /**
     * Each method only builds a Call; nothing is sent until the caller runs execute() or
     * enqueue(). Retrofit leaves out any query parameter whose value is null, so null filters are
     * simply not sent.
     */
    public interface ApiClientInterface {

        /**
         * Paging uses start_index and end_index; if every argument is null, the request carries no
         * query string at all.
         */
        @GET("api/radios/list")
        Call<ResponseRadios> getRadios(@Query("pais_id") Integer countryIdFilter,
                                       @Query("provincia_id") Integer provinceIdFilter,
                                       @Query("ciudad_id") Integer cityIdFilter,
                                       @Query("genres") String genresIdFilter,
                                       @Query("order") String orderFilter,
                                       @Query("start_index") Integer sIndex,
                                       @Query("end_index") Integer eIndex,
                                       @Query("language_head") String languageHead);

        @GET("api/radios/sponsored")
        Call<List<Radio>> getRadiosSponsored(@Query("language_head") String languageHead);

        @GET("api/generosIdiomas/language/{language_head}")
        Call<List<Genero>> getGenres(@Path("language_head") String languageHead);

        /**
         * The term goes into the path, where Retrofit percent-encodes it, so spaces or slashes in
         * a search are escaped instead of splitting the path.
         */
        @GET("api/radios/term/{term}")
        Call<List<Radio>> search(@Path("term") String term,
                                 @Query("pais_id") Integer paisId,
                                 @Query("limit") Integer limit,
                                 @Query("language_head") String languageHead);

        @GET("api/locations/byName/{term}")
        Call<ResponseLocations> locationsByName(@Path("term") String term,
                                             @Query("country_id") Integer countryId,
                                             @Query("language_head") String languageHead);

        @GET("api/radios/{radio_id}")
        Call<Radio> getRadioDetail(@Path("radio_id") int radioId,
                                            @Query("language_head") String languageHead);

        /**
         * Sends exactly the same GET as getRadioDetail; only the method name differs.
         */
        @GET("api/radios/{radio_id}")
        Call<Radio> validateRadio(@Path("radio_id") int radioId,
                                   @Query("language_head") String languageHead);

        @GET("api/radios/{id}/comments")
        Call<ResponseComments> getRadioComments(@Path("id") Integer id,
                                                @Query("start_index") Integer sIndex,
                                                @Query("end_index") Integer eIndex);

        /**
         * Paging here uses sIndex and eIndex as query names, unlike the start_index and end_index
         * used by the other lists.
         */
        @GET("api/radios/byCoordinates")
        Call<ResponseRadios> getRadiosByCoordinates(@Query("lat") Double latitude,
                                                @Query("lng") Double longitude,
                                                @Query("sIndex") Integer sIndex,
                                                @Query("eIndex") Integer eIndex,
                                                @Query("language_head") String languageHead);

        @GET("api/countries/byCoordinates")
        Call<Pais> getCountryByCoordinates(@Query("lat") Double latitude,
                                           @Query("lng") Double longitude,
                                           @Query("language_head") String languageHead);

        @GET("api/countries/{country_id}")
        Call<Pais> getCountryById(@Path("country_id") String countryId,
                                  @Query("language_head") String languageHead);

        @GET("api/cities/{city_id}")
        Call<Ciudad> getCityByID(@Path("city_id") String cityId,
                                 @Query("language_head") String languageHead);

        @GET("api/recentActivities/recent-activity")
        Call<List<GlobalComment>> getRecentyActivity(@Query("pais_id") Integer countryIdFilter,
                                                     @Query("language_head") String languageHead,
                                                     @Query("start_index") Integer sIndex,
                                                     @Query("end_index") Integer eIndex);

        /* USER - AUTH */
        @POST("api/extendedUsers/login")
        Call<ResponseLogin> login(@Body RequestLogin request);

        @POST("api/extendedUsers/social-login")
        Call<ResponseLogin> socialLogin(@Body RequestSocialLogin request);

        /**
         * No user id is sent; the only thing that identifies the user is the Authorization header
         * added by the interceptor, so without a stored token the request goes out without it.
         */
        @GET("api/extendedUsers/profile")
        Call<User> getProfile(
                @Query("language_head") String languageHead
        );

        @POST("api/comments/{id}")
        Call<Comment> createComment(@Path("id") Integer radioId, @Body RequestComment comment);

        /**
         * Like getProfile, this relies only on the Authorization header to pick whose favorites
         * come back.
         */
        @GET("api/favorites/my-favorites")
        Call<List<ResponseFavorite>> getFavorites(@Query("language_head") String languageHead);

        @GET("api/favorites/byRadio/{id}")
        Call<ResponseFavorites> getFavoritesByRadio(@Path("id") Integer id,
                                                        @Query("start_index") Integer sIndex,
                                                        @Query("end_index") Integer eIndex);

        /**
         * The fully qualified reply type is the ResponseFavorite in the request package, not the
         * model ResponseFavorite imported above.
         */
        @POST("api/radios/{id}/switchFavorite")
        Call<com.qualetec.raddio.model.request.ResponseFavorite> switchFavorite(@Path("id") Integer id, @Body RequestFavorite body);

        /* Trackers */
        @POST("api/visitas")
        Call<RequestVisit> trackVisit(@Body RequestVisit visit);

        /**
         * The reply body is parsed into the same type that was sent, as with trackVisit.
         */
        @POST("api/reportsRadio")
        Call<RequestReportRadio> reportRadio(@Body RequestReportRadio report);
    }
}
