/*
 * Builds a screen of three controls for the main line of the GameState world: a seek bar over the
 * HookSizes.sizes table, a spinner of colors and a spinner of three load types. Each control
 * starts from the value read from the line's settings object. On change it writes its value into
 * that object through setIndex, setColorMode or setGroup. The size and break labels are redrawn
 * from the same settings after each write that can change them. loadConfig must find both labels
 * before the setup methods call the refresh helpers, and any exception there closes the screen.
 */
package it.norvano.configura.act;

import app.fishing.HookSizes;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.game.GameState;

import app.ui2.BaseConfigActivity;

import it.norvano.base.spinner.BaseSpinner;

import app.util.AppUtils;

import java.util.Arrays;

/**
 * Screen that edits the line of the tackle held in the GameState world. Every control
 * writes straight into that line, so each change applies as soon as it is made.
 */
public class LenzaAct extends BaseConfigActivity
{
   /**
    * Found in loadConfig; refreshSizeLabel skips the update while it is still null.
    */
   private TextView sizeLabel = null;
   /**
    * Found in loadConfig; refreshBreakLabel skips while null, and both setSizeIndex and
    * setLoadType refresh it.
    */
   private TextView breakLabel = null;

   /**
    * Reads the FloatColor value that setupColorSpinner attached to the chosen item and stores it
    * in the line settings.
    */
   public class ColorListener implements AdapterView.OnItemSelectedListener
   {
      public void onItemSelected(AdapterView av, View v, int index, long id)
      {
         HookSizes.FloatColor color;

         // The cast holds only because every item added in setupColorSpinner carries a FloatColor
         // value.
         color = (HookSizes.FloatColor)BaseSpinner.getItemValue(av, index);
         setColor(color);
      }

   public void onNothingSelected(AdapterView adapterView)
   {}
   }

   /**
    * Passes the load type stored with the chosen item, one of 0, 1 or 2 from setupTypeSpinner, to
    * setLoadType.
    */
   public class LoadTypeListener implements AdapterView.OnItemSelectedListener
   {
   public void onItemSelected(AdapterView av, View v, int index, long id)
   {
      Integer loadType;
      // The ints given to addItemWithSub come back as Integer values, which unbox when passed to
      // the int parameter of setLoadType.
      loadType = (Integer)BaseSpinner.getItemValue(av, index);
      setLoadType(loadType);
   }
   public void onNothingSelected(AdapterView adapterView)
   {}
   }

   /**
    * Only the color is written; no label shows it, so nothing is refreshed.
    */
   private void setColor(HookSizes.FloatColor color)
   {
      GameState.getInstance().getWorld().getMainLine().getSettings().setColorMode(color);
   }

   /**
    * index is a bar position, not a size: sizes[index] is what gets stored, so index must lie in
    * 0..sizes.length-1, which the bar's maximum keeps. Both labels are redrawn because each reads
    * its text from the settings just changed.
    */
   private void setSizeIndex(int index)
   {
      GameState.getInstance().getWorld().getMainLine().getSettings().setIndex(HookSizes.sizes[index]);
      refreshSizeLabel();
      refreshBreakLabel();
   }
   private void setLoadType(int loadType)
   {
      // The size label is left alone, since only the group changed.
      GameState.getInstance().getWorld().getMainLine().getSettings().setGroup(loadType);
      refreshBreakLabel();
   }

   /**
    * Turns the stored size back into a bar position. binarySearch needs HookSizes.sizes sorted
    * ascending and finds a position only when the stored value equals one of its entries.
    */
   private int findSizeIndex()
   {
      return Arrays.binarySearch(HookSizes.sizes,
                                 GameState.getInstance().getWorld().getMainLine().getSettings().getIndex());
   }

