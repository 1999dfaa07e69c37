/*
 * Declares the Retrofit HTTP endpoints the app calls: sign-in and accounts, households and their
 * survey answers, patients with their visits, answers, complaints and medications, category
 * question lists, and region, city and area lookups. Each method maps to one request, with its
 * path, query and body taken from the annotated parameters. Each returns an RxJava Observable that
 * runs the call when subscribed. All but one method emit the whole Response, so callers check the
 * status code themselves. List endpoints page with page and per_page query values, and the three
 * address lookups add a Cache-Control header.
 */
package com.fenmeria.app.network;

import com.google.gson.JsonObject;
import com.fenmeria.app.household.survey.models.HouseholdAnswerResponse;
import com.fenmeria.app.household.survey.models.HouseholdQuestionResponse;
import com.fenmeria.app.login.models.LoginRequest;
import com.fenmeria.app.login.models.LoginResponse;
import com.fenmeria.app.patient.questions.complaints.models.ComplaintResponse;
import com.fenmeria.app.patient.questions.medications.models.MedicationResponse;
import com.fenmeria.app.patient.questions.models.PatientAnswer;
import com.fenmeria.app.patient.questions.models.PatientCategory;
import com.fenmeria.app.patient.questions.models.PatientQuestion;
import com.fenmeria.app.patient.questions.models.PatientSurveyQuestions;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.models.Address;
import com.fenmeria.app.search.models.HouseholdResponse;
import com.fenmeria.app.search.models.PatientResponse;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation through Retrofit.create, and the relative paths below are
 * resolved against that Retrofit instance's base URL.
 */
public interface TriageApi {

    /**
     * 60 * 60 * 24 * 7 = 604800 seconds; it is concatenated into annotation strings below, so it
     * has to stay a compile-time constant.
     */
    int CACHE_MAX_AGE = 60 * 60 * 24 * 7; // 7 Days

    /**
     * Because the result is wrapped in Response, rejected credentials arrive as a non-success
     * status in onNext, not as an onError event.
     */
    @POST("auth/sign_in")
    Observable<Response<LoginResponse>> login(@Body LoginRequest loginRequest);

    /**
     * Sends the same LoginRequest body as login, but to a different path, and parses the reply
     * into the same LoginResponse type.
     */
    @POST("auth")
    Observable<Response<LoginResponse>> signUp(@Body LoginRequest loginRequest);

    /**
     * The email travels as a URL query parameter on a GET, not in a body.
     */
    @GET("users/reset_password")
    Observable<Response<JsonObject>> forgetPassword(@Query("email") String email);

    @Headers("Accept: application/json")
    @GET("users/me/profile")
    Observable<Response<LoginResponse>> profile();

    /**
     * Sent as a multipart form with two named parts, so callers must wrap the new password and the
     * token in RequestBody instances.
     */
    @Multipart
    @PUT("auth/password")
    Observable<Response<JsonObject>> restPassword(@Part("password") RequestBody password,
                                                  @Part("reset_password_token") RequestBody token);

    @GET("houses")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<HouseholdResponse>>> listHouseholds(
            @Query("page") int page, @Query("per_page") int perPage);

    /**
     * The householdId argument is sent under the query name qr_code.
     */
    @GET("houses/search")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<HouseholdResponse>>> searchHouseholds(
            @Query("qr_code") String householdId, @Query("page") int page, @Query("per_page") int perPage);

    @POST("houses")
    Observable<Response<HouseholdResponse>> addHousehold(
            @Body HouseholdResponse household);

    /**
     * The id fills the {id} path segment and the household object is serialized as the body.
     */
    @PATCH("houses/{id}")
    Observable<Response<HouseholdResponse>> updateHousehold(
            @Path("id") long id, @Body HouseholdResponse household);

    @GET("houses/{house_id}/answers")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<HouseholdAnswerResponse>>> householdAnswers(
            @Path("house_id") long hosueId, @Query("page") int page, @Query("per_page") int perPage);

    @GET("house_questions")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<HouseholdQuestionResponse>>> householdQuestions(
            @Query("page") int page, @Query("per_page") int perPage);

    @POST("houses/{house_id}/answers")
    Observable<Response<HouseholdAnswerResponse>> addHouseholdAnswer(
            @Path("house_id") long hosueId, @Body HouseholdAnswerResponse answerResponse);

    @Multipart
    @PATCH("houses/{house_id}/answers/{answer_id}")
    Observable<Response<HouseholdAnswerResponse>> updateHouseholdAnswer(
            @Path("house_id") long hosueId,
            @Path("answer_id") long answerId,
            @PartMap Map<String, RequestBody> fields,
            @Part MultipartBody.Part signture,
            @Part MultipartBody.Part picture);

    /**
     * house_id is a boxed Long because Retrofit drops a query parameter whose value is null, so
     * passing null sends no house_id at all.
     */
    @GET("patients")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<PatientResponse>>> listPatients(
            @Query("house_id") Long house_id,
            @Query("page") int page, @Query("per_page") int perPage);

    @GET("patients/search")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<PatientResponse>>> searchPatient(
            @Query("query") String query, @Query("page") int page, @Query("per_page") int perPage);

    @POST("patients")
    Observable<Response<PatientResponse>> addPatient(
            @Body PatientResponse patient);

    @GET("patients/{id}")
    @Headers("Accept: application/json")
    Observable<Response<PatientResponse>> patient(@Path("id") long patientId);

    /**
     * Multipart overload used when a picture goes with the changes; the fields map supplies the
     * text parts.
     */
    @Multipart
    @PATCH("patients/{id}")
    Observable<Response<PatientResponse>> updatePatient(
            @Path("id") long id, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part picture);

