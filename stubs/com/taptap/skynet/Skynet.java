// Stand-in for the TapSDK's Skynet HTTP layer: named Retrofit clients whose calls come back as
// reactor Observables.
package com.taptap.skynet;

import com.taptap.reactor.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Skynet {
    private static final Map<String, Retrofit> CLIENTS = new ConcurrentHashMap<>();

    public static void register(String name, Retrofit.Builder builder) {
        CLIENTS.put(name, builder.addCallAdapterFactory(new ObservableAdapterFactory()).build());
    }

    public static <T> T getService(String name, Class<T> service) {
        Retrofit retrofit = CLIENTS.get(name);
        if (retrofit == null) {
            throw new IllegalStateException("no client registered as " + name);
        }
        return retrofit.create(service);
    }

    private static class ObservableAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            final Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return body;
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    return new Observable<>(rx.Observable.fromCallable(() -> execute(call.clone())));
                }
            };
        }

        private static Object execute(Call<Object> call) throws IOException {
            Response<Object> response = call.execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            return response.body();
        }
    }
}
