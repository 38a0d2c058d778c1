package social.dtftonight.cecommon.server;

import com.squareup.okhttp.u_2;
import com.squareup.okhttp.w;

public interface Callback<T> {
    public void onSuccess(T data);
    public void onFailure(u_2 request, w response, Exception ex);
}
