/*
 * Declares the app's HTTP contract as a Retrofit service interface, with one annotated method per
 * server endpoint, for closet items, outfits, occasions, favourites, shopping recommendations,
 * weather, onboarding and account flows. Retrofit builds the implementation at runtime from the
 * annotations: each method's path, query, path-variable, header and body annotations become one
 * HTTP request, and the model types are the request and response bodies. Methods returning Call
 * must be run by the caller with execute or enqueue, while those returning Single<Response<T>>
 * need an RxJava 3 call adapter registered on the Retrofit instance. Signed-in endpoints take the
 * Authorization header value as a plain string argument, so the caller supplies the complete
 * header text on every call; registration, login and password-reset endpoints take none.
 */
package com.qa.pronti;

import com.qa.pronti.models.Feedback;
import com.qa.pronti.models.Home.Home;
import com.qa.pronti.models.Invite2.EmailValidation;
import com.qa.pronti.models.Invite2.EmailValidationSession;
import com.qa.pronti.models.Invite2.PhoneValidation;
import com.qa.pronti.models.Invite2.PhoneValidationSession;
import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.MessageCode;
import com.qa.pronti.models.Outdated;
import com.qa.pronti.models.Status;
import com.qa.pronti.models.addOccasion.AddOccasionBody;
import com.qa.pronti.models.addOccasion.GetDefaultOccasions;
import com.qa.pronti.models.addOccasion.GetOccasions;
import com.qa.pronti.models.addOccasion.TagID;
import com.qa.pronti.models.closet.BasicItemsSetting;
import com.qa.pronti.models.closet.EditItemCategory;
import com.qa.pronti.models.closet.EditItemColours;
import com.qa.pronti.models.closet.EditItemOccasion;
import com.qa.pronti.models.closet.GetCloset;
import com.qa.pronti.models.closet.Item;
import com.qa.pronti.models.closet.RotateImage;
import com.qa.pronti.models.closet.SuccessBasicItemsSetting;
import com.qa.pronti.models.favourites.GetFavouriteItems;
import com.qa.pronti.models.favourites.GetFavouriteOutfits;
import com.qa.pronti.models.favourites.GetFavourites;
import com.qa.pronti.models.filteredCloset.BulkDelete;
import com.qa.pronti.models.filteredCloset.BulkEditOccasion;
import com.qa.pronti.models.filteredCloset.Help;
import com.qa.pronti.models.menu.GetPrivacyPolicy;
import com.qa.pronti.models.menu.GetTermsAndConditions;
import com.qa.pronti.models.menu.GetUserAgreement;
import com.qa.pronti.models.onboarding.Onboarded;
import com.qa.pronti.models.onboarding.OnboardingModel;
import com.qa.pronti.models.onboarding.PostStyle;
import com.qa.pronti.models.onboarding.StylePrefs;
import com.qa.pronti.models.recommend.GetOutfit;
import com.qa.pronti.models.recommend.RecommendReq;
import com.qa.pronti.models.recommend.ShareOutfit;
import com.qa.pronti.models.recovery.ConfirmEmailLogin;
import com.qa.pronti.models.recovery.MessageCog;
import com.qa.pronti.models.referral.Phone;
import com.qa.pronti.models.reset_password.ResetPasswordChallenge;
import com.qa.pronti.models.reset_password.ResetPasswordDone;
import com.qa.pronti.models.reset_password.ResetPasswordNew;
import com.qa.pronti.models.reset_password.ResetPasswordPin;
import com.qa.pronti.models.reset_password.ResetPasswordRequest;
import com.qa.pronti.models.shopCloset.GetShopCloset;
import com.qa.pronti.models.shopCloset.ItemPatch;
import com.qa.pronti.models.shopping.ItemID;
import com.qa.pronti.models.shopping.Loved;
import com.qa.pronti.models.shopping.RecommendationCategories;
import com.qa.pronti.models.shopping.RecommendationCategory;
import com.qa.pronti.models.shoppingOnboarding.GetShopping;
import com.qa.pronti.models.shoppingOnboarding.MessageOnboarded;
import com.qa.pronti.models.shoppingOnboarding.ShoppingQuestionsPut;
import com.qa.pronti.models.signin.MessageSession;
import com.qa.pronti.models.user.Email;
import com.qa.pronti.models.user.Name;
import com.qa.pronti.models.user.Profile;
import com.qa.pronti.models.weather.Weather;

