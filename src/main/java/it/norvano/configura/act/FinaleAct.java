package it.norvano.configura.act;

import app.controls.Rod;
import app.fishing.HookSizes;
import app.game.GameState;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui.PickerListener;
import app.ui2.BaseConfigActivity;
import app.util.AppUtils;
import app.util.UnitUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import it.norvano.base.spinner.BaseSpinner;
import it.norvano.control.NumberPicker;

import java.util.Arrays;

/**
 * Attività di configurazione dei finali da filo.
 * Fornisce l'interfaccia per la scelta della lunghezza dei finali e del diametro del filo.
 */
public class FinaleAct extends BaseConfigActivity {

	/** Il modello di configurazione do lavoro */
	private Rod finaleSettings = null;

	/** Riferimento al controllo che mostra la misura */
	private TextView measureLabel = null;

	/** Riferimento al controllo che mostra la forza di rottura */
	private TextView breakLabel = null;

	/** {@link AdapterView.OnItemSelectedListener} che imposta il tipo di filo */
	public class TypeListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Integer intType = (Integer) BaseSpinner.getItemValue(parent, position);
			onTypeSelected(intType.intValue());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Carica il modello e inizializza tutti i controlli della GUI */
	private void loadConfig() {
		// The layout must be set before any view lookup, and finaleSettings must be loaded before
		// the init methods read it.
		setContentView(LayoutIds.layoutFinale);
		finaleSettings = GameState.getInstance().getEditedLeader();
		// Both labels are assigned before initSeekBar and initTypeSpinner, which refresh them.
		measureLabel = (TextView) findViewById(ResourceIds.textMisuraFinale);
		breakLabel = (TextView) findViewById(ResourceIds.textRotturaFinale);
		initTitle();
		initCheckBox();
		initPicker();
		initSeekBar();
		initTypeSpinner();
	}

	/**
	 * Aggiorna il modello alla pressione del checkbox.
	 *
	 * @param value
	 *      Lo stato del checkbox
	 */
	private void setBoxChecked(boolean value) {
		finaleSettings.setEnabled(value);
	}

	/**
	 * Imposta una nuova lunghezza del finale da filo.
	 *
	 * @param newValue
	 *      Nuova lunghezza del finale da filo
	 */
	private void onPickerValue(int newValue) {
		// The extra length is the total minus the new length, truncated to int. For example, a
		// total of 150 and a new value of 40 give an extra of 110. The total is read before
		// setLength stores the new value.
		int extra = (int) (finaleSettings.getTotalLength() - newValue);
		finaleSettings.setExtra(extra);
		finaleSettings.setLength(newValue);
	}

	/**
	 * Imposta un nuovo diametro del filo.
	 *
	 * @param newIndex
	 *      Indice della nuova dimensione all'interno dell'array di diametri possibili
	 */
	private void onBarChanged(int newIndex) {
		// newIndex is the bar progress, which stays within 0..sizes.length-1 because of the bar
		// maximum.
		finaleSettings.getTable().setIndex(HookSizes.sizes[newIndex]);
		updateMeasureLabel();
		updateBreakLabel();
	}

	/**
	 * Imposta il tipo di filo specificato.
	 *
	 * @param value
	 *      Uno dei tipi di filo consentiti
	 */
	private void onTypeSelected(int value) {
		finaleSettings.getTable().setGroup(value);
		updateBreakLabel();
	}

	/** Ricava dal modello l'indice del diametro attuale all'interno dell'array degli spessori possibili. */
	private int findBarIndex() {
		// Arrays.binarySearch needs sizes sorted ascending and the current size present exactly.
		// Otherwise it returns a negative insertion point.
		return Arrays.binarySearch(HookSizes.sizes, finaleSettings.getTable().getIndex());
	}

