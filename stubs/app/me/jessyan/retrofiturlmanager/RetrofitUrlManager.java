/*
 * Stand-in for RetrofitUrlManager (not served on the registries reached here): once a global domain is set,
 * every request's scheme, host and port are swapped for it. This is the setting that points the app at this machine.
 */
package me.jessyan.retrofiturlmanager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager instance = new RetrofitUrlManager();
    private volatile HttpUrl globalDomain;

    public static RetrofitUrlManager getInstance() {
        return instance;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            // Only the global domain is consulted; the real RetrofitUrlManager first honours a
            // per-request Domain-Name header.
            HttpUrl domain = globalDomain;
            if (domain == null) {
                return chain.proceed(chain.request());
            }
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
    }

    public void setGlobalDomain(String domain) {
        globalDomain = HttpUrl.get(domain);
    }
}