import io.reactivex.rxjava3.core.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths without a leading slash resolve relative to the base URL's path, while paths starting with
 * "/" (getHome, getHelpCloset, rotateImage, isVersionOutdated, getShopCloset, openedURL) resolve
 * from the host root and drop any path segment in the base URL.
 */
public interface JsonPlaceHolderAPI {

    /**
     * Applies one occasion change to many items in a single request, with the selection and target
     * described entirely by the BulkEditOccasion body.
     */
    @PATCH("v2/closet/items/tags/occasion")
    Call<Message> bulkEditOccasion(@Body BulkEditOccasion bulkEditOccasion, @Header("Authorization") String authToken);

    @HTTP(method = "DELETE", path = "v2/closet/items", hasBody = true)
    Call<Message> bulkDelete(@Body BulkDelete bulkDelete, @Header("Authorization") String authToken);

    /**
     * The write returns a SuccessBasicItemsSetting wrapper, while the matching GET below returns
     * the bare BasicItemsSetting, so the two response types are not interchangeable.
     */
    @PATCH("v1/closet/basic_items_setting")
    Call<SuccessBasicItemsSetting> changeStockPref(@Body BasicItemsSetting basicItemsSetting, @Header("Authorization") String authToken);

    @GET("v1/closet/basic_items_setting")
    Call<BasicItemsSetting> getStockPref(@Header("Authorization") String authToken);

    @GET("v2/occasions")
    Call<GetOccasions> getOccasions(@Header("Authorization") String authToken);

    @GET("v1/occasions/defaults")
    Call<GetDefaultOccasions> getDefaultOccasions(@Header("Authorization") String authToken);

    /**
     * The explicit JSON Content-Type header is added on top of whatever type the body converter
     * would set for the Name body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v1/user/name")
    Call<Message> changeName(@Body Name name, @Header("Authorization") String authToken);

    /**
     * Returns filteredCloset.GetCloset, written fully qualified because the imported GetCloset is
     * the closet-package model used by the v1 getCloset below; the boolean query is sent as the
     * text true or false.
     */
    @GET("v2/closet")
    Call<com.qa.pronti.models.filteredCloset.GetCloset> getNewCloset(@Query("favourites_only") boolean favouritesOnly, @Header("Authorization") String authToken);

    @GET("v1/user/name")
    Call<Name> getUserName(@Header("Authorization") String authToken);

    /**
     * Uploads only the image part; uploadImage1 to uploadImage5 hit the same endpoint with one to
     * five extra named parts occasion_1 to occasion_N, so a caller picks the method whose count
     * matches the occasions chosen, e.g. three occasions means uploadImage3.
     */
    @Multipart
    @POST("v1/closet/add")
    Call<Message> uploadImage0(@Part MultipartBody.Part file, @Header("Authorization") String authToken);

    @Multipart
    @POST("v1/closet/add")
    Call<Message> uploadImage1(@Part MultipartBody.Part file, @Part("occasion_1") RequestBody occasion_1, @Header("Authorization") String authToken);

    @Multipart
    @POST("v1/closet/add")
    Call<Message> uploadImage2(@Part MultipartBody.Part file, @Part("occasion_1") RequestBody occasion_1, @Part("occasion_2") RequestBody occasion_2, @Header("Authorization") String authToken);

    @Multipart
    @POST("v1/closet/add")
    Call<Message> uploadImage3(@Part MultipartBody.Part file, @Part("occasion_1") RequestBody occasion_1, @Part("occasion_2") RequestBody occasion_2, @Part("occasion_3") RequestBody occasion_3, @Header("Authorization") String authToken);

