package eu.talrirex.android.steam.states.game.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
* Detects phone shaking
* Uses the sensor Manager to detect the various directions of shaking and combines the result to get
* a total force
*/

public class ShakeListener implements SensorEventListener
{
    /**
     * Threshold in multiples of gravity. It is stored squared, so 2.5 becomes 6.25.
     */
    private static final float DEFAULT_TRESHHOLD = 2.5f; //Default threshold
    private float mForceThreshHold;

    private float mTotalForcePrev; //acceleration effort in the previous sampling cycle
    private OnShakeListener mOnShakeListener = null;
    private final SensorManager mSensorManager;

    /**
     * Registers the accelerometer immediately; deattach must be called to unregister it.
     */
    public ShakeListener(Context cm, float threshHold) {
        mSensorManager = (SensorManager) cm.getSystemService(Context.SENSOR_SERVICE);
        if(mSensorManager!=null) {
            final List<Sensor> sensors = mSensorManager.getSensorList(
                    Sensor.TYPE_ACCELEROMETER);

            // The first accelerometer is used. With none, no events arrive and onShake never
            // fires.
            if (sensors.size() > 0) {
                // Acceleration sensor
                Sensor accelerationSensor = sensors.get(0);
                // Register the sensor lister
                mSensorManager.registerListener(this, accelerationSensor, SensorManager.SENSOR_DELAY_GAME);
            }

            // Set movement threshold for detecting shake
            setForceThreshHold(threshHold);

        }
    }

    public ShakeListener(Context cm){
        this(cm, DEFAULT_TRESHHOLD);
    }

    public void deattach() {
        if(mSensorManager!=null)
        mSensorManager.unregisterListener(this);
    }

    /**
     * Set the movement (or force) threshold for detecting shaking.
     */
    public void setForceThreshHold(float threshhold){
        /** square it to eliminate calc of a root */
        mForceThreshHold = threshhold * threshhold;
    }

    /**
     * current threshold setting
     */
    public double getForceThreshHold() {
        return mForceThreshHold;
    }

    /**
     * Required by SensorEventListener
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Required by SensorEventListener
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        /**
         * Record all three dimensions of acceleration from SensorEvent array, calculate total effort,
         * then report via the OnShake event handler when it drops back under the threshold
         */
        float totalForce = 0;

        for(int i=0;i<3;i++) {
            // Dividing by gravity gives a sum of about 1 at rest. A reading of (0, 2.6 g, 0) gives
            // 6.76, above the default 6.25; comparing squares avoids a square root.
            float temp = event.values[i] / SensorManager.GRAVITY_EARTH;
            totalForce += temp * temp;
        }


        /**
         * Shake ends when the total is below the threshold
         * while the previous total exceeded the threshold
         */
        if ((totalForce < mForceThreshHold) && (mTotalForcePrev> mForceThreshHold)) {
            // Fires on the falling edge only: once per shake, when the total drops back below the
            // threshold. mTotalForcePrev starts at 0, so the first sample can never fire.
            OnShake();
        }

        /** Set current total to previous */
            mTotalForcePrev = totalForce;
    }

    public void setOnShakeListener(OnShakeListener listener){
        this.mOnShakeListener = listener;
    }

    /**
     * OnShakeListener interface
     *
     */
    public interface OnShakeListener
    {
        void onShake();
    }

    /**
     * With no listener set, shakes are ignored.
     */
    private void OnShake(){
        if(mOnShakeListener != null){
            mOnShakeListener.onShake();
        }
    }
}
