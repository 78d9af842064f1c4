/*
 * Builds the sinker screen around the LineSlot that GameState returns from getEditedSinker. The
 * screen has a weight bar over LineLengths.weights, spinners for kind, shape and attachment, and a
 * picker for the length of line. Each handler writes one field of that slot and then calls
 * resetLine on the world. Choosing the scorrevole kind moves the attachment and shape spinners to
 * fixed items and locks them, and the attachment choice sets whether the length picker is enabled.
 * loadConfig must fetch the slot before any setup step, since all of them read it.
 */
package it.norvano.configura.act;

import app.fishing.LineLengths;

import app.controls.LineSlot;

import app.resources.ResourceIds;
import app.resources.LayoutIds;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.game.GameState;

import app.util.UnitUtil;

import app.ui.PickerListener;

import app.ui2.BaseConfigActivity;

import it.norvano.base.spinner.BaseSpinner;
import it.norvano.control.NumberPicker;

import app.util.AppUtils;

import java.util.Arrays;

/**
 * Screen for the sinker settings kept in the GameState settings object. Every change is written at
 * once and followed by a world refresh, so what is drawn follows the settings.
 */
public class PiombinoAct extends BaseConfigActivity
{
   /**
    * Set once in loadConfig; every setter and setup step reads or writes through this reference.
    */
   private LineSlot sinkerSettings = null;
   private TextView weightLabel = null;

   private void refreshWeightLabel()
   {
      // Skipped until loadConfig has found the label.
      if(weightLabel != null){
         weightLabel.setText(AppUtils.getLocalizedString("PESO_PIOMBO") + "  " + 
                           sinkerSettings.weightText());
      }
   }

   private void loadConfig()
   {
      setContentView(LayoutIds.piombinoAct);
      // Fetched before the setup calls below, because each of them reads it.
      sinkerSettings = GameState.getInstance().getEditedSinker();
      weightLabel = (TextView)findViewById(ResourceIds.sinkerWeightText);
         
      setupLengthLabel();
      setupWeightBar();
      setupTypeSpinner();
      setupShapeSpinner();
      setupAttachSpinner();
      setupLineLengthPicker();
   }

   /**
    * Stores the SinkerKind value that setupTypeSpinner attached to the chosen item.
    */
   public class SinkerTypeListener implements AdapterView.OnItemSelectedListener
   {
       public void onItemSelected(AdapterView av, View v, int index, long id)
       {
          LineLengths.SinkerKind sinkerType;
          sinkerType = (LineLengths.SinkerKind)BaseSpinner.getItemValue(av, index);
          setSinkerType(sinkerType);
       }
       public void onNothingSelected(AdapterView adapterView){}
   }

   private void setAttachment(LineLengths.RigType attachment)
   {
      NumberPicker lineLengthPicker;

      // The setting is written and the world line reset before the picker state is updated.
      sinkerSettings.setLineType(attachment);
      GameState.getInstance().getWorld().resetLine();

      // The line length can only be set when the sinker hangs from a swivel
      lineLengthPicker = (NumberPicker)findViewById(ResourceIds.sinkerLineLengthPicker);
      // Reads the type back from the slot rather than using the argument, so the picker follows
      // what the slot now holds.
      lineLengthPicker.setEnabled(sinkerSettings.getLineType().equals(LineLengths.RigType.girella));
   }
   
   private void setShape(LineLengths.BeadShape shape)
   {
      sinkerSettings.setShape(shape);
      GameState.getInstance().getWorld().resetLine();
   }
  
   private void setSinkerType(LineLengths.SinkerKind sinkerType)
   {
      BaseSpinner attachSpinner;
      BaseSpinner shapeSpinner;

      // The kind is stored before resetLine, the same order every setter here follows.
      sinkerSettings.setMode(sinkerType);
      GameState.getInstance().getWorld().resetLine();

      attachSpinner = (BaseSpinner)findViewById(ResourceIds.sinkerAttachSpinner);
      shapeSpinner = (BaseSpinner)findViewById(ResourceIds.sinkerShapeSpinner);
      // For scorrevole, the attachment moves to the lenza item and the shape to altro, and both
      // spinners are locked. For any other kind, both are unlocked and keep their current items.
      if(sinkerType.equals(LineLengths.SinkerKind.scorrevole)){
          // indexOfValue finds the item that setupAttachSpinner added with that RigType value.
          attachSpinner.selectPosition(attachSpinner.indexOfValue(LineLengths.RigType.lenza));
          attachSpinner.setEnabled(false);
          shapeSpinner.selectPosition(shapeSpinner.indexOfValue(LineLengths.BeadShape.altro));
          shapeSpinner.setEnabled(false);
      }else{
          attachSpinner.setEnabled(true);
          shapeSpinner.setEnabled(true);
      }
   }

   private void setLineLength(int length)
   {
      sinkerSettings.setPull(length);
      GameState.getInstance().getWorld().resetLine();
   }
   
   /**
    * index is a bar position into LineLengths.weights. The entry is stored with setWeight, and the
    * label shows it through weightText.
    */
   private void setWeightIndex(int index)
   {
      sinkerSettings.setWeight(LineLengths.weights[index]);
      refreshWeightLabel();
      GameState.getInstance().getWorld().resetLine();
   }

   private int findWeightIndex()
   {
      // LineLengths.weights must stay sorted ascending for binarySearch. The stored value must be
      // one of its entries for its position to be found.
      return Arrays.binarySearch(LineLengths.weights, sinkerSettings.getWeight());
   }

   /**
    * Stores the BeadShape that setupShapeSpinner attached to the chosen item.
    */
   public class ShapeListener implements AdapterView.OnItemSelectedListener
   {
       public void onItemSelected(AdapterView av, View v, int index, long id)
       {
          LineLengths.BeadShape shape;
          shape = (LineLengths.BeadShape)BaseSpinner.getItemValue(av, index);
          setShape(shape);
       }
       public void onNothingSelected(AdapterView adapterView){}
   }