    @Multipart
    @POST("v1/closet/add")
    Call<Message> uploadImage4(@Part MultipartBody.Part file, @Part("occasion_1") RequestBody occasion_1, @Part("occasion_2") RequestBody occasion_2, @Part("occasion_3") RequestBody occasion_3, @Part("occasion_4") RequestBody occasion_4, @Header("Authorization") String authToken);

    @Multipart
    @POST("v1/closet/add")
    Call<Message> uploadImage5(@Part MultipartBody.Part file, @Part("occasion_1") RequestBody occasion_1, @Part("occasion_2") RequestBody occasion_2, @Part("occasion_3") RequestBody occasion_3, @Part("occasion_4") RequestBody occasion_4, @Part("occasion_5") RequestBody occasion_5, @Header("Authorization") String authToken);

    /**
     * The v1 closet read, returning the closet-package GetCloset model rather than the filtered
     * one of getNewCloset.
     */
    @GET("v1/closet")
    Call<GetCloset> getCloset(@Query("favourites_only") boolean favouritesOnly, @Header("Authorization") String token);

    @GET("v1/closet/items/{item_id}")
    Call<Item> getItem(@Path("item_id") int itemID, @Header("Authorization") String authHeader);

    /**
     * The deleted item is still deserialised into an Item, so the caller reads the response body
     * the same way as for getItem.
     */
    @DELETE("v1/closet/items/{item_id}")
    Call<Item> deleteItem(@Path("item_id") int itemID, @Header("Authorization") String authHeader);

    /**
     * Shares its exact URL template with editItemOccasion; only the body type differs, and
     * tag_type_id selects which kind of tag the PUT replaces.
     */
    @PUT("v1/closet/items/{item_id}/tags/tag-types/{tag_type_id}")
    Call<Item> editItemCategory(@Path("item_id") int itemID, @Path("tag_type_id") int tag_type_id, @Body EditItemCategory editItemCategory, @Header("Authorization") String authToken);

    /**
     * Unlike the other item edits there is no item id in the path, so the EditItemColours body
     * must identify the item.
     */
    @POST("v1/closet/items/colours")
    Call<Item> editItemColours(@Body EditItemColours editItemColours, @Header("Authorization") String authToken);

    @PUT("v1/closet/items/{item_id}/tags/tag-types/{tag_type_id}")
    Call<Item> editItemOccasion(@Path("item_id") int itemID, @Path("tag_type_id") int tag_type_id, @Body EditItemOccasion editItemOccasion, @Header("Authorization") String authToken);

    @Headers("Content-Type: application/json")
    @POST("v1/referrals")
    Call<MessageCode> generateReferral(@Body Phone phone, @Header("Authorization") String authToken);

    /**
     * Overloads the name confirmLoginEmail with the method below; Java chooses by argument type,
     * so a ConfirmEmailLogin body goes to confirm_email_login and an EmailValidationSession body
     * goes to login/email/confirm.
     */
    @POST("v1/user/confirm_email_login")
    Call<RegistrationConfirmed> confirmLoginEmail(@Body ConfirmEmailLogin confirmEmailLogin);

    @Headers("Content-Type: application/json")
    @POST("v1/user/login/phone/confirm")
    Call<RegistrationConfirmed> confirmLogin(@Body PhoneValidationSession phoneValidationSession);

    @Headers("Content-Type: application/json")
    @POST("v1/user/login/email/confirm")
    Call<RegistrationConfirmed> confirmLoginEmail(@Body EmailValidationSession emailValidationSession);

