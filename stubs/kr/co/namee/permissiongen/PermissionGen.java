// Replacement for PermissionGen (not on Maven Central): requests runtime permissions and calls the
// activity's @PermissionSuccess method for the request code once all are granted.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // Unlike the published library, this skips its below-Marshmallow shortcut to success, so
        // it needs API 23 for checkSelfPermission.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            onSuccess(activity, requestCode);
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // A denial only returns here, whereas the published PermissionGen runs the activity's
        // @PermissionFail method.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onSuccess(activity, requestCode);
    }

    private static void onSuccess(Activity activity, int requestCode) {
        for (Method method : activity.getClass().getDeclaredMethods()) {
            PermissionSuccess annotation = method.getAnnotation(PermissionSuccess.class);
            if (annotation != null && annotation.requestCode() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(activity);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
