/*
 * Retrofit emits the parsed body of a GET to web/data, resolved against the base URL.
 */
package app.service;

import com.ralvivik.common.bean.WebDateBean;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The home-grid backend (ApiClient.baseUrl).
 */
public interface WebApi {
    @GET("web/data")
    Observable<WebDateBean> fetchWebData();
}
