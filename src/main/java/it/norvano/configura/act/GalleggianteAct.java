package it.norvano.configura.act;

import app.controls.FloatingControl;
import app.db.DataHelper;
import app.fishing.SinkerWeights;
import app.fishing.SpeedLevel;
import app.game.GameState;
import app.model.record.FloatingRecord;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui.PickerListener;
import app.ui2.BaseConfigActivity;
import app.util.AppUtils;
import app.util.UnitUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import it.norvano.base.spinner.BaseSpinner;
import it.norvano.control.NumberPicker;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Attività di configurazione del galleggiante.
 * Fornisce l'interfaccia per la scelta dello stopper scorrevole e per la scelta del suo peso.
 */
public class GalleggianteAct extends BaseConfigActivity {

	/** Il modello di configurazione */
	private FloatingControl galleggianteSettings = null;

	/** Riferimento al controllo che mostra il peso del galleggiante */
	private TextView weightLabel = null;

	/** {@link AdapterView.OnItemSelectedListener} che imposta il tipo di scorrevole */
	public class TypeListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			SinkerWeights.SinkerMode enumMode =
				(SinkerWeights.SinkerMode) BaseSpinner.getItemValue(parent, position);
			setSlideType(enumMode);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** {@link AdapterView.OnItemSelectedListener} che imposta il tipo di montatura */
	public class RigListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			FloatingRecord rigType = (FloatingRecord) BaseSpinner.getItemValue(parent, position);
			onRigSelected(rigType.getName());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Carica il modello e inizializza tutti i controlli della GUI */
	private void loadConfig() {
		// weightLabel is assigned before initSeekBar, which refreshes it. The layout and the model
		// must be in place before any init method runs.
		setContentView(LayoutIds.layoutGalleggiante);
		galleggianteSettings = GameState.getInstance().getWorld().getFloat();
		weightLabel = (TextView) findViewById(ResourceIds.textPesoGall);
		initStopperLabel();
		initRigSpinner();
		initSeekBar();
		initTypeSpinner();
		initPicker();
	}

	/** Costruisce il testo con la correnti per il tipo di montatura */
	private String buildRigLabel(FloatingRecord rigRecord) {
		// Returns an empty string when galleggianteSettings is null.
		String labelConstruct = "";
		if (galleggianteSettings != null) {
			// GALLEGGIANTE_VOID, the key CannaAct sets for spinning and fixed rods, shows the
			// bottom-current text instead of a speed parsed from the record.
			if (!rigRecord.getName().equals("GALLEGGIANTE_VOID")) {
				labelConstruct = galleggianteSettings.describeSpeed(
					SpeedLevel.parse(rigRecord.getCurrent())
				);
			}
			else {
				labelConstruct = AppUtils.getLocalizedString("CORR_GAL_FONDO");
			}
		}
		return labelConstruct;
	}

	/**
	 * Imposta un nuovo stile del galleggiante scorrevole.
	 *
	 * @param sinkerMode
	 *      Il tipo di slide
	 */
	private void setSlideType(SinkerWeights.SinkerMode sinkerMode) {
		// The mode is stored before isScrolling is queried, so the picker's enabled state follows
		// the new mode.
		galleggianteSettings.setMode(sinkerMode);
		GameState.getInstance().getWorld().resetLine();
		NumberPicker picker = (NumberPicker) findViewById(ResourceIds.pickerStopper);
		picker.setEnabled(galleggianteSettings.isScrolling());
	}

	/**
	 * Imposta un nuovo peso del galleggiante.
	 *
	 * @param newIndex
	 *      Il nuovo indice per l'array dei pesi possibili
	 */
	private void onBarChanged(int newIndex) {
		// newIndex stays within 0..weights.length-1 because the bar maximum is length-1.
		galleggianteSettings.setLevel(SinkerWeights.weights[newIndex]);
		updateWeightLabel();
		GameState.getInstance().getWorld().resetLine();
	}

	/**
	 * Imposta una nuova lunghezza dello stopper scorrevole.
	 *
	 * @param newValue
	 *      La nuova distanza dello scorrevole dalla bacchetta
	 */
	private void onPickerValue(int newValue) {
		galleggianteSettings.setOffset(newValue);
		// The line is rebuilt after every stopper change.
		GameState.getInstance().getWorld().resetLine();
	}

	/**
	 * Imposta la nuova montatura del galleggiante.
	 *
	 * @param rigSystem
	 *      Il tipo di montatura scelto dall'utente
	 */
	private void onRigSelected(String rigSystem) {
		// The key is set first, then the line is reset. The type spinner is resynced to the speed
		// mode of the new rig, and the weight label is refreshed.
		galleggianteSettings.setKey(rigSystem);
		GameState.getInstance().getWorld().resetLine();
		refreshTypeSpinner();
		updateWeightLabel();
	}

	/** Aggiorna il tipo di scorrevole dopo il cambio di montatura */
	private void refreshTypeSpinner() {
		BaseSpinner spinType = (BaseSpinner) findViewById(ResourceIds.spinnerTipoGall);
		spinType.selectPosition(
			spinType.indexOfValue(galleggianteSettings.getSpeedMode())
		);
	}