   private void setupSizeBar()
   {
      SeekBar bar;

      bar = (SeekBar)findViewById(ResourceIds.lineSizeSeekBar);
      // There is one bar step per size entry: with 10 entries the bar runs 0..9, and position 3
      // stores sizes[3].
      bar.setMax(HookSizes.sizes.length - 1);
      // This runs before the listener is attached, so placing the bar at the stored size writes
      // nothing back.
      bar.setProgress(findSizeIndex());
      bar.setOnSeekBarChangeListener(
         new SeekBar.OnSeekBarChangeListener()
         {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
            {
               // fromUser is not checked, so any progress change, from touch or from code, writes
               // a size.
               setSizeIndex(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
         });

      // Fills the size label once, since the initial setProgress ran with no listener.
      refreshSizeLabel();
   }

   private void setupColorSpinner()
   {
      BaseSpinner spinner;
      HookSizes.FloatColor color;

      spinner = (BaseSpinner)findViewById(ResourceIds.lineColorSpinner);
      // The order of these calls is the order of the spinner items, and each item carries the
      // FloatColor that ColorListener stores.
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_NEUTRO"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_NEUTRO"),
                               HookSizes.FloatColor.neutro);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_GIALLO"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_GIALLO"),
                               HookSizes.FloatColor.giallo);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_VERDE_C"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_VERDE_C"),
                               HookSizes.FloatColor.verde_c);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_VERDE_S"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_VERDE_S"),
                               HookSizes.FloatColor.verde_s);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_MARRONE"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_MARRONE"),
                               HookSizes.FloatColor.marrone);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_BLU"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_BLU"),
                               HookSizes.FloatColor.blu);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_NERO"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_NERO"),
                               HookSizes.FloatColor.nero);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_VIOLA"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_VIOLA"),
                               HookSizes.FloatColor.viola);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_VERDE_FLU"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_VERDE_FLU"),
                               HookSizes.FloatColor.verde_flu);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_ARANCIO"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_ARANCIO"),
                               HookSizes.FloatColor.arancione);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_ROSSO"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_ROSSO"),
                               HookSizes.FloatColor.rosso);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_CELESTE"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_CELESTE"),
                               HookSizes.FloatColor.celeste);
      spinner.addItemWithSub(AppUtils.getLocalizedString("COLORE_ROSA"),
                               AppUtils.getLocalizedString(
                                  "DESCR_FILO_COLORE_ROSA"),
                               HookSizes.FloatColor.rosa);
      // The stored color is handed to setupAdapter together with the listener and the items added
      // above.
      color = GameState.getInstance().getWorld().getMainLine().getSettings().getColorMode();
      spinner.setupAdapter(this, new ColorListener(), color);
   }

   private void setupTypeSpinner()
   {
      BaseSpinner spinner;
      int loadType;

      spinner = (BaseSpinner)findViewById(ResourceIds.lineTypeSpinner);
      // Load types are plain ints 0, 1 and 2, written as the group of the line settings.
      spinner.addItemWithSub(AppUtils.getLocalizedString("TIPO_FILO_RL"),
                               AppUtils.getLocalizedString("DESCR_TIPO_FILO_RL"),
                               0);
      spinner.addItemWithSub(AppUtils.getLocalizedString("TIPO_FILO_RM"),
                               AppUtils.getLocalizedString("DESCR_TIPO_FILO_RM"),
                               1);
      spinner.addItemWithSub(AppUtils.getLocalizedString("TIPO_FILO_RH"),
                               AppUtils.getLocalizedString("DESCR_TIPO_FILO_RH"),
                               2);

      loadType = GameState.getInstance().getWorld().getMainLine().getSettings().getGroup();
      spinner.setupAdapter(this, new LoadTypeListener(), loadType);
      // The break label is first filled here, once the stored group has been read.
      refreshBreakLabel();
   }

   /**
    * The text is the localized heading, two spaces, then getFormattedLabel of the current
    * settings.
    */
   private void refreshSizeLabel()
   {
      if(sizeLabel != null) {
         sizeLabel.setText(AppUtils.getLocalizedString("MISURA_FILO_LENZA") +
                          "  " + 
                          GameState.getInstance().getWorld().getMainLine().getSettings().getFormattedLabel());      
      }
   }

   private void refreshBreakLabel()
   {
      if(breakLabel != null) {
         breakLabel.setText(AppUtils.getLocalizedString("ROTTURA_LENZA") +
                         "  " + 
                         GameState.getInstance().getWorld().getMainLine().getSettings().getValueLabel());
      }
   }

   /**
    * Order matters here. The layout must be set before any findViewById, and the labels must be
    * found before setupSizeBar and setupTypeSpinner, whose refresh calls would otherwise skip
    * them.
    */
   private void loadConfig()
   {
      setContentView(LayoutIds.lenzaAct);
      sizeLabel = (TextView)findViewById(ResourceIds.lineSizeText);      
      breakLabel = (TextView)findViewById(ResourceIds.lineBreakText);
      setupSizeBar();
      setupColorSpinner();
      setupTypeSpinner();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      // Android requires super.onCreate to run before the rest of onCreate.
      super.onCreate(savedInstanceState);

      AppUtils.logInfo("LenzaAct.onCreate() | Inizio");

      try {
         loadConfig();
         keepScreenOn();
      } catch (Exception e) {
         // Any failure while building the screen closes it. keepScreenOn is then skipped, while
         // the closing log line still runs.
         finish();
      }

      AppUtils.logInfo("LenzaAct.onCreate() | Fine");
   }
}
