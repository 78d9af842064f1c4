package app.util;

import android.os.Environment;

public abstract class StorageUtil {
    public static boolean isExternalStorageMounted() {
        // "mounted" is Environment.MEDIA_MOUNTED; read-only media report another state and give
        // false.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }
}
