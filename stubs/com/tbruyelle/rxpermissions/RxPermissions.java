// Stand-in for RxPermissions 0.9.x (RxJava 1; not served by any registry): asks Android for the
// permissions that are not granted yet and emits whether all of them are granted now. It answers
// at once with the state Android reports right after the request (a grant given later in the
// system dialog counts from the next call on).
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** For each item of the source: request the permissions and emit true if all are granted. */
    public <T> Observable.Transformer<T, Boolean> ensure(final String... permissions) {
        return source -> source.map(o -> requestNow(permissions));
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> Observable.just(requestNow(permissions)));
    }

    private boolean requestNow(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        for (String permission : missing) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
