/*
 * Builds an adapter for every service method, using the first type argument of its declared return
 * type as the parse target, for example Call<StatusResponse> gives StatusResponse. A return type
 * that is not parameterized fails the cast with ClassCastException.
 */
package it.localweb.service;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LocalWebCallAdapterFactory extends CallAdapter.Factory{

   @Nullable
   @Override
   public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit){
      return new LocalWebCallAdapter<>(getParameterUpperBound(0, (ParameterizedType)returnType));
   }
}