    /**
     * JSON-body overload of the same PATCH, for updates without a file.
     */
    @PATCH("patients/{id}")
    Observable<Response<PatientResponse>> updatePatient(
            @Path("id") long id, @Body PatientResponse patientResponse);

    /**
     * Unlike the other methods, this one emits the body directly, so a non-success HTTP status
     * reaches the subscriber as an onError with an HttpException instead of a Response.
     */
    @GET("categories/on_going_health_issues")
    @Headers("Accept: application/json")
    Observable<PatientSurveyQuestions> patientOnGoingHealthIssues();

    @GET("categories/{id}/questions")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<PatientQuestion>>> patientQuestions(
            @Path("id") long categoryId, @Query("page") int page, @Query("per_page") int perPage);

    @GET("categories/quick_list")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<PatientSurveyQuestions>>> patientSurveyQuestions(
            @Query("page") int page, @Query("per_page") int perPage);

    @GET("patients/{id}/visits")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<VisitResponse>>> listPatientVisits(
            @Path("id") long patientId,
            @Query("page") int page, @Query("per_page") int perPage);


    @POST("patients/{patient_id}/visits")
    @Headers("Accept: application/json")
    Observable<Response<VisitResponse>> addPatientVisit(
            @Path("patient_id") long patientId, @Body VisitResponse visitResponse);

    /**
     * Category list scoped by the visit_id query value, which is a primitive and therefore always
     * sent.
     */
    @GET("categories")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<PatientCategory>>> patientCategories(
            @Query("visit_id") long visitId, @Query("page") int page, @Query("per_page") int perPage);

    /**
     * categoryId is nullable; when it is null, Retrofit leaves category_id off the query.
     */
    @GET("patients/{patient_id}/visits/{visit_id}/answers")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<PatientAnswer>>> patientAnswers(
            @Path("patient_id") long patientId, @Path("visit_id") long visitId,
            @Query("category_id") Long categoryId,
            @Query("page") int page, @Query("per_page") int perPage);

    @Headers("Accept: application/json")
    @POST("patients/{patient_id}/visits/{visit_id}/answers")
    Observable<Response<PatientAnswer>> addPatientAnswers(@Path("patient_id") long patientId,
                                                          @Path("visit_id") long visitId,
                                                          @Body PatientAnswer patientAnswers);

    /**
     * Same multipart scheme as updateHouseholdAnswer, with all three ids placed in the path.
     */
    @Multipart
    @PATCH("patients/{patient_id}/visits/{visit_id}/answers/{answer_id}")
    Observable<Response<PatientAnswer>> updatePatientAnswers(
            @Path("patient_id") long patientId, @Path("visit_id") long visitId,
            @Path("answer_id") long answerId,
            @PartMap Map<String, RequestBody> fields,
            @Part MultipartBody.Part signture,
            @Part MultipartBody.Part picture);

    /**
     * The request header max-age=604800 tells an HTTP cache that a stored response up to seven
     * days old is acceptable for this lookup.
     */
    @GET("regions")
    @Headers({"Accept: application/json", "Cache-Control: max-age=" + CACHE_MAX_AGE})
    Observable<Response<ArrayList<Address>>> listRegions(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * Region ids here are int, while patient and house ids elsewhere are long.
     */
    @GET("regions/{region_id}/cities")
    @Headers({"Accept: application/json", "Cache-Control: max-age=" + CACHE_MAX_AGE})
    Observable<Response<ArrayList<Address>>> listCities(@Path("region_id") int regionId,
                                                        @Query("page") int page,
                                                        @Query("per_page") int perPage);

    @GET("regions/{region_id}/cities/{city_id}/areas")
    @Headers({"Accept: application/json", "Cache-Control: max-age=" + CACHE_MAX_AGE})
    Observable<Response<ArrayList<Address>>> listAreas(@Path("region_id") int regionId,
                                                       @Path("city_id") int cityId,
                                                       @Query("page") int page,
                                                       @Query("per_page") int perPage);

    @GET("patients/{patient_id}/complaints")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<ComplaintResponse>>> listComplaints(
            @Path("patient_id") long patientId,
            @Query("page") int page, @Query("per_page") int perPage);

    @Headers("Accept: application/json")
    @POST("patients/{patient_id}/complaints")
    Observable<Response<ComplaintResponse>> addComplaint(
            @Path("patient_id") long patientId,
            @Body ComplaintResponse complaintResponse);


    /**
     * The reply is still parsed as a ComplaintResponse, so an empty success body gives a null
     * body().
     */
    @DELETE("patients/{patient_id}/complaints/{id}")
    @Headers("Accept: application/json")
    Observable<Response<ComplaintResponse>> deleteComplaint(
            @Path("patient_id") long patientId,
            @Path("id") long complaintId);

    @GET("patients/{patient_id}/medications")
    @Headers("Accept: application/json")
    Observable<Response<ArrayList<MedicationResponse>>> listMedications(
            @Path("patient_id") long patientId,
            @Query("page") int page, @Query("per_page") int perPage);

    @Headers("Accept: application/json")
    @POST("patients/{patient_id}/medications")
    Observable<Response<MedicationResponse>> addMedication(
            @Path("patient_id") long patientId,
            @Body MedicationResponse medicationResponse);

    /**
     * Mirrors deleteComplaint, for medications.
     */
    @DELETE("patients/{patient_id}/medications/{id}")
    @Headers("Accept: application/json")
    Observable<Response<MedicationResponse>> deleteMedication(
            @Path("patient_id") long patientId,
            @Path("id") long medicationId);
}
