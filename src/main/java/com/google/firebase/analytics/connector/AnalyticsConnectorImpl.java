package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.connector.internal.zza;
import com.google.firebase.analytics.connector.internal.zzc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Implementation of the {@link AnalyticsConnector} interface. */
public class AnalyticsConnectorImpl implements AnalyticsConnector {

  /**
   * Volatile so the unlocked null check in getInstance never sees a partly constructed instance.
   */
  private static volatile AnalyticsConnector instance = null;
  private final AppMeasurement measurement;
  final Map<String, zza> listeners;

  private AnalyticsConnectorImpl(AppMeasurement measurement) {
    Preconditions.checkNotNull(measurement);
    this.measurement = measurement;
    this.listeners = new ConcurrentHashMap<>();
  }

  /**
   * Returns the lazily created, process-wide instance of {@link AnalyticsConnector}.
   *
   * @param context used to obtain the {@link AppMeasurement} instance.
   * @return an instance of {@link AnalyticsConnector}
   */
  public static AnalyticsConnector getInstance(Context context) {
    Preconditions.checkNotNull(context);
    // Checked on every call, so a context without an application context is rejected even after
    // the instance exists.
    Preconditions.checkNotNull(context.getApplicationContext());

    if (instance == null) {
      synchronized (AnalyticsConnector.class) {
        // Checked again under the lock so two threads that both saw null create only one instance.
        if (instance == null) {
          instance = new AnalyticsConnectorImpl(AppMeasurement.getInstance(context));
        }
      }
    }
    return instance;
  }

  @Override
  public final void logEvent(String origin, String name, Bundle params) {
    // Any failed validation silently drops the event.
    if (!zzc.a(origin)) {
      return;
    }

    if (!zzc.a(name, params)) {
      return;
    }

    if (!zzc.a(origin, name, params)) {
      return;
    }

    // Reached only when all three checks pass; later checks are skipped once one fails.
    measurement.logEventInternal(origin, name, params);
  }

  @Override
  public final void setUserProperty(String origin, String name, Object value) {
    // Any failed validation silently drops the property.
    if (!zzc.a(origin)) {
      return;
    }

    if (!zzc.a(origin, name)) {
      return;
    }

    measurement.setUserPropertyInternal(origin, name, value);
  }
}
