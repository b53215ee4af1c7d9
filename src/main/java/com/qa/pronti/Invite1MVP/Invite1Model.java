/*
 * Runs the sign-up and sign-in network calls for the invite screen. Each method builds a Retrofit
 * client, sends one asynchronous request through JsonPlaceHolderAPI, and turns the outcome into
 * exactly one callback on the OnFinishedListener it was given. The exceptions are cases where a
 * reply is only logged, and changeName, which takes no listener. HTTP error codes, and for the
 * confirm calls the "code" field of the error body, choose which failure callback fires. Calls
 * share only the base URL, so they can be made in any order and several can be in flight at once.
 */
package com.qa.pronti.Invite1MVP;

import android.util.Log;

import com.qa.pronti.Globals;
import com.qa.pronti.JsonPlaceHolderAPI;
import com.qa.pronti.models.Invite2.EmailValidation;
import com.qa.pronti.models.Invite2.EmailValidationSession;
import com.qa.pronti.models.Invite2.PhoneValidation;
import com.qa.pronti.models.Invite2.PhoneValidationSession;
import com.qa.pronti.models.Invite2.RegistrationConfirmed;
import com.qa.pronti.models.Message;
import com.qa.pronti.models.Status;
import com.qa.pronti.models.phone.Phone;
import com.qa.pronti.models.signin.MessageSession;
import com.qa.pronti.models.user.Email;
import com.qa.pronti.models.user.Name;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Invite1Model implements Invite1Contract.Model {
    /**
     * Read once from Globals when the model is created; every request below resolves its endpoint
     * against this value.
     */
    private String baseUrl = Globals.API_URL;


    /**
     * Asks for the status of a phone registration by id and passes the parsed Status to
     * onSuccessRegistrationStatus. Among non-2xx replies only a 400 reaches the listener, through
     * onFailure400. Any other code, such as 500, is only logged, and the method returns with no
     * callback. A transport error, such as having no network, goes to onFailure with the original
     * Throwable.
     */
    @Override
    public void getStatus(Invite1Contract.Model.OnFinishedListener onFinishedListener, String registrationId) {
        // Each request builds its own Retrofit instance with the base URL and a Gson converter.
        // Request and reply objects are mapped to and from JSON by Gson, and nothing is cached
        // between calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // retrofit.create returns a proxy that turns the annotated JsonPlaceHolderAPI declarations
        // into Call objects. No request is sent until the call is enqueued.
        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Status> call = jsonPlaceHolderApi.getRegistrationStatus(registrationId);

        // enqueue sends the request on a background thread and returns at once. On Android,
        // Retrofit delivers these callbacks on the main thread, so the listener may update the UI
        // directly.
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                // isSuccessful is true only for codes 200 to 299. The Throwable handed to
                // onFailure400 is empty and carries nothing from the server's reply.
                if (!response.isSuccessful()) {
                    Log.e("Register Get Status Failed", response.toString());

                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    }
                    return;
                }

                Log.e("Register Get Status Succeeded", response.toString());

                onFinishedListener.onSuccessRegistrationStatus(response.body());
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.e("Register Get Status Succeeded", String.valueOf(t.getMessage()));
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Same flow as getStatus but uses the email registration status endpoint. A 400 gives
     * onFailure400, a 2xx gives onSuccessRegistrationStatus, and other codes are only logged.
     */
    @Override
    public void getStatusEmail(Invite1Contract.Model.OnFinishedListener onFinishedListener, String registrationId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Status> call = jsonPlaceHolderApi.getRegistrationStatusEmail(registrationId);

        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (!response.isSuccessful()) {
                    Log.e("FAILED", response.toString());

                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    }
                    return;
                }
                Log.e("Register Get Status Succeeded", response.toString());

                onFinishedListener.onSuccessRegistrationStatus(response.body());
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Log.e("Register Get Status Succeeded", String.valueOf(t.getMessage()));
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Starts a phone registration by posting a Phone body built from the raw string. The string is
     * not checked or formatted here, so any validation happens on the server and shows up as an
     * error code. On success the Message reply goes to onSuccessRegisteredUser.
     */
    @Override
    public void registerUser(Invite1Contract.Model.OnFinishedListener onFinishedListener, String phoneString) {
        Phone phone = new Phone(phoneString);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderApi.registerUser(phone);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // Logged for every reply, successful or not, before the code is examined.
                Log.e("Register User Response Code", String.valueOf(response.code()));
                // Five codes each have their own callback: 400, 429, 408, 409 and 403. For
                // example, a 429 calls onFailure429 and then returns. A code outside the five,
                // such as 500, falls through the chain with no callback.
                if (!response.isSuccessful()) {
                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    } else if (response.code() == 429) {
                        onFinishedListener.onFailure429(new Throwable());
                    } else if (response.code() == 408) {
                        onFinishedListener.onFailure408(new Throwable());
                    } else if (response.code() == 409) {
                        onFinishedListener.onFailure409(new Throwable());
                    } else if (response.code() == 403) {
                        onFinishedListener.onFailure403(new Throwable());
                    }
                    return;
                }
                onFinishedListener.onSuccessRegisteredUser(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e("Register User Failed", String.valueOf(t.getMessage()));
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Email twin of registerUser: posts an Email body and maps the same five codes to the same
     * callbacks. Unlike the phone version, a transport failure goes to onFailure without being
     * logged.
     */
    @Override
    public void registerUserEmail(Invite1Contract.Model.OnFinishedListener onFinishedListener, String emailString) {
        Email email = new Email(emailString);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderApi.registerUserEmail(email);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                Log.e("Register User Response Code", String.valueOf(response.code()));
                if (!response.isSuccessful()) {
                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    } else if (response.code() == 429) {
                        onFinishedListener.onFailure429(new Throwable());
                    } else if (response.code() == 408) {
                        onFinishedListener.onFailure408(new Throwable());
                    } else if (response.code() == 409) {
                        onFinishedListener.onFailure409(new Throwable());
                    } else if (response.code() == 403) {
                        onFinishedListener.onFailure403(new Throwable());
                    }
                    return;
                }
                onFinishedListener.onSuccessRegisteredUser(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Asks the server to send the registration code again for the given id, and passes the reply
     * to onSuccessResendCode. Only 400, 429 and 408 have callbacks here. A 409 or 403, which
     * registerUser maps, ends this call silently.
     */
    @Override
    public void resendCode(Invite1Contract.Model.OnFinishedListener onFinishedListener, String id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderApi.resendRegisterCode(id);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    } else if (response.code() == 429) {
                        onFinishedListener.onFailure429(new Throwable());
                    } else if (response.code() == 408) {
                        onFinishedListener.onFailure408(new Throwable());
                    }
                    return;
                }
                onFinishedListener.onSuccessResendCode(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Email twin of resendCode: same three mapped codes, same success callback, and a different
     * endpoint.
     */
    @Override
    public void resendCodeEmail(Invite1Contract.Model.OnFinishedListener onFinishedListener, String id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        Call<Message> call = jsonPlaceHolderApi.resendRegisterCodeEmail(id);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    } else if (response.code() == 429) {
                        onFinishedListener.onFailure429(new Throwable());
                    } else if (response.code() == 408) {
                        onFinishedListener.onFailure408(new Throwable());
                    }
                    return;
                }
                onFinishedListener.onSuccessResendCode(response.body());
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Starts a phone sign-in by passing the raw string to the login endpoint. A 2xx reply is a
     * MessageSession, which goes to the onSuccessLogin overload that takes a MessageSession. That
     * session is what confirmLogin needs later as its sessionToken.
     */
    @Override
    public void login(Invite1Contract.Model.OnFinishedListener onFinishedListener, final String phone) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        Call<MessageSession> call = jsonPlaceHolderApi.login(phone);

        call.enqueue(new Callback<MessageSession>() {
            @Override
            public void onResponse(Call<MessageSession> call, Response<MessageSession> response) {
                // 400, 429 and 408 have their own callbacks; any other refusal (e.g. 404 for a
                // contact that is not registered) is reported as a failure.
                if (!response.isSuccessful()) {
                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    } else if (response.code() == 429) {
                        onFinishedListener.onFailure429(new Throwable());
                    } else if (response.code() == 408) {
                        onFinishedListener.onFailure408(new Throwable());
                    } else {
                        // The status code travels in the message, so a 404 reaches the listener as
                        // an Exception reading "HTTP 404".
                        onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    }
                    return;
                }

                onFinishedListener.onSuccessLogin(response.body());
            }

            @Override
            public void onFailure(Call<MessageSession> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Email sign-in through the loginEmail1 endpoint. Error mapping and success delivery match
     * login exactly.
     */
    @Override
    public void loginEmail(Invite1Contract.Model.OnFinishedListener onFinishedListener, String email) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        Call<MessageSession> call = jsonPlaceHolderApi.loginEmail1(email);

        call.enqueue(new Callback<MessageSession>() {
            @Override
            public void onResponse(Call<MessageSession> call, Response<MessageSession> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 400) {
                        onFinishedListener.onFailure400(new Throwable());
                    } else if (response.code() == 429) {
                        onFinishedListener.onFailure429(new Throwable());
                    } else if (response.code() == 408) {
                        onFinishedListener.onFailure408(new Throwable());
                    } else {
                        onFinishedListener.onFailure(new Exception("HTTP " + response.code()));
                    }
                    return;
                }

                onFinishedListener.onSuccessLogin(response.body());
            }

            @Override
            public void onFailure(Call<MessageSession> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });
    }

    /**
     * Confirms a phone registration by posting the phone and the code the user entered as a
     * PhoneValidation. Success goes to onSuccessRegistration. Every failure path ends in one of
     * the pin-related callbacks, never in onFailure, including transport errors.
     */
    @Override
    public void confirmRegistration(Invite1Contract.Model.OnFinishedListener onFinishedListener, String phone, String validationCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        PhoneValidation validation = new PhoneValidation(phone, validationCode);


        Call<RegistrationConfirmed> call = jsonPlaceHolderApi.confirmRegistration(validation);

        call.enqueue(new Callback<RegistrationConfirmed>() {
            @Override
            public void onResponse(Call<RegistrationConfirmed> call, Response<RegistrationConfirmed> response) {
                if (!response.isSuccessful()) {
                    // Starts as an empty object and is replaced by the parsed error body. It is
                    // only read after that replacement.
                    JSONObject jObjError = new JSONObject();

                    try {
                        // The "code" field of the error body selects the callback
                        String str = response.errorBody().string();

                        jObjError = new JSONObject(str);
                        // getString throws a JSONException when the body has no "code" key, and so
                        // does the parse when the body is not JSON. Either way control jumps to
                        // the catch and the user sees onPinFailure. For example, a 401 whose body
                        // lacks "code" gives onPinFailure, not onAWSLimitExceededException.
                        String code = jObjError.getString("code");

                        // A 400 with a "code" value outside the four listed cases is a pin failure.
                        if (response.code() == 400) {
                            switch (code) {
                                case "UserNotFoundException":
                                    onFinishedListener.onUserNotFoundException(new Throwable());
                                    break;
                                case "VerifiedMismatchException":
                                    onFinishedListener.onVerifiedMismatchException(new Throwable());
                                    break;
                                case "AWSCodeMismatchException":
                                    onFinishedListener.onAWSCodeMismatchException(new Throwable());
                                    break;
                                case "InputValidationException":
                                    onFinishedListener.onInputValidationException(new Throwable());
                                    break;
                                default:
                                    onFinishedListener.onPinFailure(new Throwable());
                                    break;
                            }
                        } else if (response.code() == 401) {
                            // A 401 is mapped by status code alone once "code" has been read. Its
                            // value is not examined.
                            onFinishedListener.onAWSLimitExceededException(new Throwable());
                        } else {
                            onFinishedListener.onPinFailure(new Throwable());
                        }

                        // Returning inside the try ensures that once a callback has been chosen,
                        // the catch below cannot also fire a second callback.
                        return;

                    } catch (Exception e) {
                        Log.e("Parsing errorBody unsuccessful", "");
                        onFinishedListener.onPinFailure(new Throwable());
                    }

                    return;
                }

                onFinishedListener.onSuccessRegistration(response.body());
            }

            @Override
            public void onFailure(Call<RegistrationConfirmed> call, Throwable t) {
                onFinishedListener.onPinFailure(new Throwable());
            }
        });

    }

    /**
     * Email twin of confirmRegistration: posts an EmailValidation. It uses the same error-body
     * switch, the same 401 handling and the same fallbacks to onPinFailure.
     */
    @Override
    public void confirmRegistrationEmail(Invite1Contract.Model.OnFinishedListener onFinishedListener, String email, String validationCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        EmailValidation validation = new EmailValidation(email, validationCode);

        Call<RegistrationConfirmed> call = jsonPlaceHolderApi.confirmRegistrationEmail(validation);

        call.enqueue(new Callback<RegistrationConfirmed>() {
            @Override
            public void onResponse(Call<RegistrationConfirmed> call, Response<RegistrationConfirmed> response) {
                if (!response.isSuccessful()) {
                    JSONObject jObjError = new JSONObject();

                    try {
                        // The "code" field of the error body selects the callback
                        String str = response.errorBody().string();

                        jObjError = new JSONObject(str);
                        String code = jObjError.getString("code");

                        if (response.code() == 400) {
                            switch (code) {
                                case "UserNotFoundException":
                                    onFinishedListener.onUserNotFoundException(new Throwable());
                                    break;
                                case "VerifiedMismatchException":
                                    onFinishedListener.onVerifiedMismatchException(new Throwable());
                                    break;
                                case "AWSCodeMismatchException":
                                    onFinishedListener.onAWSCodeMismatchException(new Throwable());
                                    break;
                                case "InputValidationException":
                                    onFinishedListener.onInputValidationException(new Throwable());
                                    break;
                                default:
                                    onFinishedListener.onPinFailure(new Throwable());
                                    break;
                            }
                        } else if (response.code() == 401) {
                            onFinishedListener.onAWSLimitExceededException(new Throwable());
                        } else {
                            onFinishedListener.onPinFailure(new Throwable());
                        }

                        return;

                    } catch (Exception e) {
                        Log.e("Parsing errorBody unsuccessful", "");
                        onFinishedListener.onPinFailure(new Throwable());
                    }

                    return;
                }

                onFinishedListener.onSuccessRegistration(response.body());
            }

            @Override
            public void onFailure(Call<RegistrationConfirmed> call, Throwable t) {
                onFinishedListener.onPinFailure(new Throwable());
            }
        });
    }

    /**
     * Finishes a phone sign-in. It sends the phone, the entered code and the session token from
     * the earlier login reply as one PhoneValidationSession. The error body is not inspected: any
     * non-2xx reply or transport error becomes onPinFailure. A 2xx RegistrationConfirmed goes to
     * the onSuccessLogin overload for that type.
     */
    @Override
    public void confirmLogin(Invite1Contract.Model.OnFinishedListener onFinishedListener, String phone, String validationCode, String sessionToken) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        PhoneValidationSession validation = new PhoneValidationSession(phone, validationCode, sessionToken);

        Call<RegistrationConfirmed> call = jsonPlaceHolderApi.confirmLogin(validation);


        call.enqueue(new Callback<RegistrationConfirmed>() {
            @Override
            public void onResponse(Call<RegistrationConfirmed> call, Response<RegistrationConfirmed> response) {
                // Logs the reply for every response, including successful ones.
                Log.e("confirm login", response.toString());
                if (!response.isSuccessful()) {
                    onFinishedListener.onPinFailure(new Throwable());

                    return;
                }

                onFinishedListener.onSuccessLogin(response.body());
            }

            @Override
            public void onFailure(Call<RegistrationConfirmed> call, Throwable t) {
                onFinishedListener.onPinFailure(new Throwable());
            }
        });
    }

    /**
     * Email twin of confirmLogin, built on EmailValidationSession. It has the same single failure
     * path, onPinFailure, and the same success callback.
     */
    @Override
    public void confirmLoginEmail(Invite1Contract.Model.OnFinishedListener onFinishedListener, String email, String validationCode, String sessionToken) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        EmailValidationSession validation = new EmailValidationSession(email, validationCode, sessionToken);

        Call<RegistrationConfirmed> call = jsonPlaceHolderApi.confirmLoginEmail(validation);

        call.enqueue(new Callback<RegistrationConfirmed>() {
            @Override
            public void onResponse(Call<RegistrationConfirmed> call, Response<RegistrationConfirmed> response) {
                Log.e("confirm login", response.toString());
                if (!response.isSuccessful()) {
                    onFinishedListener.onPinFailure(new Throwable());

                    return;
                }

                onFinishedListener.onSuccessLogin(response.body());
            }

            @Override
            public void onFailure(Call<RegistrationConfirmed> call, Throwable t) {
                onFinishedListener.onPinFailure(new Throwable());
            }
        });

    }

    /**
     * Cancels a phone registration by id and passes the Message reply to onSuccessCancel on a 2xx.
     * A non-2xx reply is only logged, with no callback. Only a transport error reaches the
     * listener, through onFailure.
     */
    @Override
    public void cancelRegistration(Invite1Contract.Model.OnFinishedListener onFinishedListener, String registrationId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderApi.cancelRegistration(registrationId);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    Log.e("FAILED", response.toString());

                    return;
                }

                onFinishedListener.onSuccessCancel(response.body());

            }


            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });

    }

    /**
     * Email twin of cancelRegistration, using the email cancel endpoint with identical handling.
     */
    @Override
    public void cancelRegistrationEmail(Invite1Contract.Model.OnFinishedListener onFinishedListener, String registrationId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);

        Call<Message> call = jsonPlaceHolderApi.cancelRegistrationEmail(registrationId);

        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    Log.e("FAILED", response.toString());

                    return;
                }

                onFinishedListener.onSuccessCancel(response.body());

            }


            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                onFinishedListener.onFailure(t);
            }
        });

    }

    /**
     * Sends a new first name, wrapped in a Name body, together with the session token. It takes no
     * listener, so the caller gets no success or failure signal.
     */
    @Override
    public void changeName(String firstName, String sessionToken) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonPlaceHolderAPI jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderAPI.class);
        Name name = new Name(firstName);

        Call<Message> call = jsonPlaceHolderApi.changeName(name, sessionToken);

        // A failed reply is only logged, and a transport failure is dropped without any action.
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (!response.isSuccessful()) {
                    Log.e("FAILED", response.toString());

                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
            }
        });
    }
}