   /**
    * Passes the chosen RigType to setAttachment, which also updates the length picker.
    */
   public class AttachmentListener implements AdapterView.OnItemSelectedListener
   {
       public void onItemSelected(AdapterView av, View v, int index, long id)
       {
          LineLengths.RigType attachment;
          attachment = (LineLengths.RigType)BaseSpinner.getItemValue(av, index);
          setAttachment(attachment);
       }
       public void onNothingSelected(AdapterView adapterView){}
   }

   private void setupLineLengthPicker()
   {
      NumberPicker lineLengthPicker;

      lineLengthPicker = (NumberPicker)findViewById(ResourceIds.sinkerLineLengthPicker);

      // This gets UnitUtil's length factor, and the heading from setupLengthLabel names UnitUtil's
      // length unit.
      lineLengthPicker.setRappVisual(UnitUtil.getLengthFactor());
      
      // The bounds 0 and 80 apply to the picker's value, which setLineLength passes straight to
      // setPull.
      lineLengthPicker.setMinimum(0);
      lineLengthPicker.setMaximum(80);
      // The picker starts from the value stored with setPull, which setLineLength writes back on each
      // change.
      lineLengthPicker.setValue(sinkerSettings.getPull());

      lineLengthPicker.setOnNumberPickerEvent(
          new PickerListener()
          {
            @Override
            public void onValueChanged(NumberPicker picker, Integer oldValue)
            {
                // Reads the new value from the picker; oldValue is not used.
                setLineLength(picker.getValue());
            }
          });
   }

   private void setupWeightBar()
   {
      SeekBar bar;
      bar = (SeekBar)findViewById(ResourceIds.sinkerWeightSeekBar);
      // There is one bar step per entry in LineLengths.weights. For example, with 8 entries the
      // bar runs 0..7.
      bar.setMax(LineLengths.weights.length - 1);
      // This runs before the listener is attached, so placing the bar at the stored weight writes
      // nothing back and does not reset the line.
      bar.setProgress(findWeightIndex());
      bar.setOnSeekBarChangeListener(
          new SeekBar.OnSeekBarChangeListener()
          {
              public void onProgressChanged(SeekBar seekBar,
                                            int progress,
                                            boolean fromUser)
              {
                 // fromUser is ignored, so any progress change stores a weight and resets the
                 // line.
                 setWeightIndex(progress);
              }

              public void onStartTrackingTouch(SeekBar seekBar)
              {
              }

              public void onStopTrackingTouch(SeekBar seekBar)
              {
              }
          });

      // Fills the label once, since the initial setProgress ran with no listener.
      refreshWeightLabel();
   }

   private void setupAttachSpinner()
   {
      BaseSpinner spinner;
      LineLengths.RigType attachment;

      spinner = (BaseSpinner)findViewById(ResourceIds.sinkerAttachSpinner);
      // Item order here is what indexOfValue searches when setSinkerType forces the lenza
      // attachment.
      spinner.addItem(AppUtils.getLocalizedString("ATTACCO_PIOMBO_LENZA"), LineLengths.RigType.lenza);
      spinner.addItem(AppUtils.getLocalizedString("ATTACCO_PIOMBO_GIRELLA"), LineLengths.RigType.girella);
      
      attachment = sinkerSettings.getLineType();
      spinner.setupAdapter(this, new AttachmentListener(), attachment);
   }

   private void setupShapeSpinner()
   {
      BaseSpinner spinner;
      LineLengths.BeadShape shape;

      spinner = (BaseSpinner)findViewById(ResourceIds.sinkerShapeSpinner);
      spinner.addItem(AppUtils.getLocalizedString("FORMA_PIOMBO_SFERICA"), LineLengths.BeadShape.sferica);
      spinner.addItem(AppUtils.getLocalizedString("FORMA_PIOMBO_ALTRO"), LineLengths.BeadShape.altro);
      
      // The stored shape is passed to setupAdapter together with the listener.
      shape = sinkerSettings.getShape();
      spinner.setupAdapter(this, new ShapeListener(), shape);
   }


   private void setupTypeSpinner()
   {
      BaseSpinner spinner;
      LineLengths.SinkerKind sinkerType;

      spinner = (BaseSpinner)findViewById(ResourceIds.sinkerTypeSpinner);
      // Only two kinds are offered, and picking scorrevole locks the other two spinners through
      // setSinkerType.
      spinner.addItem(AppUtils.getLocalizedString("TIPO_FISSO"), LineLengths.SinkerKind.fisso);
      spinner.addItem(AppUtils.getLocalizedString("TIPO_SCORREVOLE"), LineLengths.SinkerKind.scorrevole);
      sinkerType = sinkerSettings.getMode();
      spinner.setupAdapter(this, new SinkerTypeListener(), sinkerType);
   }

   private void setupLengthLabel()
   { 
      TextView headingLabel;

      headingLabel = (TextView)findViewById(ResourceIds.sinkerLineLengthTitle);
      // The heading is the localized title followed by the current length unit in brackets.
      headingLabel.setText(AppUtils.getLocalizedString("LUNGHEZZA_FILO_PIOMBO") + " (" + UnitUtil.getLengthUnit() + ")");
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      AppUtils.logInfo("PiombinoAct.onCreate() | Inizio");

      try
      {
         loadConfig();
         keepScreenOn();
      }
      catch (Exception e)
      {
         // Any exception in loadConfig closes the screen, and keepScreenOn is skipped.
         finish();
      }

      AppUtils.logInfo("PiombinoAct.onCreate() | Fine");
   }
}
