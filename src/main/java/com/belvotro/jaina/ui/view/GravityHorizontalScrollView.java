package com.belvotro.jaina.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvotro.jaina.MyApplication;

/**
 * 重力感应 的 ImageView
 *
 */
public class GravityHorizontalScrollView extends ImageView  implements SensorEventListener {

    private SensorManager sm = null;


    public GravityHorizontalScrollView(Context context) {
        this(context, null);
    }

    public GravityHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Registers through the application context's SensorManager when the view is constructed and
     * each time it is attached (SensorManager ignores a repeat of a live registration), at the
     * fastest sampling rate, so updates arrive as often as the device can deliver them. Detaching
     * the view unregisters it.
     */
    private void initialize() {
        sm = (SensorManager) MyApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravitySensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
        sm.registerListener(this,gravitySensor,SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initialize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sm.unregisterListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // DATA_X indexes the x-axis component of the gravity vector in event.values.
        float x = event.values[SensorManager.DATA_X];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
