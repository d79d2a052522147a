/*
 * Converts sensor readings into a rotation angle in degrees, from 0 to 359, using the negated x
 * and y components. Changes in accuracy are ignored.
 */
package com.example.administrator.bangya.im.callback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 *  监听传感器，计算手机的姿态
 */

public class MySersorEventListener implements SensorEventListener {

    public static final int ORIENTATION_UNKNOWN = -1 ;

    private static final int _DATA_X = 0 ;
    private static final int _DATA_Y = 1 ;
    private static final int _DATA_Z = 2 ;

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        int orientation = ORIENTATION_UNKNOWN;

        float X = -values[_DATA_X] ;
        float Y = -values[_DATA_Y] ;
        float Z = -values[_DATA_Z] ;
        float magnitude = X*X + Y*Y ;

        // Don't trust the angle if the magnitude is small compared to the z value
        if( magnitude * 4 >= Z*Z )
        {
            float OneEightyOverPi = 180.0f / (float) Math.PI ;
            float angle = (float) Math.atan2( -Y, X ) * OneEightyOverPi ;
            // Example: values (0, 9.8, 0) give X=0 and Y=-9.8, so atan2(9.8, 0) is 90° and
            // orientation is 0. An angle of 180 gives -90, which the loop below wraps to 270.
            orientation = 90 - Math.round(angle);

            while( orientation >= 360 )
            {
                orientation -= 360;
            }
            while( orientation < 0 )
            {
                orientation += 360;
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
