/*
 * Copies a resource package shipped as an expansion file into the app's private storage, unpacks
 * it and reports each stage to Lua scripts. initObb stores the activity and creates the handler.
 * startObb compares the version code saved after the last successful unpack with the installed
 * one; if they differ, it asks Lua to show its unpack screen and requests storage permissions.
 * startHandleOBB then copies and unzips the file on a timer thread and posts a result to the
 * handler. On success the handler starts the platform and saves the version code, so later
 * launches skip the unpack.
 */
package kr.raldaria.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.game.platform.PlatformGoogleYD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ObbUtil {
    public static final byte OBBSUC = 1;
    public static final byte OBBERR = 2;
    public static final String TAG = "JNI_obb";
    private static Activity mActivity;
    private static Context context;
    private static ProgressDialog progressDialog;
    public static Handler mHandler;
    /**
     * Per-process flag: only the first startObb call runs the version check, and later calls go
     * straight to showing the banner.
     */
    private static Boolean isLoad = false;

    public static void  initObb(Activity activity) {
        mActivity=activity;
        context=mActivity;
        // The no-argument Handler binds to the calling thread's Looper, so initObb must run on a
        // thread that has one. It must also run before every other method here, since mActivity,
        // context and mHandler are set only here.
        mHandler = new MainHandler();
        Log.d(TAG, "===========initObb");
    }
    /*
    主入口的地方
     */
    public static void startObb(){
        Log.d(TAG, "===========startObb");
        if (!isLoad){
            checkObbFile(getObbCode());
            isLoad = true;
        }else {
            javaCallLuaFunc("unzipObb","showBaner");
            Log.d(TAG, "非首次进入");
        }
    }

    /**
     * 检查obb的版本，主要的逻辑
     */
    public static void checkObbFile(final int obbCode) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: on a fresh install the saved code 0 differs from an installed
                // versionCode of 12, so the unpack path is taken. After a successful unpack the
                // saved code is 12 and the else branch runs on later launches. If the version
                // lookup throws, both sides read 0 and the unpack path is skipped.
                if (obbCode != getVersionCode()) {
                    javaCallLuaFunc("unzipObb","showObb");
                    // Request code 100 tags this request in the activity's permission result; no
                    // copying or unzipping starts here.
                    PermissionGen.with(mActivity)
                            .addRequestCode(100)
                            .permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .request();
                } else {
                    PlatformGoogleYD.initPlatform(mActivity);
                    javaCallLuaFunc("unzipObb","showBaner");
                    Log.d(TAG, "非首次进入");
                }
            }
        });
    }

    /**
     * 延迟1秒后开始处理obb
     */
    public static void startHandleOBB() {
        Log.d(TAG, "startHandleOBB===============");
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadZIP();
            }
        };
        // The Timer's own thread runs loadZIP, so the copy and unzip stay off the UI thread;
        // results come back only through mHandler.
        timer.schedule(task, 1000);
    }

    /*
    拷贝并解压obb文件
     */
    private static void loadZIP() {
        File f = null;
        int installSuc = 0;
        try {
            f = copyResoucesZipFile();
            if (f != null) {
                Log.d(TAG, "读取obb成功");
                installSuc = installUpdate();
                // The copied zip is deleted whether or not unzipping succeeded, but only after
                // installUpdate returns, because installUpdate reads this same file.
                f.delete();
                if (installSuc == 1) {
                    mHandler.sendEmptyMessage(OBBSUC);
                } else {
                    mHandler.sendEmptyMessage(OBBERR);
                }
            } else {
                Log.d(TAG, "读取obb失败");
                mHandler.sendEmptyMessage(OBBERR);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OBBERR);
        }
    }

    public static class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // handle the message
            Log.d(TAG, "MainHandler====="+msg.what);
            // Runs on the thread whose Looper mHandler was created with. On success, saving the
            // version code is what makes checkObbFile skip the unpack on the next launch.
            switch (msg.what) {
                case OBBERR:
                    Log.d(TAG, "下载错误");
                    javaCallLuaFunc("unzipObb","false");
                    break;
                case OBBSUC:
                    Log.d(TAG, "下载成功");
                    PlatformGoogleYD.initPlatform(mActivity);
                    saveObbCode(getVersionCode());
                    javaCallLuaFunc("unzipObb","true");
                    break;
            }
        }
    }

    /**
     * 从外部存储的OBB目录拷贝OBB文件 返回files目录下的obbResource.zip文件
     *
     * @return 拷贝后的文件，obb不存在时为null
     */
    private static File copyResoucesZipFile() throws IOException {
        // Copy OBB File
        String packName = context.getPackageName();
        // Example: package p with versionCode 12 gives /Android/obb/p/main.12.p.obb, relative to
        // the external storage root.
        String obbFileNameString = String.format(Locale.US, "/Android/obb/%s/main.%d.%s.obb", packName,getVersionCode(), packName);
        File sdDir = Environment.getExternalStorageDirectory();
        String oldPath = sdDir.getPath() + obbFileNameString;
        String newPath = context.getFilesDir().getPath() + "/obbResource.zip";
        Log.d(TAG, "packName：" + packName);
        Log.d(TAG, "obbFileNameString：" + obbFileNameString);
        Log.d(TAG, "sdDir：" + sdDir);
        Log.d(TAG, "oldPath：" + oldPath);
        Log.d(TAG, "newPath：" + newPath);
        // 目录不存在创建
        File dir = new File(context.getFilesDir().getPath());
        dir.mkdirs();
        File newFile = new File(newPath);
        // A leftover copy is replaced by an empty file before the source is checked, so a missing
        // source can leave an empty obbResource.zip and return null.
        if (newFile.exists()) {
            newFile.delete();
            newFile.createNewFile();
        }
        // obb不存在返回
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return null;
        }

        //--------------拷贝obb---------------
        try (InputStream is = new FileInputStream(oldPath);
             FileOutputStream fos = new FileOutputStream(newFile)) {
            byte[] buf = new byte[1024];
            int offset = 0;
            // read returns -1 at end of stream, which ends the loop; each positive count, at most
            // 1024 bytes, is written in full.
            do {
                offset = is.read(buf);
                if (offset > 0) {
                    fos.write(buf, 0, offset);
                }
            } while (offset > 0);
        }

        return newFile;
    }

    /*
    解压obb资源包
     */
    public static int installUpdate() {
        // Any exception from unzipping becomes 0 and success becomes 1; loadZIP treats only 1 as
        // success.
        try {
            // Must match the newPath built in copyResoucesZipFile, since that copy is the archive
            // unpacked here.
            String zipFile = context.getFilesDir().getPath() + "/obbResource.zip";
            String targetDir = context.getFilesDir().getPath() + "/auc";
            ZipUtil.unzip(zipFile, targetDir);
            Log.d(TAG, "zipFile：" + zipFile);
            Log.d(TAG, "targetDir：" + targetDir);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * 获取版本名
     *
     * @return 版本名
     */
    public static String getVersion() {
        // Falls back to "1.00" if the package lookup throws.
        String version = "1.00";
        try {
            PackageInfo pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        // Returns 0 when the lookup throws, the same value getObbCode returns when nothing was
        // ever saved.
        int version = 0;
        try {
            PackageInfo pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /*
    保存解压包标识
     */
    public static void saveObbCode(int code) {
        Log.d(TAG, "obbCode：" + code);
        SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("code", code);
        // commit writes synchronously, so the code is stored before the handler queues the success
        // call to Lua.
        editor.commit();
    }

    /*
   获取解压包标识，保存的那个
    */
    public static int getObbCode() {
        SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        int obbCode = share.getInt("code", 0);
        Log.d(TAG, "obbCode：" + obbCode);
        return obbCode;
    }

    public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
        // queueEvent runs the call on the GL renderer thread rather than the caller's; any
        // exception there is logged and then dropped.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value="
                            + value);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        });
    }
}
