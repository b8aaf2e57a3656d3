/*
 * Requests one location fix from the network provider, reverse-geocodes it on a background thread
 * and reports a city name or a failure to a LocateStatusListener. getLocation either starts the
 * single request or shows the permission dialog. The fix arrives in onLocationChanged, which hands
 * geocoding to ThreadUtils and posts results back through the application handler. A disabled
 * provider sends a message to the inner handler, which tells the listener and offers the system
 * location settings. onDestroy unregisters, drops pending messages and nulls the manager, so
 * getLocation must not be called after it.
 */
package com.meltavex.chimesns.android.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.utils.ThreadUtils;

import java.io.IOException;
import java.util.List;

/**
 * The instance registers itself as the LocationListener, so the same object receives both the fix
 * and the provider-state callbacks.
 */
public class LocationImpl implements LocationListener {

    private static final String TAG = LocationImpl.class.getSimpleName();
    private LocationManager mLocationManager;
    private static final int PERMISSIONS_REQUEST_ACCESS_LOCATION = 100;
    private LocateStatusListener mListener;
    private Activity mContext;

    public LocationImpl(Context context, LocateStatusListener listener) {
        // The context must be an Activity or this cast throws; it is needed to build the dialog
        // and to start the settings screen.
        mContext = (Activity) context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mListener = listener;
    }

    /**
     * When enabled is false, no fix is requested and only the permission explanation dialog is
     * shown.
     */
    public void getLocation(boolean enabled) {
        if (enabled) {
            // A null Looper makes the callback run on the calling thread's looper, so this must be
            // called from a thread that has one, such as the UI thread.
            mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        } else {
            PermissionUtils.showPermissionDialog(mContext, R.string.permission_location_title, R.string.permission_location_msg);
        }
    }

    public void onDestroy(){
        // Unregistering before nulling the field stops further callbacks into this object;
        // clearing the handler drops a queued provider-disabled message so its dialog is not shown
        // after teardown.
        mLocationManager.removeUpdates(this);
        mLocationManager = null;
        handler.removeCallbacksAndMessages(null);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with arg1 == 1, sent by onProviderDisabled, are acted on; any other
            // message is ignored.
            if (msg.arg1 == 1) {
                if (mListener != null){
                    mListener.onLocateUnavailable();
                }
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.permission_gps_title)
                        .setMessage(R.string.permission_gps_msg)
                        .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                mContext.startActivity(viewIntent);
                            }
                        }).setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        }
    };

    @Override
    public void onLocationChanged(final Location location) {
        if (location != null && mContext != null){
            if(mListener != null){
                // A coordinate of exactly -1 on either axis counts as no fix: the listener hears
                // onLocateUnavailable and no geocoding runs.
                if(location.getLatitude() == -1 || location.getLongitude() == -1){
                    mListener.onLocateUnavailable();
                    return;
                }

                double lat = location.getLatitude();
                double lon = location.getLongitude();
            }

            // Geocoder.getFromLocation blocks on I/O, so it runs off the callback thread; every
            // listener call from here is posted back through the application handler.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only one result is requested, so only the first address is ever
                        // examined.
                        final List<Address> addresses = new Geocoder(RenrenApplication.getContext()).getFromLocation(location
                                .getLatitude(), location.getLongitude(), 1);
                        if(addresses != null && addresses.size() > 0){
                            final String locality = addresses.get(0).getLocality();
                            final String subLocality = addresses.get(0).getSubLocality();
                            if(mListener != null) {
                                RenrenApplication.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both locality and sub-locality must be non-empty, yet
                                        // only the locality is reported; an address with a
                                        // locality but an empty sub-locality ends in
                                        // onGeocodeFailed.
                                        if(!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(subLocality)){
                                            mListener.onCityLocated(addresses.get(0).getLocality());
                                        }else
                                            mListener.onGeocodeFailed();
                                    }
                                });
                            }
                        }else{
                            if(mListener != null) {
                                RenrenApplication.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onGeocodeFailed();
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        // A geocoder IOException is reported the same way as an empty result.
                        if(mListener != null) {
                            RenrenApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onGeocodeFailed();
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // Reached when the fix is null or the context has been cleared.
            if(mListener != null){
                mListener.onLocateUnavailable();
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // arg1 = 1 is the marker the inner handler checks before notifying the listener and
        // showing the settings dialog.
        Message message = handler.obtainMessage();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    /**
     * onCityLocated and onGeocodeFailed arrive through the application handler, while
     * onLocateUnavailable is called directly from the location callback or the inner handler.
     */
    public interface LocateStatusListener{
        void onCityLocated(String cityName);
        void onLocateUnavailable();
        void onGeocodeFailed();
    }
}
