/*
 * Tells Retrofit to fetch the raw body for each call, then wraps each call in LocalWebCall, which
 * parses that body into the type given at construction.
 */
package it.localweb.service;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;

class LocalWebCallAdapter<T> implements CallAdapter<ResponseBody, LocalWebCall<T>> {

   private Type returnType;

   public LocalWebCallAdapter(Type returnType){
      this.returnType = returnType;
   }

   @Override
   public Type responseType() {
      // Retrofit's own converters stop at ResponseBody; Gson parsing is left to LocalWebCall.
      return ResponseBody.class;
   }

   @Override
   public LocalWebCall<T> adapt(Call<ResponseBody> call) {
      return new LocalWebCall<T>(call, returnType);
   }
}
