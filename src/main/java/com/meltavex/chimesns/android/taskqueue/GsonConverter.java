/*
 * Turns values into JSON and back with one shared Gson instance, reading JSON as the class given
 * to the constructor.
 */
package com.meltavex.chimesns.android.taskqueue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonConverter<T> implements SQLiteQueue.Converter<T> {

  private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
  private final Class<T> type;

  public GsonConverter(Class<T> type) {
    this.type = type;
  }

  @Override
  public final T fromJson(String json) {
    return gson.fromJson(json, type);
  }

  @Override
  public final String toJson(T value) {
    return gson.toJson(value);
  }
}
