/*
 * Declares the Retrofit service built in MyCityApplication.onCreate: each method maps to one HTTP
 * call relative to the base URL and returns a Call that the caller executes or enqueues. Most
 * endpoints sit under api/v1/scenarios/{scenario} and answer with the APIResponse envelope. The
 * oauth/token grants, the waste-zone subscription calls and the job search return bare bodies
 * instead. Every request passes through APIRequestInterceptor, which attaches the stored token.
 * The APIToken returned by the grant methods is what APITokenCallback saves through setToken.
 */
package it.fendanex.mycity.api;

import it.fendanex.mycity.model.APIIndeedJobResponse;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.EmergencyPlan;
import it.fendanex.mycity.model.FeedMonth;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.model.Notification;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.model.Province;
import it.fendanex.mycity.model.RecyclingCalendarYear;
import it.fendanex.mycity.model.RecyclingType;
import it.fendanex.mycity.model.RecyclingZoneSubscription;
import it.fendanex.mycity.model.Region;
import it.fendanex.mycity.model.Survey;
import it.fendanex.mycity.model.SurveyQuestion;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.model.Widget;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface API {
    @POST("api/v1/devices")
    @Headers({
            "Accept: application/json",
            "User-Agent: MyCity Android"
    })
    @FormUrlEncoded
    Call<APIResponse<Void>> devices(
            @Field("push_key") String pushKey,
            @Field("type") String type,
            @Field("app_type") String appType,
            @Field("scenario_id") int scenarioId);

    /**
     * Retrofit sends the boolean as the text "true" or "false".
     */
    @PUT("api/v1/user/accept_policies")
    @Headers({
            "Accept: application/json",
            "User-Agent: MyCity Android"
    })
    @FormUrlEncoded
    Call<APIResponse<User>> acceptUserPolicy(
            @Field("scenario_id") int scenarioId,
            @Field("user_policy_accepted") boolean userPolicyAccepted);

    /**
     * OAuth password grant; its reply is a bare APIToken, not an APIResponse. passwordGrant,
     * refreshToken and clientCredentials all post to oauth/token and differ only in the fields
     * sent, with grantType selecting the flow.
     */
    @POST("oauth/token")
    @Headers({
            "Accept: application/json",
            "User-Agent: MyCity Android"
    })
    @FormUrlEncoded
    Call<APIToken> passwordGrant(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("username") String username,
            @Field("password") String password);

    /**
     * No user id appears in the path: the user is determined by the Authorization header that the
     * interceptor adds when a token is stored.
     */
    @GET("api/v1/user")
    Call<APIResponse<User>> user();

    @GET("api/v1/scenarios/{scenario}/associations/{association}")
    Call<APIResponse<Info>> association(
            @Path("scenario") int scenario,
            @Path("association") int association,
            @Query("include") String include);

    @GET("api/v1/scenarios/{scenario}/associations_categories")
    Call<APIResponse<List<Info>>> associationsCategories(@Path("scenario") int scenario);

    /**
     * Lists the associations of one category, using a category id obtained from
     * associationsCategories.
     */
    @GET("api/v1/scenarios/{scenario}/associations_categories/{association_category}/associations")
    Call<APIResponse<List<Info>>> associationsFromCategory(
            @Path("scenario") int scenario,
            @Path("association_category") int associationCategory,
            @Query("include") String include);

    @GET("api/v1/scenarios/{scenario}/albums")
    Call<APIResponse<List<Info>>> albums(@Path("scenario") int scenario);

    /**
     * Lists the media of one album, using an album id obtained from albums.
     */
    @GET("api/v1/scenarios/{scenario}/albums/{album}/gallery")
    Call<APIResponse<List<Media>>> albumsGallery(
            @Path("scenario") int scenario,
            @Path("album") int album);

    /**
     * regions, provinces and cities form a drill-down: each call takes an id from the previous
     * call's results.
     */
    @GET("api/v1/regions/{region}/provinces")
    Call<APIResponse<List<Province>>> provinces(@Path("region") int regionId);

    /**
     * The relative URL carries a fixed filter query that is sent with every call, next to the
     * province path value.
     */
    @GET("api/v1/provinces/{province}/scenarios?filter=multicomune")
    Call<APIResponse<List<City>>> cities(@Path("province") int province);

    @GET("api/v1/regions")
    Call<APIResponse<List<Region>>> regions();

    /**
     * The version is a path segment; for example, scenario 5 with "6.0.12" requests
     * api/v1/scenarios/5/starts/6.0.12.
     */
    @GET("api/v1/scenarios/{scenario}/starts/{version}")
    Call<APIResponse<Void>> registerInstallation(
            @Path("scenario") int scenario,
            @Path("version") String version);

    @GET("api/v1/scenarios/{scenario}")
    Call<APIResponse<City>> city(@Path("scenario") int scenario);

    /**
     * The type path segment lets one method fetch any content collection; for example, content(5,
     * "news", 12, null) requests api/v1/scenarios/5/news/12.
     */
    @GET("api/v1/scenarios/{scenario}/{type}/{content}")
    Call<APIResponse<Info>> content(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("content") int content,
            @Query("include") String include);

    /**
     * like, unlike and share_callback are bodiless POSTs on the same {type}/{type_id} scheme as
     * content.
     */
    @POST("api/v1/scenarios/{scenario}/{type}/{type_id}/like")
    Call<APIResponse<Info>> like(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("type_id") int typeId);

    @POST("api/v1/scenarios/{scenario}/{type}/{type_id}/unlike")
    Call<APIResponse<Info>> unlike(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("type_id") int typeId);

    @POST("api/v1/scenarios/{scenario}/{type}/{type_id}/share_callback")
    Call<APIResponse<Info>> share_callback(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("type_id") int typeId);

    @GET("api/v1/scenarios/{scenario}/menus")
    Call<APIResponse<List<Info>>> menus(@Path("scenario") int scenario);

    /**
     * Lists the contents of one menu, using a menu id obtained from menus.
     */
    @GET("api/v1/scenarios/{scenario}/menus/{menu}/contents")
    Call<APIResponse<List<Info>>> contents(
            @Path("scenario") int scenario,
            @Path("menu") int menu);

    /**
     * attachments, gallery, pois and related all read sub-resources of the item named by type and
     * typeId.
     */
    @GET("api/v1/scenarios/{scenario}/{type}/{type_id}/attachments")
    Call<APIResponse<List<Media>>> attachments(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("type_id") int typeId);

    @GET("api/v1/scenarios/{scenario}/{type}/{type_id}/gallery")
    Call<APIResponse<List<Media>>> gallery(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("type_id") int typeId);

    @GET("api/v1/scenarios/{scenario}/{type}/{type_id}/pois")
    Call<APIResponse<List<Poi>>> pois(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("type_id") int typeId);

    @GET("api/v1/scenarios/{scenario}/{type}/{type_id}/related")
    Call<APIResponse<List<Info>>> related(
            @Path("scenario") int scenario,
            @Path("type") String type,
            @Path("type_id") int typeId);

    /**
     * Unlike content, this call sends type as a query parameter, and Retrofit omits it when it is
     * null.
     */
    @GET("api/v1/scenarios/{scenario}/events")
    Call<APIResponse<List<Info>>> events(
            @Path("scenario") int scenario,
            @Query("type") String type);

    @GET("api/v1/scenarios/{scenario}/news")
    Call<APIResponse<List<Info>>> news(
            @Path("scenario") int scenario,
            @Query("type") String type);

    @GET("api/v1/scenarios/{scenario}/highlights")
    Call<APIResponse<List<Info>>> highlights(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/job_ads")
    Call<APIResponse<List<Info>>> adses(
            @Path("scenario") int scenario,
            @Query("type") String type,
            @Query("include") String include);

    /**
     * Detail of one job ad; adses lists them, with the same optional include.
     */
    @GET("api/v1/scenarios/{scenario}/job_ads/{ads}")
    Call<APIResponse<Info>> ads(
            @Path("scenario") int scenario,
            @Path("ads") int ads,
            @Query("include") String include);

    @GET("api/v1/scenarios/{scenario}/modules")
    Call<APIResponse<List<Info>>> modules(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/waste_types")
    Call<APIResponse<List<RecyclingType>>> recyclingTypes(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/waste_stations")
    Call<APIResponse<List<Info>>> recyclingStations(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/waste_zones")
    Call<APIResponse<List<Info>>> recyclingZones(@Path("scenario") int scenario);

    /**
     * The RequestBody is sent exactly as the caller built it, without Gson conversion, and the
     * reply is a bare RecyclingZoneSubscription. subscribe and unsubscribe follow the same
     * pattern.
     */
    @PUT("api/v1/scenarios/{scenario}/waste_zones/{zone}/verify_subscription")
    Call<RecyclingZoneSubscription> verifySubscriptionRecyclingZone(@Path("scenario") int scenario,
            @Path("zone") int zone,
            @Body RequestBody androidPurchases);

    @POST("api/v1/scenarios/{scenario}/waste_zones/{zone}/subscribe")
    Call<RecyclingZoneSubscription> subscribeRecyclingZone(@Path("scenario") int scenario,
            @Path("zone") int zone,
            @Body RequestBody androidPurchases);

    @POST("api/v1/scenarios/{scenario}/waste_zones/{zone}/unsubscribe")
    Call<RecyclingZoneSubscription> unsubscribeRecyclingZone(@Path("scenario") int scenario,
            @Path("zone") int zone,
            @Body RequestBody androidPurchases);

    /**
     * The calendar belongs to one waste zone, using a zone id obtained from recyclingZones.
     */
    @GET("api/v1/scenarios/{scenario}/waste_zones/{zone}/calendar")
    Call<APIResponse<List<RecyclingCalendarYear>>> recyclingCalendar(
            @Path("scenario") int scenario,
            @Path("zone") int zone);

    /**
     * The include list is fixed in the URL, so callers cannot change which relations are embedded.
     */
    @GET("api/v1/scenarios/{scenario}/reports?include=pois,category")
    Call<APIResponse<List<Info>>> reports(@Path("scenario") int scenario);

    /**
     * "my" is a literal segment, not a report id, so these are the reports tied to the caller's
     * Authorization token.
     */
    @GET("api/v1/scenarios/{scenario}/reports/my?include=pois,category")
    Call<APIResponse<List<Info>>> reportsUser(@Path("scenario") int scenario);

    /**
     * The caller serialises the report into the RequestBody; Retrofit sends it unchanged.
     */
    @POST("api/v1/scenarios/{scenario}/reports")
    Call<APIResponse<Info>> submitReport(@Path("scenario") int scenario,
                                         @Body RequestBody json);

    @GET("api/v1/scenarios/{scenario}/report_categories")
    Call<APIResponse<List<Info>>> reportCategories(@Path("scenario") int scenario);

    /**
     * Detail of one report, with a fixed include list that also embeds gallery and attachments.
     */
    @GET("api/v1/scenarios/{scenario}/reports/{report}?include=category,gallery,pois,attachments")
    Call<APIResponse<Info>> reportDetail(@Path("scenario") int scenario,
                                         @Path("report") int report);

    @GET("api/v1/scenarios/{scenario}/companies/{company}")
    Call<APIResponse<Info>> company(@Path("scenario") int scenario, @Path("company") int company,
                                    @Query("include") String include);

    @GET("api/v1/scenarios/{scenario}/business_categories")
    Call<APIResponse<List<Info>>> companiesCategories(@Path("scenario") int scenario);

    /**
     * Lists the companies of one business category, using a category id obtained from
     * companiesCategories.
     */
    @GET("api/v1/scenarios/{scenario}/business_categories/{company_category}/companies")
    Call<APIResponse<List<Info>>> companiesFromCategory(
            @Path("scenario") int scenario,
            @Path("company_category") int companyCategory,
            @Query("include") String include);

    /**
     * Unlike the other prociv calls, this one returns a single EmergencyPlan object rather than a
     * list.
     */
    @GET("api/v1/scenarios/{scenario}/prociv_emergencyplan")
    Call<APIResponse<EmergencyPlan>> procivEmergencyPlan(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/prociv_pages")
    Call<APIResponse<List<Info>>> procivPages(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/prociv_pois")
    Call<APIResponse<List<Poi>>> procivPois(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/app/homepage")
    Call<APIResponse<List<Widget>>> homepage(@Path("scenario") int scenario);

    @GET("api/v1/scenarios/{scenario}/surveys")
    Call<APIResponse<List<Survey>>> surveys(@Path("scenario") int scenario);

    /**
     * survey returns the detail as an Info with questions embedded through the fixed include;
     * surveyQuestions fetches the questions alone.
     */
    @GET("api/v1/scenarios/{scenario}/surveys/{survey}?include=gallery,pois,attachments,questions")
    Call<APIResponse<Info>> survey(@Path("scenario") int scenario, @Path("survey") int survey);

    @GET("api/v1/scenarios/{scenario}/surveys/{survey}/questions")
    Call<APIResponse<List<SurveyQuestion>>> surveyQuestions(@Path("scenario") int scenario,
                                                            @Path("survey") int survey);

    /**
     * The caller builds the answers body; Retrofit sends it unchanged.
     */
    @POST("api/v1/scenarios/{scenario}/surveys/{survey}/answers")
    Call<APIResponse<Info>> surveySendAnswers(@Path("scenario") int scenario,
                                              @Path("survey") int survey,
                                              @Body RequestBody body);

    /**
     * The keyword is sent as q, and Retrofit omits the parameter when it is null.
     */
    @GET("api/v1/scenarios/{scenario}/search")
    Call<APIResponse<List<Info>>> search(@Path("scenario") int scenario, @Query("q") String keyword);

    @GET("api/v1/scenarios/{scenario}/notifications")
    Call<APIResponse<List<Notification>>> notifications(@Path("scenario") int scenario);

    /**
     * The URL is taken whole from the argument: an absolute URL replaces the base URL, while a
     * relative one resolves against it.
     */
    @GET
    Call<APIResponse<Void>> notificationCallback(@Url String url);

    /**
     * Exchanges a stored refresh token for a new bare APIToken at the same endpoint as the other
     * grants.
     */
    @POST("oauth/token")
    @Headers({
            "Accept: application/json",
            "User-Agent: MyCity Android"
    })
    @FormUrlEncoded
    Call<APIToken> refreshToken(
            @Field("grant_type") String grantType,
            @Field("refresh_token") String refreshToken,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret);

    /**
     * Trades an access token from an external login, together with an email, for an APIToken.
     */
    @POST("api/v1/login/facebook")
    @Headers({
            "Accept: application/json",
            "User-Agent: MyCity Android"
    })
    @FormUrlEncoded
    Call<APIToken> registerUserFacebook(
            @Field("access_token") String accessToken,
            @Field("email") String email);

    /**
     * Creates an account and returns the User in the envelope, not a token.
     */
    @POST("api/v1/users")
    @Headers({
            "Accept: application/json",
            "User-Agent: MyCity Android"
    })
    @FormUrlEncoded
    Call<APIResponse<User>> registerUserMyCity(
            @Field("name") String name,
            @Field("surname") String surname,
            @Field("email") String email,
            @Field("password") String password);

    /**
     * Client-credentials grant: obtains a token without any user, which APITokenCallback's comment
     * names as the fallback once no token is stored.
     */
    @POST("oauth/token")
    @Headers({
            "Accept: application/json",
            "User-Agent: MyCity Android"
    })
    @FormUrlEncoded
    Call<APIToken> clientCredentials(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret);

    @GET("api/v1/scenarios/{scenario}/feeds")
    Call<APIResponse<List<FeedMonth>>> feeds(@Path("scenario") int scenario);

    /**
     * Takes no scenario, skips the api/v1 prefix and returns its own response type instead of the
     * envelope. Every parameter is a String, and any left null is omitted from the query.
     */
    @GET("ads/apisearch?")
    Call<APIIndeedJobResponse> indeedJobs(@Query("publisher") String publisher,
                                          @Query("format") String format,
                                          @Query("v") String version,
                                          @Query("sort") String sort,
                                          @Query("userip") String userip,
                                          @Query("useragent") String useragent,
                                          @Query("q") String query,
                                          @Query("l") String location,
                                          @Query("radius") String radius,
                                          @Query("co") String country,
                                          @Query("latlong") String latlong,
                                          @Query("start") String start,
                                          @Query("limit") String limit);

    /**
     * Applies to a job ad; the application body is built by the caller.
     */
    @POST("api/v1/scenarios/{scenario}/job_ads/{ad}/applications")
    Call<APIResponse<Info>> applyAd(@Path("scenario") int scenario,
                                    @Path("ad") int ad,
                                    @Body RequestBody body);
}
