/*
 * Each public method builds a URL-encoded form with params, picks a Parser for the expected reply
 * and adapts its callback through an of overload. request runs post and the parser on a shared
 * thread pool, then posts the value or the exception to the main looper. Calls that need the
 * signed-in address read it at call time through loginEmail. Some parsers also write DataHolder's
 * Register; they do so on the worker thread, before the callback is posted.
 */
package com.garriza.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garriza.android.AndroidUtilities;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The content server's web services. Each call is a form POST to
 * {@link ServerSettings#getBaseUrl()} + "rebook/app/ws/1.5/<call>.php", made off the main thread;
 * the answer is parsed with {@link JSONParser} and handed to the callback on the main thread.
 * Any network, HTTP or parse error reaches onFailure.
 */
public class DataSource {

    /**
     * For example, the service "getBookNames" is posted to the base URL +
     * "rebook/app/ws/1.5/getBookNames.php".
     */
    public static final String WEB_SERVICES = "rebook/app/ws/1.5/";

    /**
     * Used by calls whose parser returns varied types; the caller casts onSuccess's value to the
     * type that method's parser produces.
     */
    public interface MyApiCallback {
        void onSuccess(Object object);

        void onFailure(Throwable t);
    }

    public interface JSONObjectApiCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(Throwable t);
    }

    public interface JSONArrayApiCallback {
        void onSuccess(JSONArray jsonArray);

        void onFailure(Throwable t);
    }

    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent calls run in parallel
     * and their callbacks can arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Used by loginEmail to read the stored address and by getStaticData's parser.
     */
    private final Context context;

    public DataSource(Context context) {
        this.context = context;
    }

    // ------------------------------------------------------------------ start-up and account

    public void getAppUpdateStatus(Context context, JSONObjectApiCallback callback) {
        // The build's integer version code is turned into text by params through String.valueOf.
        request("getAppUpdateStatus", params("app_name", AndroidUtilities.getApplicationName(context),
                "version_code", BuildConfig.VERSION_CODE), JSON_OBJECT, of(callback));
    }

    /**
     * The leaderboard key: JSONParser.parseJsonData's int.
     */
    public void getKeyForLeaderBoard(Context context, MyApiCallback callback) {
        // A body that is not a JSON object makes the JSONObject constructor throw, and request
        // sends that to onFailure.
        request("getKeyForLeaderBoard", params("email", loginEmail()), body -> JSONParser.parseJsonData(new JSONObject(body)), of(callback));
    }

    public void getAppContentDetails(JSONArrayApiCallback callback) {
        request("getAppContentDetails", params(), JSON_ARRAY, of(callback));
    }

    /**
     * The books an existing user gets free: an ArrayList of MyBook.
     */
    public void getFreeForExistingBooks(MyApiCallback callback) {
        request("getFreeForExistingBooks", params("email", loginEmail()), body -> JSONParser.parseMyBooks(new JSONArray(body)), of(callback));
    }

    /**
     * The languages answer as text, which the caller parses.
     */
    public void getLanguageData(MyApiCallback callback) {
        // The identity parser passes the raw body through as a String.
        request("getLanguageData", params(), body -> body, of(callback));
    }

    public void sendEventDataToServer(Context context, Object eventData, MyApiCallback callback) {
        request("sendEventDataToServer", params("email", loginEmail(), "data", eventData),
                body -> JSONParser.parseEventDataStatus(new JSONObject(body)), of(callback));
    }

    /**
     * Login: a Register whose status ("1" known, "0" not) and user come from the server.
     */
    public void getDataIfEmailExist(Context context, User user, MyApiCallback callback) {
        request("getDataIfEmailExist", params("email", user.getLoginEmail(), "password", user.getPassword()),
                body -> JSONParser.parseUserDetails(new JSONObject(body)), of(callback));
    }

    /**
     * Creates the account (isNew) or fetches an existing one's registration lists. The Register
     * is also kept in DataHolder for the registration screens.
     */
    public void createParentUser(Context context, String appName, User user, boolean isNew, MyApiCallback callback) {
        // is_new is sent as 1 or 0, not as true or false.
        request("createParentUser", params("app_name", appName, "email", user.getLoginEmail(), "password", user.getPassword(),
                "is_new", isNew ? 1 : 0), body -> {
            // DataHolder's Register is replaced before the callback is posted, so by the time
            // onSuccess runs the shared copy is already the new one.
            Register register = JSONParser.parseParentUserSignUpResult(new JSONObject(body));
            DataHolder.getInstance().setRegister(register);
            return register;
        }, of(callback));
    }

    /**
     * One registration list (type "reg_part2" states ... "reg_part6" sections) for the parent
     * item, merged into DataHolder's Register, which the screens read.
     */
    public void getRegistrationFieldFromServer(Context context, final String type, String parentId, MyApiCallback callback) {
        request("getRegistrationFieldFromServer", params("type", type, "parent_id", parentId), body -> {
            Register part = JSONParser.parseRegisterField(new JSONArray(body), type);
            Register register = DataHolder.getInstance().getRegister();
            // A null part leaves DataHolder's Register as it was, and onSuccess receives null.
            if (part != null) {
                // Only the list that type names is copied; the other lists stay as they were. For
                // example, "REG_PART3" lowercases to "reg_part3" and replaces only the cities. An
                // unknown type changes nothing but still returns the parsed part.
                switch (type.toLowerCase()) {
                    case "reg_part2":
                        register.setStates(part.getStates());
                        break;
                    case "reg_part3":
                        register.setCities(part.getCities());
                        break;
                    case "reg_part4":
                        register.setSchools(part.getSchools());
                        break;
                    case "reg_part5":
                        register.setClassNames(part.getClassNames());
                        break;
                    case "reg_part6":
                        register.setSections(part.getSections());
                        break;
                }
            }
            return part;
        }, of(callback));
    }

    /**
     * Saves the user's registration form (User.pojoToJson); a refusal reaches onFailure.
     */
    public void sendRegistrationDataToServer(Context context, String json, MyApiCallback callback) {
        request("sendRegistrationDataToServer", params("data", json), body -> {
            Register register = JSONParser.parseSignUpStatus(new JSONObject(body));
            // Any status other than "1", null included, becomes an IOException carrying the
            // server's message, which request routes to onFailure.
            if (!"1".equals(register.getEmailAlreadyExistStatus())) {
                throw new IOException(register.getErrorMsg());
            }
            return register;
        }, of(callback));
    }

    /**
     * Forgot password, step 1: whether the e-mail has an account (the server mails it a code).
     */
    public void verifyEmailForForgotPassword(String email, MyApiCallback callback) {
        request("verifyEmailForForgotPassword", params("email", email),
                body -> JSONParser.parseEmailVarificationStatus(new JSONObject(body)), of(callback));
    }

    /**
     * Forgot password, step 2: the security code the server mailed.
     */
    public void verifySecurityCode(String email, String securityCode, MyApiCallback callback) {
        request("verifySecurityCode", params("email", email, "security_code", securityCode),
                body -> JSONParser.parseSecurityCodeVarificationStatus(new JSONObject(body)), of(callback));
    }

    /**
     * Forgot password, step 3: the new password, with the verified code.
     */
    public void setNewPassword(String email, String securityCode, String password, MyApiCallback callback) {
        request("setNewPassword", params("email", email, "security_code", securityCode, "password", password),
                body -> JSONParser.parseNewPasswordStatus(new JSONObject(body)), of(callback));
    }

    public void getStaticData(MyApiCallback callback) {
        // The only parser that needs this DataSource's Context.
        request("getStaticData", params(), body -> JSONParser.parseStaticData(context, new JSONObject(body)), of(callback));
    }

    public void checkValidForAddMob(String email, String deviceId, JSONObjectApiCallback callback) {
        request("checkValidForAddMob", params("email", email, "device_id", deviceId), JSON_OBJECT, of(callback));
    }

    /**
     * Test history for the leaderboard: the status, 1 when saved.
     */
    public void sendDataToServer(Context context, String data, MyApiCallback callback) {
        request("sendDataToServer", params("email", loginEmail(), "data", data),
                body -> JSONParser.parseResponseStatus(new JSONObject(body)), of(callback));
    }

    public void getBookNames(JSONObjectApiCallback callback) {
        request("getBookNames", params(), JSON_OBJECT, of(callback));
    }

    // ------------------------------------------------------------------ catalog and store

    public void getExistingBooks(MyApiCallback callback) {
        // CATALOG replies with a new ArrayList copied from what parseCatalog returns.
        request("getExistingBooks", params("email", loginEmail()), CATALOG, of(callback));
    }

    public void verificationBookId(long bookId, JSONObjectApiCallback callback) {
        request("verificationBookId", params("book_id", bookId), JSON_OBJECT, of(callback));
    }

    public void getBookSeries(MyApiCallback callback) {
        request("getBookSeries", params(), BOOK_SERIES, of(callback));
    }

    public void getBookCategory(int storeType, MyApiCallback callback) {
        // Categories come back in the same shape as series, so BOOK_SERIES parses both.
        request("getBookCategory", params("store_type", storeType), BOOK_SERIES, of(callback));
    }

    /**
     * A page's zip and name: a TagZip.
     */
    public void getContent(long bookId, String trackableName, MyApiCallback callback) {
        request("getContent", params("book_id", bookId, "trackable_name", trackableName),
                body -> JSONParser.parseTagZipData(new JSONObject(body)), of(callback));
    }

    public void getCatalog(long publisherId, long bookId, int siblingStatus, MyApiCallback callback) {
        request("getCatalog", params("publisher_id", publisherId, "book_id", bookId, "sibling_status", siblingStatus), CATALOG, of(callback));
    }

    public void getCatalogDetail(long publisherId, long bookId, int siblingStatus, MyApiCallback callback) {
        // Wrapped in an ArrayList, so onSuccess gets that type whatever list parseCatalogDetails
        // builds.
        request("getCatalogDetail", params("publisher_id", publisherId, "book_id", bookId, "sibling_status", siblingStatus),
                body -> new ArrayList<>(JSONParser.parseCatalogDetails(new JSONArray(body))), of(callback));
    }

    public void getSearchResults(long publisherId, String query, long bookSeriesId, int searchType, String className, String subject,
                                 int subjectId, String advancedSearchJson, int isFromAdvancedSearch, MyApiCallback callback) {
        // Any argument passed as null is left out of the form by params rather than sent as the
        // text "null".
        request("getSearchResults", params("publisher_id", publisherId, "query", query, "book_series_id", bookSeriesId,
                "search_type", searchType, "class", className, "subject", subject, "subject_id", subjectId,
                "advanced_search", advancedSearchJson, "is_from_advanced_search", isFromAdvancedSearch), CATALOG, of(callback));
    }

    public void getBookCategoryResults(long bookSeriesId, MyApiCallback callback) {
        request("getBookCategoryResults", params("book_series_id", bookSeriesId), CATALOG, of(callback));
    }

    /**
     * actionType "store" gives the store (Store); any other, the books matching the query.
     */
    public void getCommonStoreData(int storeType, String actionType, String query, MyApiCallback callback) {
        request("getCommonStoreData", params("store_type", storeType, "action_type", actionType, "query", query), store(actionType), of(callback));
    }

    public void getStoreData(String arNonAr, String actionType, String query, MyApiCallback callback) {
        request("getStoreData", params("ar_nonar", arNonAr, "action_type", actionType, "query", query), store(actionType), of(callback));
    }

    public void getFreeBooks(MyApiCallback callback) {
        request("getFreeBooks", params(), CATALOG, of(callback));
    }

    public void mailMePDF(String email, long bookId, MyApiCallback callback) {
        request("mailMePDF", params("email", email, "book_id", bookId), body -> {
            JSONObject jsonObject = new JSONObject(body);
            // A status other than 1 becomes an IOException with the reply's "msg", so the refusal
            // reaches onFailure; on success the whole JSONObject is passed on.
            if (JSONParser.parseResponseStatus(jsonObject) != 1) {
                throw new IOException(jsonObject.optString("msg"));
            }
            return jsonObject;
        }, of(callback));
    }

    public void getMenuDataForHomePage(long publisherId, JSONObjectApiCallback callback) {
        request("getMenuDataForHomePage", params("publisher_id", publisherId), JSON_OBJECT, of(callback));
    }

    // ------------------------------------------------------------------ getting a book

    public void getUserBookActivationStatus(String email, long bookId, JSONObjectApiCallback callback) {
        request("getUserBookActivationStatus", params("email", email, "book_id", bookId), JSON_OBJECT, of(callback));
    }

    public void verificationBookActivationCode(String email, long bookId, String code, JSONObjectApiCallback callback) {
        request("verificationBookActivationCode", params("email", email, "book_id", bookId, "code", code), JSON_OBJECT, of(callback));
    }

    public void verificationBookScratchCard(long bookId, String email, String code, JSONObjectApiCallback callback) {
        request("verificationBookScratchCard", params("book_id", bookId, "email", email, "code", code), JSON_OBJECT, of(callback));
    }

    public void getBookDownloadingLimitStatus(long publisherId, JSONObjectApiCallback callback) {
        // The address comes from preferences rather than an argument, so it is whoever is signed
        // in at call time.
        request("getBookDownloadingLimitStatus", params("publisher_id", publisherId, "email", loginEmail()), JSON_OBJECT, of(callback));
    }

    public void updateBookDownloadingLimit(long publisherId, JSONObjectApiCallback callback) {
        request("updateBookDownloadingLimit", params("publisher_id", publisherId, "email", loginEmail()), JSON_OBJECT, of(callback));
    }

    public void getQuestionOfPageDownload(long publisherId, long bookId, String trackableId, JSONObjectApiCallback callback) {
        request("getQuestionOfPageDownload", params("publisher_id", publisherId, "book_id", bookId, "trackable_id", trackableId),
                JSON_OBJECT, of(callback));
    }

    // ------------------------------------------------------------------ requests

    private interface Parser {
        /**
         * May throw any Exception; request treats an exception from parse the same as one from
         * post.
         */
        Object parse(String body) throws Exception;
    }

    /**
     * The internal callback shape, which lets one request method serve all three public callback
     * types.
     */
    private interface Result {
        void success(Object object);

        void failure(Throwable t);
    }

    /**
     * The body has to be a JSON object or array respectively; otherwise the constructor throws and
     * onFailure runs.
     */
    private static final Parser JSON_OBJECT = JSONObject::new;
    private static final Parser JSON_ARRAY = JSONArray::new;
    /**
     * The parsed list is copied into a new ArrayList, so MyApiCallback receives that concrete
     * type.
     */
    private static final Parser CATALOG = body -> new ArrayList<>(JSONParser.parseCatalog(new JSONArray(body)));
    private static final Parser BOOK_SERIES = body -> {
        List<?> series = JSONParser.parseBookSeries(new JSONArray(body));
        // A null list from parseBookSeries becomes an empty list, so these calls never report
        // success with null.
        return series == null ? new ArrayList<>() : new ArrayList<>(series);
    };

    /**
     * The parser is chosen when the call is made. Only the exact, case-sensitive "store" gives a
     * Store; "Store" or "search", for example, get the catalog list.
     */
    private static Parser store(String actionType) {
        if ("store".equals(actionType)) {
            return body -> JSONParser.parseStoreData(new JSONObject(body));
        }
        return CATALOG;
    }

    private String loginEmail() {
        // A new MySharedPreference is read on each call, so a change of login shows in the next
        // request.
        return new MySharedPreference(context).getLoginEmail();
    }

    /**
     * Arguments come in key, value pairs, and no arguments give "". For example, params("email",
     * "a b", "id", null) gives "email=a+b": the null pair is skipped and the space is encoded as
     * +.
     */
    private static String params(Object... keysAndValues) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] == null) {
                continue;
            }
            // The separator goes only between written pairs, so a skipped pair leaves no stray &.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(String.valueOf(keysAndValues[i]))).append('=').append(encode(String.valueOf(keysAndValues[i + 1])));
        }
        return form.toString();
    }

    /**
     * Every Java platform must support UTF-8, so the catch exists only for the checked
     * UnsupportedEncodingException.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parser runs on the pool thread too, so JSON parsing stays off the main thread, and only
     * the result or the exception crosses to MAIN.
     */
    private void request(final String service, final String form, final Parser parser, final Result result) {
        EXECUTOR.execute(() -> {
            try {
                final Object value = parser.parse(post(service, form));
                MAIN.post(() -> result.success(value));
            } catch (final Exception e) {
                MAIN.post(() -> result.failure(e));
            }
        });
    }

    private static String post(String service, String form) throws IOException {
        URL url = new URL(ServerSettings.getBaseUrl() + WEB_SERVICES + service + ".php");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            // setDoOutput has to be set before getOutputStream so the form can be written as the
            // request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode waits for the status line. Any final code other than 200 fails the
            // call before the body is read.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
                // reply declares.
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on every path, so the connection is released after success, after an HTTP error
            // and after an exception.
            connection.disconnect();
        }
    }

    private static Result of(final MyApiCallback callback) {
        return new Result() {
            public void success(Object object) {
                callback.onSuccess(object);
            }

            public void failure(Throwable t) {
                callback.onFailure(t);
            }
        };
    }

    /**
     * The value is cast on the main thread, so this overload must be paired with a parser that
     * returns a JSONObject; the JSONArray overload below likewise needs JSON_ARRAY.
     */
    private static Result of(final JSONObjectApiCallback callback) {
        return new Result() {
            public void success(Object object) {
                callback.onSuccess((JSONObject) object);
            }

            public void failure(Throwable t) {
                callback.onFailure(t);
            }
        };
    }

    private static Result of(final JSONArrayApiCallback callback) {
        return new Result() {
            public void success(Object object) {
                callback.onSuccess((JSONArray) object);
            }

            public void failure(Throwable t) {
                callback.onFailure(t);
            }
        };
    }
}
