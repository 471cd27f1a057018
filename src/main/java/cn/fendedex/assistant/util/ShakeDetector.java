/*
 * Turns accelerometer changes into two events. A shake fires when the overall change per unit of
 * time exceeds shakeThreshold. A rotate fires when that change stays below shakeThreshold but the
 * z reading rises by more than deltaZThreshold. Readings are processed at most once per
 * UPDATE_INTERVAL milliseconds, and each processed reading is compared with the previous one.
 * Callers register listeners, then call start to attach to the sensor and stop to detach. start
 * throws UnsupportedOperationException when there is no sensor service, no accelerometer, or
 * registration fails.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// 摇一摇检测
public class ShakeDetector implements SensorEventListener {
    Context mContext;
    SensorManager mSensorManager;
    List<OnShakeListener> mShakeListeners;
    List<OnRotateListener> mRotateListeners;
    /**
     * Minimum number of milliseconds between processed readings; readings that arrive sooner are
     * dropped.
     */
    static final int UPDATE_INTERVAL = 100;
    float mLastX, mLastY, mLastZ;
    long mLastUpdateTime;
    /**
     * Public and read on every reading, so callers can tune sensitivity while listening.
     */
    public int shakeThreshold = 5000;
    public int deltaZThreshold = 12;

    public ShakeDetector(Context context){
        mContext = context;
        mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        mShakeListeners = new ArrayList<>();
        mRotateListeners = new ArrayList<>();
    }

    /**
     * A listener that is already registered is not added again, so it is notified at most once per
     * event.
     */
    public void registerOnShakeListener(OnShakeListener listener){
        if(mShakeListeners.contains(listener)){
            return;
        }
        mShakeListeners.add(listener);
    }

    public void unregisterOnShakeListener(OnShakeListener listener){
        mShakeListeners.remove(listener);
    }

    public void registerOnRotateListener(OnRotateListener listener){
        if(mRotateListeners.contains(listener)){
            return;
        }
        mRotateListeners.add(listener);
    }

    public void unregisterOnRatoteListener(OnRotateListener listener){
        mRotateListeners.remove(listener);
    }

    public void start(){
        if(mSensorManager == null){
            throw new UnsupportedOperationException();
        }

        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if(sensor == null){
            throw new UnsupportedOperationException();
        }

        // SENSOR_DELAY_GAME delivers frequent readings, and the 100 ms check in onSensorChanged
        // discards most of them.
        boolean listening = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

        if(!listening){
            throw new UnsupportedOperationException();
        }
    }

    public void stop(){
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first reading is compared against time 0 and zero values, so the very large interval
        // makes delta close to zero and no shake fires.
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - mLastUpdateTime;
        if(timeInterval < UPDATE_INTERVAL){
            return;
        }
        mLastUpdateTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;

        // The stored values become the baseline for the next processed reading. delta divides the
        // size of the change by the elapsed milliseconds and multiplies by 10000: a change of
        // (30,40,0) over 100 ms gives 50/100*10000 = 5000, which still does not exceed the default
        // threshold.
        mLastX = x;
        mLastY = y;
        mLastZ = z;

        // delta为各轴加速度变化量按时间间隔换算后的值
        double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)/timeInterval * 10000;

        // 摇一摇检测
        if (delta > shakeThreshold) {
            Log.i("ShakeDetector","delta="+delta);
            notifyOnShakeListeners();
        }

        // 通过delta和deltaZ判断手机是否旋转180度
        // delta小于shakeThreshold, 说明不是摇动
        // deltaZ大于deltaZThreshold, 说明z轴方向变化突然剧烈, 因此认为手机旋转180度
        if(delta < shakeThreshold && deltaZ > deltaZThreshold){
            // Example: if only z moves, from about -9.8 to about 9.8 within 100 ms, deltaZ is 19.6
            // > 12 and delta is 1960 < 5000, so only rotate fires. deltaZ must be positive, so the
            // opposite turn is not reported.
            Log.i("ShakeDetector", "delta="+delta);
            Log.i("ShakeDetector", "deltaX="+deltaX+", deltaY="+deltaY+", deltaZ="+deltaZ);
            notifyOnRotateListeners();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Listeners are called in registration order on the thread that delivers the sensor event.
     */
    private void notifyOnShakeListeners(){
        for(OnShakeListener listener : mShakeListeners){
            listener.onShake();
        }
    }

    private void notifyOnRotateListeners(){
        for(OnRotateListener listener : mRotateListeners){
            listener.onRotate();
        }
    }

    public interface OnShakeListener{
        void onShake();
    }

    public interface OnRotateListener{
        void onRotate();
    }
}
