/*
 * Applies the lite build's limits; outside that build every check returns true. In the lite build,
 * settings and places counted through SaveHelper fail their check once the count reaches three,
 * and game type "F" is refused. A count that fails to load counts as zero, so its check passes.
 */
package app.util;

import android.app.Activity;

import app.db.SaveHelper;
import app.ui2.BaseActivity;

public abstract class QuotaUtil {

  
  public static boolean isUnderRecordLimit(Activity activity)
  {
    boolean canUseResult = true;
    if(BaseActivity.isLiteVersion())
    {
        int recordCount = 0;
        try
        {
            recordCount = new SaveHelper(activity).countSettings();
        }
        catch (Exception e)
        {
         
        }

        if (recordCount > 2)
        {
            canUseResult = false;
        }
    }

    return canUseResult;
  }

  public static boolean isUnderEntryLimit(Activity activity)
  {
    boolean canUseResult = true;
    if(BaseActivity.isLiteVersion())
    {
        int entryCount = 0;
        try
        {
            entryCount = new SaveHelper(activity).countPlaces();
        }
        catch (Exception e)
        {
         
        }

        if (entryCount >= 3)
        {
            canUseResult = false;
        }
    }

    return canUseResult;
  }

  public static boolean isNotTrialMode(String tipoGioco)
  {
    if(BaseActivity.isLiteVersion())
    {
      if(tipoGioco != null && tipoGioco.equals("F"))
      {
          return false;
      }
    }
    return true;
  }

}
