package com.lb.kitchenalarm.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

public class LightUtil {
    /** The camera held from step to step of a flash on devices below M. */
    private static Camera camera;

    /** 闪烁*/
    public static void lightShine(CameraManager cameraManager,  final int time, final int interval, final Context context){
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
                            // Odd steps light it, so the last step (0) leaves it off.
                            cameraManager.setTorchMode(cameraId, time % 2 == 1);
                        }
                    }

                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            // The older API holds the default camera open between steps, as releasing it turns the
            // torch off, and releases it after the last step or a step that throws.
            if (camera == null) {
                camera = Camera.open();
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (time % 2 == 1) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (RuntimeException e) {
                camera.release();
                camera = null;
                throw e;
            }
            if (time <= 0) {
                camera.release();
                camera = null;
            }
        }
        final CameraManager finalCameraManager = cameraManager;
        // Each step posts the next on the calling thread's Looper, so this must be called from a
        // thread that has one; at time 0 the chain stops.
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lightShine(finalCameraManager, time - 1, interval, context);

                }
            }, interval);
        }
    }

}
