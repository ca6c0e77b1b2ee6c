package com.evrario.creditsk;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test double of the HTTP client: records each post instead of sending it, and lets the test
 * answer it with a response it makes, as the app's server would.
 */
@Implements(AsyncHttpClient.class)
public class ShadowAsyncHttpClient {
    public static final List<Post> posts = new ArrayList<>();

    public static class Post {
        public final String url;
        public final RequestParams params;
        final AsyncHttpResponseHandler handler;

        Post(String url, RequestParams params, ResponseHandlerInterface handler) {
            this.url = url;
            this.params = params;
            this.handler = (AsyncHttpResponseHandler) handler;
        }

        public void answer(String body) {
            handler.onSuccess(200, new Header[0], body.getBytes());
        }

        public void fail() {
            handler.onFailure(500, new Header[0], new byte[0], new IOException("server error"));
        }
    }

    // The last post, removed from the list.
    public static Post take() {
        return posts.remove(posts.size() - 1);
    }

    // A server answer: {"ANDROID_REWARDS_APP":[{key: value, ...}]} from key, value pairs.
    public static String reply(String... pairs) {
        StringBuilder json = new StringBuilder("{\"ANDROID_REWARDS_APP\":[{");
        for (int i = 0; i < pairs.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
        }
        return json.append("}]}").toString();
    }

    @Implementation
    protected RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
        posts.add(new Post(url, params, handler));
        return null;
    }
}