    /**
     * Registration confirmation uses PATCH while login confirmation uses POST, and both return
     * RegistrationConfirmed.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v1/user/register/phone/confirm")
    Call<RegistrationConfirmed> confirmRegistration(@Body PhoneValidation phoneValidation);

    @Headers("Content-Type: application/json")
    @PATCH("v1/user/register/email/confirm")
    Call<RegistrationConfirmed> confirmRegistrationEmail(@Body EmailValidation emailValidation);

    /**
     * The challenge id travels in the path, the email as a query parameter and the pin in the
     * body; no Authorization header is sent.
     */
    @POST("v1/user/reset_password/challenge/{challenge_id}")
    Call<ResetPasswordChallenge> resetPasswordChallenge(@Path("challenge_id") String challengeId, @Query("email") String email, @Body ResetPasswordPin resetPasswordPin);

    @Headers("Content-Type: application/json")
    @POST("v1/user/reset_password/request")
    Call<ResetPasswordRequest> resetPasswordRequest(@Body com.qa.pronti.models.user.Email email);

    /**
     * Sets the new password under the session id given in the path, again with the email as a
     * query parameter and no Authorization header.
     */
    @PUT("v1/user/reset_password/{session_id}")
    Call<ResetPasswordDone> resetPasswordNew(@Path("session_id") String sessionID, @Query("email") String email, @Body ResetPasswordNew resetPasswordNew);

    /**
     * Takes a raw RequestBody, so no converter runs and the caller must serialise the JSON; the
     * declared Content-Type header sets the request's media type to JSON.
     */
    @Headers("Content-Type: application/json")
    @PUT("v1/outfits/{outfit_id}")
    Call<Message> putOutfit(@Path("outfit_id") int outfitId, @Body RequestBody body, @Header("Authorization") String authToken);

    /**
     * The synchronous variant sends no page parameter; only getOutfitsAsync passes the page query
     * for the same endpoint.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/outfits/occasions/{occasion_id}")
    Call<GetOutfit> getOutfits(@Path("occasion_id") int occasionID, @Body RecommendReq recommendReq, @Header("Authorization") String authToken);

    /**
     * Rx variant wrapping the full Response, so HTTP error codes arrive as a normal emission with
     * isSuccessful false rather than as an error signal, while network and conversion failures are
     * emitted as errors.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/outfits/occasions/{occasion_id}")
    Single<Response<GetOutfit>> getOutfitsAsync(@Path("occasion_id") int occasionId, @Body RecommendReq recommendReq, @Query("page") int page, @Header("Authorization") String authToken);

    /**
     * Takes the outfit id as a String, unlike wearOutfit and putOutfit, which take an int; the
     * value is substituted into the path as given.
     */
    @PUT("v1/outfits/remove/{outfit_id}")
    Call<Message> removeOutfit(@Path("outfit_id") String outfitId, @Header("Authorization") String authToken);


    @PUT("v1/outfits/worn/{outfit_id}")
    Call<Message> wearOutfit(@Path("outfit_id") int outfitId, @Header("Authorization") String authToken);

    @GET("v1/outfits/{outfit_id}/image")
    Call<ShareOutfit> getShareOutfit(@Path("outfit_id") String outfitId, @Header("Authorization") String authToken);

    @GET("v1/shopping/questions")
    Call<GetShopping> getShoppingQuestions(@Header("Authorization") String authHeader);

    @PUT("v1/shopping/questions")
    Call<Message> shoppingOnboarding(@Body ShoppingQuestionsPut shoppingQuestionsPut, @Header("Authorization") String authHeader);

    @GET("v1/shopping/is_user_onboarded")
    Call<MessageOnboarded> isUserOnboarded(@Header("Authorization") String authHeader);

    /**
     * Same endpoint as isUserOnboarded, returned as an Rx Single for callers that compose it with
     * other asynchronous requests.
     */
    @GET("v1/shopping/is_user_onboarded")
    Single<Response<MessageOnboarded>> isUserOnboardedAsync(@Header("Authorization") String authHeader);
    

    @PUT("v1/favourites/outfits/{outfit_id}")
    Call<Message> putFavourite(@Path("outfit_id") int outfitId, @Header("Authorization") String authToken);

