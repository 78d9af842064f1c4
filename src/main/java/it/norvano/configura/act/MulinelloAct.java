/*
 * Shows one seek bar that sets the reel ratio in the GameState world and keeps a label in step
 * with each change. A fixed offset lets bar positions start at zero while ratios start at 30.
 */
package it.norvano.configura.act;

import app.resources.ResourceIds;
import app.resources.LayoutIds;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import app.game.GameState;

import app.util.AppUtils;

import app.ui2.BaseConfigActivity;

/**
 * Screen that sets the reel ratio stored in the GameState world.
 */
public class MulinelloAct extends BaseConfigActivity
{
   /**
    * Found in loadConfig before setupRatioBar, so the first refresh fills it.
    */
   private TextView ratioLabel = null;
    
   private void setRatio(int ratio)
   {
      GameState.getInstance().getWorld().getReel().setRatio(ratio);
      refreshRatioLabel();
   }

   private void setupRatioBar()
   {
      SeekBar bar;
      bar = (SeekBar)findViewById(ResourceIds.reelRatioSeekBar);
      // Progress 0..50 maps to ratio 30..80
      bar.setMax(50);
      // A stored ratio of 45 puts the bar at 15. This is set before the listener exists, so
      // nothing is written back.
      bar.setProgress(GameState.getInstance().getWorld().getReel().getRatio() - 30);
      bar.setOnSeekBarChangeListener(
          new SeekBar.OnSeekBarChangeListener()
          {
              public void onProgressChanged(SeekBar seekBar,
                                            int progress,
                                            boolean fromUser)
              {
                 // Reverses the offset, so position 15 stores ratio 45. Every progress change
                 // writes, whether it comes from touch or from code.
                 setRatio(progress + 30);
              }

              public void onStartTrackingTouch(SeekBar seekBar)
              {
              }

              public void onStopTrackingTouch(SeekBar seekBar)
              {
              }
          });

      refreshRatioLabel();
   }

   private void refreshRatioLabel()
   {
      if(ratioLabel != null){
         ratioLabel.setText(AppUtils.getLocalizedString("RAPPORTO_MULINELLO") + "  " + 
                         GameState.getInstance().getWorld().getReel().formatRatio());
      }
   }

   private void loadConfig()
   {
      setContentView(LayoutIds.mulinelloAct);
      // Must be found before setupRatioBar runs, or refreshRatioLabel skips the initial text.
      ratioLabel = (TextView)findViewById(ResourceIds.reelRatioText);
      setupRatioBar();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      AppUtils.logInfo("MulinelloAct.onCreate() | Inizio");

      try
      {
         loadConfig();
         keepScreenOn();
      }
      catch (Exception e)
      {
         // Any exception while building the screen closes it, and keepScreenOn is skipped in that
         // case.
         finish();
      }

      AppUtils.logInfo("MulinelloAct.onCreate() | Fine");
   }
}
