/*
 * Receives the outcome of a server call: typed data on success, or the request, response and
 * exception on failure. Upload failures pass null request and response.
 */
package social.dtftonight.cecommon.server;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public interface Callback<T> {
    public void onSuccess(T data);
    public void onFailure(Request request, Response response, Exception ex);
}
