package com.lb.kitchenalarm.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

public class LightUtil {

    /** 闪烁*/
    public static void lightShine(CameraManager cameraManager,  final int time, final int t, final Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (cameraManager == null) {
                    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                }
                //获取系统中所有的Camera
                for (String cameraId : cameraManager.getCameraIdList()) {
                    //获取相机特性
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                    //获取闪光灯是否可用
                    Boolean available = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    //获取摄像头镜头方向
                    Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    //如果闪光灯可用  以及镜头方向不为空
                    if (available == null) {
                        // Cameras that do not report flash availability are skipped.
                        continue;
                    }
                    if (available && facing != null) {
                        //LENS_FACING_BACK 代表的为相机头在后方
                        if (facing.intValue() == CameraCharacteristics.LENS_FACING_BACK){
                            // Only back-facing cameras with a flash are switched.
                            cameraManager.setTorchMode(cameraId, time%2 == 0 ? true : false);
                        }
                    }

                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            // The older API opens the default camera on each step and releases it at once, so the
            // torch state may not hold between steps.
            Camera camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            if (time % 2 == 0) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);
            camera.startPreview();
            camera.release();
        }
        final CameraManager finalCameraManager = cameraManager;
        // Each step posts the next on the calling thread's Looper, so this must be called from a
        // thread that has one; at time 0 the chain stops.
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lightShine(finalCameraManager, time - 1, t, context);

                }
            }, t);
        }
    }

}
