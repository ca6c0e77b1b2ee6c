package lib.sdk.core.api.callback;

/**
 * The answer of an offerwall service request: the status code and the response or error.
 */
public interface ApiCallback {
    void onSuccess(int code, Object response);
    void onFailure(int code, Object error);
}
