/*
 * Builds Instagram v1 endpoint URLs from the base returned by apiUrl() plus an access token, sends
 * them over HTTPS and hands back the raw JSON body as a String. Most read calls funnel into
 * fetchUrl with a GET. setRelationship and likeMedia POST a form body and unlikeMedia sends
 * DELETE, each with its own connection code. Every request path turns exceptions into a serialized
 * PaginatedListResponse carrying only a meta error, so callers parse success and failure alike and
 * check meta. The *NextPage methods request a URL taken from an earlier response unchanged, and no
 * state is kept between calls.
 */
package com.calsalin.trackgram.browser;

import android.content.Context;

import com.google.gson.Gson;
import com.calsalin.trackgram.MyApplication;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.ErrorResponse;
import com.calsalin.trackgram.model.PaginatedListResponse;
import com.utils.iab.Decoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Uses official API to log in user.
 * Tracks follows likes and other api access
 */
public class InstagramApi {

    /**
     * The API's base address: the system property "trackgram.api.url" when a run sets it (tests
     * and the start point it at the local stand-in), otherwise the real one.
     */
    static String apiUrl() {
        // The property is read on every call, so setting it at runtime redirects all later
        // requests built here, but next-page URLs taken from responses keep their own host.
        return System.getProperty("trackgram.api.url", "https://api.instagram.com");
    }

    /**
     * Returns OAuth url with the required scope and redirect
     */
    public static String getAuthorizeUrl(Context context) {
        // client_id and redirect_uri are produced at call time by Decoder.decode on values
        // returned from MyApplication; the scopes are joined with '+', the form-encoded space, and
        // response_type=token selects the OAuth implicit flow where the token comes back on the
        // redirect.
        return apiUrl() + "/oauth/authorize/?client_id=" + Decoder.decode(MyApplication.invokeNativeFunction3())
                + "&redirect_uri=" + Decoder.decode(MyApplication.invokeNativeFunction4())
                + "&response_type=token&scope=basic+follower_list+public_content+likes+relationships";
    }