    @DELETE("v1/favourites/outfits/{outfit_id}")
    Call<Message> deleteFavourite(@Path("outfit_id") int outfitId, @Header("Authorization") String authToken);

    /**
     * The category id is a boxed Integer, so a caller can hold a nullable value, but the path
     * still needs a real number to form a valid URL.
     */
    @GET("v1/favourites/categories/{category_id}/outfits")
    Single<Response<GetFavouriteOutfits>> getFavouriteOutfits(@Path("category_id") Integer category_id, @Header("Authorization") String authHeader);

    @GET("v1/favourites")
    Single<Response<GetFavourites>> getFavourites(@Header("Authorization") String authHeader);

    @GET("v1/favourites/categories/{category_id}/items")
    Single<Response<GetFavouriteItems>> getFavouriteItems(@Path("category_id") Integer category_id, @Header("Authorization") String authHeader);

    /**
     * Favourite items and favourite outfits use parallel PUT and DELETE pairs under separate items
     * and outfits path segments.
     */
    @PUT("v1/favourites/items/{item_id}")
    Call<Message> putFavouriteItem(@Path("item_id") int itemId, @Header("Authorization") String authToken);

    @DELETE("v1/favourites/items/{item_id}")
    Call<Message> deleteFavouriteItem(@Path("item_id") int itemId, @Header("Authorization") String authToken);

    @GET("/v1/home")
    Call<Home> getHome(@Header("Authorization") String authToken);

    /**
     * Adding an occasion is a POST to v1/occasions, while hiding one is a PATCH to the same path
     * with a TagID body.
     */
    @POST("v1/occasions")
    Call<Message> postOccasion(@Body AddOccasionBody addOccasionBody, @Header("Authorization") String authToken);

    @PATCH("v1/occasions")
    Call<Message> hideOccasion(@Body TagID tagID, @Header("Authorization") String authToken);

    @GET("/v2/closet/help")
    Call<Help> getHelpCloset(@Header("Authorization") String authToken);

    /**
     * Explicit JSON Content-Type plus a root-relative path; the RotateImage body carries the
     * rotation for the item named in the path.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/closet/items/{item_id}/rotate")
    Call<Message> rotateImage(@Path("item_id") int itemId, @Body RotateImage rotateImage, @Header("Authorization") String authToken);

    @GET("v1/user/style")
    Call<StylePrefs> getStylePrefs(@Header("Authorization") String authToken);

    @POST("v1/user/style")
    Call<Message> postStylePrefs(@Body PostStyle postStyle, @Header("Authorization") String authToken);

    @Headers("Content-Type: application/json")
    @POST("v1/onboarding")
    Call<Onboarded> onboard(@Body OnboardingModel onboardingModel, @Header("Authorization") String authHeader);

    /**
     * Sends the app version and platform as query strings; a null Authorization value here means
     * Retrofit sends no header at all.
     */
    @GET("/v1/versions/is_version_outdated")
    Call<Outdated> isVersionOutdated(@Query("version") String version, @Query("platform") String platform, @Header("Authorization") String authHeader);

    /**
     * Uses the phone-package Phone model, written fully qualified because the imported Phone
     * belongs to the referral package and is the body of generateReferral.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/user/register/phone")
    Call<Message> registerUser(@Body com.qa.pronti.models.phone.Phone phone);

    @Headers("Content-Type: application/json")
    @POST("v1/user/register/email")
    Call<Message> registerUserEmail(@Body Email email);

    /**
     * The registration helpers (resend code, status, cancel) come in phone and email pairs and
     * identify the pending registration only by the query value, with no token.
     */
    @GET("v1/user/register/phone/resend_code")
    Call<Message> resendRegisterCode(@Query("phone") String phone);

    @GET("v1/user/register/email/resend_code")
    Call<Message> resendRegisterCodeEmail(@Query("email") String email);

    @GET("v1/user/register/phone/status")
    Call<Status> getRegistrationStatus(@Query("phone") String phone);