	/** Ricava dal modello l'indice del peso attuale all'interno dell'array dei pesi possibili. */
	private int findBarIndex() {
		// Arrays.binarySearch needs weights sorted ascending and the current level present
		// exactly. Otherwise it returns a negative insertion point.
		return Arrays.binarySearch(SinkerWeights.weights, galleggianteSettings.getLevel());
	}

	/** Inizializza il controllo dello stopper scorrevole di questo menu compositivo. */
	private void initPicker() {
		NumberPicker picker = (NumberPicker) findViewById(ResourceIds.pickerStopper);
		picker.setRappVisual(UnitUtil.getLengthFactor());
		// Both picker bounds come from the model rather than fixed numbers.
		picker.setMinimum(galleggianteSettings.getId());
		picker.setMaximum(galleggianteSettings.getMaxLimit());
		picker.setValue(galleggianteSettings.getOffset());
		picker.setOnNumberPickerEvent(
			new PickerListener() {

				@Override
				public void onValueChanged(NumberPicker picker, Integer oldValue) {
					onPickerValue(picker.getValue());
				}
			}
		);
	}

	/** Inizializza la barra del peso del galleggiante. */
	private void initSeekBar() {
		SeekBar bar = (SeekBar) findViewById(ResourceIds.seekPesoGall);
		// setMax comes before setProgress so the index is not clamped to an earlier maximum.
		bar.setMax(SinkerWeights.weights.length - 1);
		bar.setProgress(findBarIndex());
		// The listener is attached after setProgress, so the initial index causes no write or line
		// reset. The weight label is refreshed explicitly below.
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
		updateWeightLabel();
	}

	/** Inizializza la lista delle montature del galleggiante. */
	private void initRigSpinner() {
		BaseSpinner spinRig = (BaseSpinner) findViewById(ResourceIds.spinnerGalleggiante);
		DataHelper dataHelper = new DataHelper(this);
		// Hashtable enumeration order is unspecified, so the order of rigs in the list is not
		// fixed.
		Hashtable floatHash = dataHelper.loadFloats();
		Enumeration floatKeys = floatHash.keys();
		FloatingRecord floatRig = null;
		while (floatKeys.hasMoreElements()) {
			String rigType = (String) floatKeys.nextElement();
			FloatingRecord floatRecord = (FloatingRecord) floatHash.get(rigType);
			// The item value is the whole record, and RigListener reads its name. The icon tag is
			// the district followed by "_small".
			spinRig.addItemWithSubAndTag(
				AppUtils.getLocalizedString(floatRecord.getName()),
				buildRigLabel(floatRecord),
				floatRecord,
				floatRecord.getImage() + "_small"
			);
			// floatRig stays null when the key is null or matches no hashtable key.
			if (galleggianteSettings.getKey() != null) {
				if (galleggianteSettings.getKey().equals(rigType)) {
					floatRig = floatRecord;
				}
			}
		}
		spinRig.setupAdapter(this, new RigListener(), floatRig);
		spinRig.setShowIcona(true);
	}

	/** Inizializza il tipo di scorrevole per il galleggiante. */
	private void initTypeSpinner() {
		BaseSpinner spinType = (BaseSpinner) findViewById(ResourceIds.spinnerTipoGall);
		spinType.addItem(
			AppUtils.getLocalizedString("TIPO_GAL_FISSO"),
			SinkerWeights.SinkerMode.fisso
		);
		spinType.addItem(
			AppUtils.getLocalizedString("TIPO_GAL_SCORREVOLE"),
			SinkerWeights.SinkerMode.scorrevole
		);

		SinkerWeights.SinkerMode typeMode = galleggianteSettings.getSpeedMode();
		spinType.setupAdapter(this, new TypeListener(), typeMode);
	}

	/**
	 * Imposta il titolo per il {@link NumberPicker} che mostra il delta galleggiante-stopper.
	 * Il testo {@code STOPPER_GALL} viene seguito dall'unit&agrave; di lunghezza fra parentesi.
	 */
	private void initStopperLabel() {
		TextView labelP = (TextView) findViewById(ResourceIds.textStopper);
		labelP.setText(
			AppUtils.getLocalizedString("STOPPER_GALL") + " (" + UnitUtil.getLengthUnit() + ")"
		);
	}

	/** Aggiorna il testo con il peso del galleggiante */
	private void updateWeightLabel() {
		if (weightLabel != null) {
			weightLabel.setText(AppUtils.getLocalizedString("PESO_GALL") + "  " + galleggianteSettings.formatLevel());
		}
	}

	/**
	 * Entry point di {@code Activity}, chiamato quando il sistema crea la {@code Activity}.
	 *
	 * @param savedState
	 *      Il {@link Bundle} che contiene i dati, precedentemente salvati dal metodo
	 *      {@code onSaveInstanceState(Bundle)}, utilizzati per ricreare l'{@code Activity}
	 */
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		AppUtils.logInfo("GalleggianteAct.onCreate() | Inizio");
		try {
			loadConfig();
			keepScreenOn();
		} catch (Exception e) {
			// If loading fails, the activity closes and keepScreenOn is skipped.
			finish();
		}
		AppUtils.logInfo("GalleggianteAct.onCreate() | Fine");
	}
}