    /**
     * Performs a GET request and returns the response body, or a serialized error response on failure
     */
    private static String fetchUrl(String apiUrl) {
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(apiUrl);
            // The cast requires an https URL; with any other scheme openConnection returns a
            // non-HTTPS connection, the cast throws ClassCastException and the catch below returns
            // the error JSON.
            urlConnection = (HttpsURLConnection) url.openConnection();

            //set the timeout in milliseconds until a connection is established
            //the default value is zero, that means the timeout is not used
            int timeoutConnection = 30000;
            urlConnection.setConnectTimeout(timeoutConnection);
            //set the read timeout in milliseconds
            int socketTimeout = 60000;
            // A read that blocks longer than 60 s throws SocketTimeoutException, so a stalled body
            // ends in the catch instead of holding the thread indefinitely.
            urlConnection.setReadTimeout(socketTimeout);

            urlConnection.setRequestMethod("GET");
            // getResponseCode is what actually sends the request; any status other than 200,
            // including other 2xx codes, takes the error-stream branch and returns the server's
            // body as-is rather than the synthetic error.
            if (urlConnection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                // getErrorStream can be null when the server sent no error body, in which case
                // readStream yields an empty string.
                return readStream(urlConnection.getErrorStream());
            }
            return readStream(urlConnection.getInputStream());
        } catch (Exception e) {
            // Any exception lands here (malformed URL, cast, timeout, I/O); code 111 and type
            // error_connection are the same for every failure, so callers cannot tell causes apart
            // by them.
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setCode(111);
            errorResponse.setErrorType("error_connection");
            // Only the wording differs: exception details containing the substring "failed to
            // connect to" get the connectivity message, any other text gets the generic one.
            if (Utils.getExceptionDetails(e).contains("failed to connect to")) {
                errorResponse.setErrorMessage("Sync aborted. The app cannot connect to Instagram's servers. Please check your mobile data and also check if the Instagram official app works.");
            } else {
                errorResponse.setErrorMessage("Sync aborted. There is a problem getting data from Instagram on the app. Please check your mobile data and try again later.");
            }
            // Wrapping meta in PaginatedListResponse gives failures the same top-level shape as
            // list responses; Gson leaves out null fields by default, so the JSON holds only the
            // meta object.
            PaginatedListResponse response = new PaginatedListResponse();
            response.setMeta(errorResponse);
            Gson gson = new Gson();
            return gson.toJson(response);
        } finally {
            if (urlConnection != null) {
                // finally runs after the return value has been computed, so the body is fully read
                // before the connection is released, and it also runs on the error path.
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Get the owner of the access_token.
     */
    public static String fetchSelfUser(String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/self");
        sb.append("?access_token=");
        sb.append(accessToken);
        // Like every fetch method here it never returns null: the result is the server body, an
        // empty string for a missing error body, or fetchUrl's error JSON.
        return fetchUrl(sb.toString());
    }

    /**
     * Get basic information about a user.
     */
    public static String fetchUser(String userId, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/");
        sb.append(userId);
        sb.append("?access_token=");
        sb.append(accessToken);
        return fetchUrl(sb.toString());
    }

    /**
     * Search for a user by name
     */
    public static String searchUsers(String keyword, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/search?q=");
        sb.append(keyword);
        // count=1 requests a single result; searchUsersList calls the same endpoint without a
        // count.
        sb.append("&count=1&");
        sb.append("access_token=");
        sb.append(accessToken);
        return fetchUrl(sb.toString());
    }

    /**
     * Track user's followed-by json array
     */
    public static String fetchFollowedBy(String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/self/followed-by?access_token=");
        sb.append(accessToken);
        // count=100 sets the first page's size; further pages come from fetchFollowedByNextPage
        // with the next-page URL from this response.
        sb.append("&count=100");
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Follow the pagination url given in Instagram response
     */
    public static String fetchFollowedByNextPage(String nextPageUrl) {
        // The URL is used exactly as received, so its host and query come from the previous
        // response rather than from apiUrl().
        return InstagramApi.fetchUrl(nextPageUrl);
    }

    /**
     * Track user's requested-by json array
     */
    public static String fetchRequestedBy(String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/self/requested-by?access_token=");
        sb.append(accessToken);
        sb.append("&count=100");
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Follow pagination url
     */
    public static String fetchRequestedByNextPage(String nextPageUrl) {
        return InstagramApi.fetchUrl(nextPageUrl);
    }

    /**
     * Track user's follows json array
     */
    public static String fetchFollows(String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/self/follows?access_token=");
        sb.append(accessToken);
        // No count parameter is sent, so the page size is left to the server.
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Follow pagination url
     */
    public static String fetchFollowsNextPage(String nextPageUrl) {
        return InstagramApi.fetchUrl(nextPageUrl);
    }

    /**
     * Track recent media json array
     */
    public static String fetchRecentMedia(String accessToken, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/self/media/recent?access_token=");
        sb.append(accessToken);
        sb.append("&count=");
        // count is appended as its decimal value without a range check; count 20 yields a URL
        // ending in &count=20.
        sb.append(count);
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Track recent media json array
     */
    public static String fetchUserRecentMedia(String userId, String accessToken, int count) {
        StringBuilder sb = new StringBuilder();
        // Same request as fetchRecentMedia but with the given user id in the path where that
        // method has self.
        sb.append(apiUrl() + "/v1/users/");
        sb.append(userId);
        sb.append("/media/recent?access_token=");
        sb.append(accessToken);
        sb.append("&count=");
        sb.append(count);
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Track media likes json array
     */
    public static String fetchMediaLikes(String mediaId, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/media/");
        sb.append(mediaId);
        sb.append("/likes?access_token=");
        sb.append(accessToken);
        // Likes for one media item, 100 per page; fetchLikesNextPage follows the next-page URL.
        sb.append("&count=100");
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Follow pagination url for media likes
     */
    public static String fetchLikesNextPage(String nextPageUrl) {
        return InstagramApi.fetchUrl(nextPageUrl);
    }

    /**
     * Track media comments json array
     */
    public static String fetchMediaComments(String mediaId, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/media/");
        sb.append(mediaId);
        sb.append("/comments?access_token=");
        sb.append(accessToken);
        sb.append("&count=100");
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Follow pagination url for media comments
     */
    public static String fetchCommentsNextPage(String nextPageUrl) {
        return InstagramApi.fetchUrl(nextPageUrl);
    }

    /**
     * Get media by id
     */
    public static String fetchMedia(String id, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/media/");
        sb.append(id);
        sb.append("?access_token=");
        sb.append(accessToken);
        return fetchUrl(sb.toString());
    }

    /**
     * Follow pagination url
     */
    public static String fetchMediaNextPage(String nextPageUrl) {
        return InstagramApi.fetchUrl(nextPageUrl);
    }

    /**
     * Read a string of inputstream
     */
    public static String readStream(InputStream is) throws IOException {
        // The empty string is returned only for a null stream; a present but empty stream also
        // ends as an empty string through the builder.
        String result = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            try {
                // InputStreamReader here uses the platform default charset to decode the body.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators and none are added back, so a multi-line
                    // body comes back as one line; JSON still parses because its line breaks only
                    // separate tokens.
                    sb.append(line);
                }
                reader.close();
            } finally {
                // The stream is closed even if readLine throws; that IOException then propagates
                // into the caller's catch block.
                is.close();
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Tag search by keyword; returns the body or fetchUrl's error JSON.
     */
    public static String searchTags(String keyword, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/tags/search?q=");
        sb.append(keyword);
        sb.append("&access_token=");
        sb.append(accessToken);
        return fetchUrl(sb.toString());
    }

    /**
     * Same endpoint as searchUsers but without count=1, leaving the number of results to the
     * server.
     */
    public static String searchUsersList(String keyword, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/search?q=");
        sb.append(keyword);
        sb.append("&access_token=");
        sb.append(accessToken);
        return fetchUrl(sb.toString());
    }

    /**
     * Recent media for a tag name placed in the path; later pages go through
     * fetchTagMediaNextPage.
     */
    public static String fetchTagMedia(String tagName, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/tags/");
        sb.append(tagName);
        sb.append("/media/recent?access_token=");
        sb.append(accessToken);
        return fetchUrl(sb.toString());
    }

    public static String fetchTagMediaNextPage(String nextPageUrl) {
        return fetchUrl(nextPageUrl);
    }

    /**
     * A GET on the relationship endpoint reads the current state; setRelationship POSTs to the
     * same URL to change it.
     */
    public static String fetchRelationship(String userId, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/");
        sb.append(userId);
        sb.append("/relationship?access_token=");
        sb.append(accessToken);
        return fetchUrl(sb.toString());
    }

    /**
     * Posts the given relationship action for a user
     */
    public static String setRelationship(String userId, String accessToken, String action) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/");
        sb.append(userId);
        sb.append("/relationship?access_token=");
        sb.append(accessToken);
        String apiUrl = sb.toString();
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(apiUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();

            //set the timeout in milliseconds until a connection is established
            //the default value is zero, that means the timeout is not used
            int timeoutConnection = 30000;
            urlConnection.setConnectTimeout(timeoutConnection);

            // The token stays in the query string while the action travels in the POST body as the
            // single pair action=<action>.
            urlConnection.setRequestMethod("POST");

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // The body must be written before getResponseCode, because reading the response
            // commits the request and output can no longer be sent.
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write("action=" + action);
            out.flush();
            // Closing the writer flushes and closes the connection's output stream, completing the
            // body before the response is requested.
            out.close();

            // Same status rule as fetchUrl: only 200 reads the input stream, anything else returns
            // the error body or an empty string.
            if (urlConnection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                return readStream(urlConnection.getErrorStream());
            }
            return readStream(urlConnection.getInputStream());
        } catch (Exception e) {
            // Same error JSON as fetchUrl, except that the messages lack the "Sync aborted."
            // prefix.
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setCode(111);
            errorResponse.setErrorType("error_connection");
            if (Utils.getExceptionDetails(e).contains("failed to connect to")) {
                errorResponse.setErrorMessage("The app cannot connect to Instagram's servers. Please check your mobile data and also check if the Instagram official app works.");
            } else {
                errorResponse.setErrorMessage("There is a problem getting data from Instagram on the app. Please check your mobile data and try again later.");
            }
            PaginatedListResponse response = new PaginatedListResponse();
            response.setMeta(errorResponse);
            Gson gson = new Gson();
            return gson.toJson(response);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * POSTs to /v1/media/{id}/likes with the token in the form body rather than the query string;
     * the result follows the same body-or-error-JSON rule as fetchUrl.
     */
    public static String likeMedia(String mediaId, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/media/");
        sb.append(mediaId);
        sb.append("/likes");
        String apiUrl = sb.toString();
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(apiUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();

            //set the timeout in milliseconds until a connection is established
            //the default value is zero, that means the timeout is not used
            int timeoutConnection = 30000;
            urlConnection.setConnectTimeout(timeoutConnection);

            urlConnection.setRequestMethod("POST");

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write("access_token=" + accessToken);
            out.flush();
            out.close();

            if (urlConnection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                return readStream(urlConnection.getErrorStream());
            }
            return readStream(urlConnection.getInputStream());
        } catch (Exception e) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setCode(111);
            errorResponse.setErrorType("error_connection");
            if (Utils.getExceptionDetails(e).contains("failed to connect to")) {
                errorResponse.setErrorMessage("The app cannot connect to Instagram's servers. Please check your mobile data and also check if the Instagram official app works.");
            } else {
                errorResponse.setErrorMessage("There is a problem getting data from Instagram on the app. Please check your mobile data and try again later.");
            }
            PaginatedListResponse response = new PaginatedListResponse();
            response.setMeta(errorResponse);
            Gson gson = new Gson();
            return gson.toJson(response);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends DELETE to the same likes URL that likeMedia POSTs to, with the token in the query
     * string because no body is written.
     */
    public static String unlikeMedia(String mediaId, String accessToken) {
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/media/");
        sb.append(mediaId);
        sb.append("/likes?access_token=");
        sb.append(accessToken);
        String apiUrl = sb.toString();
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(apiUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            //set the timeout in milliseconds until a connection is established
            //the default value is zero, that means the timeout is not used
            int timeoutConnection = 30000;
            urlConnection.setConnectTimeout(timeoutConnection);
            urlConnection.setRequestMethod("DELETE");
            // There is no status check here: for an error status getInputStream throws an
            // IOException, so such responses end in the catch as the generic error JSON rather
            // than the server's body.
            return readStream(urlConnection.getInputStream());
        } catch (Exception e) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setCode(111);
            errorResponse.setErrorType("error_connection");
            if (Utils.getExceptionDetails(e).contains("failed to connect to")) {
                errorResponse.setErrorMessage("The app cannot connect to Instagram's servers. Please check your mobile data and also check if the Instagram official app works.");
            } else {
                errorResponse.setErrorMessage("There is a problem getting data from Instagram on the app. Please check your mobile data and try again later.");
            }
            PaginatedListResponse response = new PaginatedListResponse();
            response.setMeta(errorResponse);
            Gson gson = new Gson();
            return gson.toJson(response);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Returns the list of media liked by the user
     */
    public static String fetchLikedMedia(String accessToken, int count) {
        // count is caller-supplied as in fetchRecentMedia; later pages go through
        // fetchLikedMediaNextPage.
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrl() + "/v1/users/self/media/liked?access_token=");
        sb.append(accessToken);
        sb.append("&count=");
        sb.append(count);
        return InstagramApi.fetchUrl(sb.toString());
    }

    /**
     * Follow pagination url for liked media
     */
    public static String fetchLikedMediaNextPage(String nextPageUrl) {
        return InstagramApi.fetchUrl(nextPageUrl);
    }
}