    @GET("v1/user/register/email/status")
    Call<Status> getRegistrationStatusEmail(@Query("email") String email);

    @DELETE("v1/user/register/phone/cancel")
    Call<Message> cancelRegistration(@Query("phone") String phone);

    @DELETE("v1/user/register/email/cancel")
    Call<Message> cancelRegistrationEmail(@Query("email") String email);

    @Headers("Content-Type: application/json")
    @PATCH("v1/user/email")
    Call<Message> changeEmail(@Body Email email, @Header("Authorization") String authToken);

    /**
     * The Rx and Call variants hit the same weather endpoint; the doubles are sent in Java's
     * string form, e.g. 51.5 becomes lat=51.5.
     */
    @GET("v1/weather")
    Single<Response<Weather>> getWeatherAsync(@Query("lat") double lat, @Query("lon") double lon, @Query("temperature_unit") String temperature_unit, @Header("Authorization") String authHeader);

    @GET("v1/weather")
    Call<Weather> getWeather(@Query("lat") double lat, @Query("lon") double lon, @Query("temperature_unit") String temperature_unit, @Header("Authorization") String authHeader);

    /**
     * Paged by the page query; the companion openedURL reports an opened recommendation with a
     * PATCH under the v1 path.
     */
    @GET("/v2/shop_with_closet")
    Call<GetShopCloset> getShopCloset(@Query("page") int page, @Header("Authorization") String authToken);

    @PATCH("/v1/shop_with_closet/recommendation")
    Call<Message> openedURL(@Body ItemPatch body, @Header("Authorization") String authToken);

    /**
     * The trailing slash is part of the path as written and is sent as is, the same as for the
     * loved endpoint below.
     */
    @PATCH("v1/recommendations/hidden/")
    Call<Message> hideRecommendation(@Body ItemID itemId, @Header("Authorization") String authHeader);

    @PATCH("v1/recommendations/loved/")
    Call<Message> lovedRecommendation(@Body Loved loved, @Header("Authorization") String authHeader);

    @GET("v1/recommendations/categories")
    Call<RecommendationCategories> getRecommendationCategories(@Header("Authorization") String authHeader);

    /**
     * The category is a free-form string substituted into the path, so it must be a value the
     * categories endpoint above returns.
     */
    @GET("v1/recommendations/{category}")
    Call<RecommendationCategory> getRecommendationCategory(@Path("category") String category, @Header("Authorization") String authHeader);

    @GET("v1/user/profile")
    Call<Profile> getProfile(@Header("Authorization") String authToken);

    @GET("v1/user/login/phone")
    Call<MessageSession> login(@Query("phone") String phone);

    /**
     * Starts an email login through v1/user/login/email and returns a MessageSession, unlike
     * loginEmail below, which uses a different endpoint and response type.
     */
    @GET("v1/user/login/email")
    Call<MessageSession> loginEmail1(@Query("email") String email);

    /**
     * encoded = true tells Retrofit not to percent-encode the email, so the caller must pass an
     * already encoded value; a raw "+" would otherwise be read as a space by many servers.
     */
    @GET("v1/user/email_login")
    Call<MessageCog> loginEmail(@Query( value = "email", encoded = true) String email);

    @POST("v1/feedback/surveys")
    Call<Message> submitFeedback(@Body Feedback feedback, @Header("Authorization") String authToken);

    /**
     * The three legal-text endpoints each return their own response model and, unlike most read
     * endpoints here, still take the Authorization header.
     */
    @GET("v1/terms-and-conditions")
    Call<GetTermsAndConditions> getTermsAndConditions(@Header("Authorization") String authToken);

    @GET("v1/user-agreement")
    Call<GetUserAgreement> getUserAgreement(@Header("Authorization") String authToken);

    @GET("v1/privacy-policy")
    Call<GetPrivacyPolicy> getPrivacyPolicy(@Header("Authorization") String authToken);
}
