package app.util;

import android.os.Environment;

public abstract class StorageUtil {
    public static boolean isExternalStorageMounted() {
        // Read-only media report another state and give false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }
}
