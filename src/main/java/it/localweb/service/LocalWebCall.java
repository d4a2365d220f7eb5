/*
 * Adapts a Retrofit call that yields a raw response body into one that yields a parsed object. It
 * parses successful bodies with Gson into the stored target type. The synchronous path returns
 * error responses unchanged. The asynchronous path turns a non-success status into a failure and
 * runs every callback on the main thread. Status, cancel, request and clone calls are forwarded to
 * the wrapped call.
 */
package it.localweb.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import it.localweb.utils.LoggingUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LocalWebCall<T> implements Call<T>{

   /**
    * Does the real HTTP work; every status query and cancel is forwarded here, so this wrapper
    * keeps no state of its own.
    */
   private Call<ResponseBody> delegate;

   private Gson gson = new Gson();

   /**
    * Target type for Gson parsing, for example LogInResponse for a declared Call<LogInResponse>.
    */
   private Type returnType;

   public LocalWebCall(Call<ResponseBody> delegate, Type returnType){
      this.delegate = delegate;
      this.returnType = returnType;
   }

   @Override
   public Response<T> execute() throws IOException{
      // Blocks the calling thread; parsing below also happens on that thread.
      Response<ResponseBody> response = delegate.execute();
      if(response.isSuccessful()){
         // The body is closed once parsing ends, even if Gson throws.
         try (ResponseBody body = response.body()) {
            return Response.success(gson.fromJson(body.charStream(), returnType));
         }
      }else{
         // The status code and raw error body are kept; nothing is parsed on this path.
         return Response.error(response.code(), response.errorBody());
      }
   }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Bound to the main looper, so each callback below runs on the UI thread whichever thread
        // calls enqueue.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        delegate.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Parsing runs inside the posted block, so it happens on the main thread as well.
                mainHandler.post(() -> {
                    try{
                        if(response.isSuccessful()){

                            T object;
                            try (ResponseBody body = response.body()) {
                                object = gson.fromJson(body.charStream(), returnType);
                            }
                            callback.onResponse(LocalWebCall.this, Response.success(object));
                        }else {
                            // Callers of enqueue never get onResponse for a non-success status,
                            // only this exception carrying the code.
                            callback.onFailure(LocalWebCall.this,new RuntimeException("Response error. Code: " + response.code()));
                        }
                    }catch (Exception ex){
                        LoggingUtils.logCrashlytics(ex);
                        callback.onFailure(LocalWebCall.this, ex);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable t) {

                mainHandler.post(()-> {
                    try{
                        callback.onFailure(LocalWebCall.this,t);
                    }catch (Exception ex){
                        // An exception from the caller's own onFailure is logged and swallowed.
                        LoggingUtils.logCrashlytics(ex);
                    }
                });
            }
        });
    }

   @Override
   public boolean isExecuted() {
      return delegate.isExecuted();
   }

   @Override
   public void cancel() {
      delegate.cancel();
   }

   @Override
   public boolean isCanceled() {
      return delegate.isCanceled();
   }

   @Override
   public Call<T> clone() {
      // A fresh delegate lets the copy run again with the same target type.
      return new LocalWebCall<T>(delegate.clone(), returnType);
   }

   @Override
   public Request request() {
      return delegate.request();
   }
}
