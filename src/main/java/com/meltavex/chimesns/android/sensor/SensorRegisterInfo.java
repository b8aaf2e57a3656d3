/*
 * Holds what one sensor registration needs: the sensor, its listener, two optional handlers, a
 * delay and a priority. The delay defaults to SensorManager.SENSOR_DELAY_NORMAL.
 */
package com.meltavex.chimesns.android.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public class SensorRegisterInfo {
	
	public Sensor sensor;

	public SensorEventListener listener;
	
	public Handler handler;
	
	public Handler callbackHandler;
	
    public int delay = SensorManager.SENSOR_DELAY_NORMAL;

    public int priority = 8;
    
    /**
     * The constructor sets both handlers to null, and delay and priority keep their field
     * defaults.
     */
    public SensorRegisterInfo(Sensor s, SensorEventListener l) {
        sensor = s;
        listener = l;
        handler = null;
        callbackHandler = null;
    }
}