	/** Inizializza il checkbox che abilita la presenza del finale da filo. */
	private void initCheckBox() {
		CheckBox chkEnable = (CheckBox) findViewById(ResourceIds.checkFinale);
		// An OnClickListener fires only on taps, so the setChecked call below does not write back
		// into the model.
		chkEnable.setOnClickListener(
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox boxClick = (CheckBox) v;
					setBoxChecked(boxClick.isChecked());
				}
			}
		);
		// In mode zero the checkbox is hidden and its state is not loaded.
		if (finaleSettings.isModeZero()) {
			chkEnable.setVisibility(View.GONE);
		} else {
			chkEnable.setVisibility(View.VISIBLE);
			chkEnable.setChecked(finaleSettings.isEnabled());
		}
	}

	/** Inizializza il controllo che mostra la lunghezza del finale di filo. */
	private void initPicker() {
		NumberPicker picker = (NumberPicker) findViewById(ResourceIds.pickerBracciolo);
		TextView labelP = (TextView) findViewById(ResourceIds.textLunghezzaBracciolo);
		// In mode zero the picker and its label are hidden, and no listener is attached.
		if (finaleSettings.isModeZero()) {
			labelP.setVisibility(View.GONE);
			picker.setVisibility(View.GONE);
		} else {
			labelP.setVisibility(View.VISIBLE);
			picker.setRappVisual(UnitUtil.getLengthFactor());
			picker.setVisibility(View.VISIBLE);
			picker.setMinimum(10);
			// The upper bound is the total length. With a non-negative total, a value within
			// bounds keeps the extra from onPickerValue at zero or above.
			picker.setMaximum((int) finaleSettings.getTotalLength());
			picker.setValue(finaleSettings.getLength());
			picker.setOnNumberPickerEvent(
				new PickerListener() {

					@Override
					public void onValueChanged(NumberPicker picker, Integer oldValue) {
						onPickerValue(picker.getValue());
					}
				}
			);
		}
	}

	/** Inizializza la barra del diametro del filo. */
	private void initSeekBar() {
		SeekBar bar = (SeekBar) findViewById(ResourceIds.seekMisuraFinale);
		// setMax comes before setProgress so the index is not clamped to an earlier maximum.
		bar.setMax(HookSizes.sizes.length - 1);
		bar.setProgress(findBarIndex());
		// The listener is attached after setProgress, so the initial index is not written back.
		// The measure label is refreshed explicitly at the end instead.
		bar.setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					onBarChanged(progress);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			}
		);
		updateMeasureLabel();
	}

	/** Inizializza la lista dei tipi di filo disponibili per il finale. */
	private void initTypeSpinner() {
		BaseSpinner spinType = (BaseSpinner) findViewById(ResourceIds.spinnerTipoFilo);
		// The values must be Integers 0..3, because TypeListener casts the selection back to
		// Integer.
		spinType.addItemWithSub(
			AppUtils.getLocalizedString("TIPO_FILO_RL"),
			AppUtils.getLocalizedString("DESCR_TIPO_FILO_RL"),
			new Integer(0)
		);
		spinType.addItemWithSub(
			AppUtils.getLocalizedString("TIPO_FILO_RM"),
			AppUtils.getLocalizedString("DESCR_TIPO_FILO_RM"),
			new Integer(1)
		);
		spinType.addItemWithSub(
			AppUtils.getLocalizedString("TIPO_FILO_RH"),
			AppUtils.getLocalizedString("DESCR_TIPO_FILO_RH"),
			new Integer(2)
		);
		spinType.addItemWithSub(
			AppUtils.getLocalizedString("TIPO_FILO_AC"),
			AppUtils.getLocalizedString("DESCR_TIPO_FILO_AC"),
			new Integer(3)
		);

		int lineType = finaleSettings.getTable().getGroup();
		spinType.setupAdapter(this, new TypeListener(), new Integer(lineType));
		updateBreakLabel();
	}

	/**
	 * Inizializza il titolo del menu compositivo.
	 * Imposta anche la didascalia del <code>NumberPicker</code> con l'unit&agrave; di lunghezza.
	 */
	private void initTitle() {
		TextView txtTitle = (TextView) findViewById(ResourceIds.textTitoloFinale);
		String strTitle = AppUtils.getLocalizedString("TIT_FINALE");
		// Modes one and two have their own titles. Any other mode keeps TIT_FINALE.
		if (finaleSettings.isModeOne()) {
			strTitle = AppUtils.getLocalizedString("TIT_BRACCIOLO1");
		}
		else if (finaleSettings.isModeTwo()) {
			strTitle = AppUtils.getLocalizedString("TIT_BRACCIOLO2");
		}
		txtTitle.setText(strTitle);

		// The label text is set even in mode zero, where initPicker later hides it.
		TextView labelP = (TextView) findViewById(ResourceIds.textLunghezzaBracciolo);
		labelP.setText(
			AppUtils.getLocalizedString("LUNGHEZZA_BRACCIOLO") + " (" + UnitUtil.getLengthUnit() + ")"
		);
	}

	/** Aggiorna il testo con la misura del finale */
	private void updateMeasureLabel() {
		if (measureLabel != null) {
			measureLabel.setText(
				AppUtils.getLocalizedString("MISURA_FINALE") + "  " + finaleSettings.getTable().getFormattedLabel()
			);
		}
	}

	/** Aggiorna il testo con il carico di rottura del filo */
	private void updateBreakLabel() {
		if (breakLabel != null) {
			breakLabel.setText(
				AppUtils.getLocalizedString("ROTTURA_FINALE") + "  " + finaleSettings.getTable().getValueLabel()
			);
		}
	}

	/**
	 * Entry point di {@code Activity}, chiamato quando il sistema crea la {@code Activity}.
	 *
	 * @param savedState
	 *      Il {@link Bundle} che contiene i dati, precedentemente salvati dal metodo
	 *      {@code onSaveInstanceState(Bundle)}, utilizzati per ricreare l'{@code Activity}.
	 */
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		AppUtils.logInfo("FinaleAct.onCreate() | Inizio");
		try {
			loadConfig();
			keepScreenOn();
		} catch (Exception e) {
			// If loading fails, the activity closes and keepScreenOn is skipped.
			finish();
		}
		AppUtils.logInfo("FinaleAct.onCreate() | Fine");
	}
}
