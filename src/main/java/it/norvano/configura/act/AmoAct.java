package it.norvano.configura.act;

import app.controls.ReelSettings;
import app.fishing.FloatShape;
import app.fishing.HookCount;
import app.fishing.HookShape;
import app.fishing.LengthClass;
import app.fishing.LureSize;
import app.fishing.MetalColor;
import app.game.GameState;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui2.BaseConfigActivity;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import it.norvano.base.spinner.BaseSpinner;

/**
 * Attività di configurazione dell'amo.
 * Fornisce l'interfaccia per la scelta della misura e delle caratteristiche dell'amo.
 */
public class AmoAct extends BaseConfigActivity {

	/** Il modello di configurazione do lavoro */
	private ReelSettings amoSettings = null;

	/** Riferimento al controllo che mostra la misura dell'amo */
	private TextView measureLabel = null;

	private void setupEmpty() {
	}

	/** Aggiorna il testo con la misura dell'amo */
	private void updateMeasureLabel() {
		if (measureLabel != null) {
			measureLabel.setText(
				AppUtils.getLocalizedString("MISURA_AMO") + "  " + amoSettings.getLabel());
		}
	}

	/** Carica il modello e inizializza tutti i controlli della GUI */
	private void loadConfig() {
		// setContentView must run before any findViewById below, and amoSettings must be loaded
		// before the init methods, since every one of them reads it. An exception thrown here is
		// caught in onCreate, which closes the activity.
		setContentView(LayoutIds.layoutAmo);
		amoSettings = GameState.getInstance().getEditedHook();
		// Assigned before initMisuraSeekBar, which refreshes this label at its end. If the layout
		// has no such view, findViewById returns null and updateMeasureLabel skips the text.
		measureLabel = (TextView) findViewById(ResourceIds.textMisuraAmo);
		initMisuraSeekBar();
		initFiloSpinner();
		initGamboSpinner();
		initCurvaSpinner();
		initPuntaSpinner();
		initArdiglioneSpinner();
		initColoreSpinner();
		setupEmpty();
	}

	/**
	 * Imposta lo stile di ardiglione.
	 *
	 * @param enumLure
	 *      Stile di ardiglione dal menu compositivo
	 */
	private void setArdiglione(LureSize enumLure) {
		amoSettings.setBarb(enumLure);
	}

	/**
	 * Imposta il colore del metallo.
	 *
	 * @param enumColor
	 *      Il colore del metallo dal menu compositivo
	 */
	private void setColore(MetalColor enumColor) {
		amoSettings.setColor(enumColor);
	}

	/**
	 * Imposta la curvatura dell'amo.
	 *
	 * @param enumShape
	 *      La curvatura dell'amo dal menu compositivo
	 */
	private void setCurva(FloatShape enumShape) {
		amoSettings.setBend(enumShape);
	}

	/**
	 * Imposta il filo dell'amo dal menu compositivo.
	 *
	 * @param size
	 *      Il filo dell'amo
	 */
	private void setFilo(HookCount size) {
		amoSettings.setFine(size);
	}

	/**
	 * Imposta la lunghezza del gambo dell'amo dal menu compositivo.
	 *
	 * @param enumLength
	 *      Lunghezza del gambo dell'amo
	 */
	private void setGambo(LengthClass enumLength) {
		amoSettings.setShank(enumLength);
	}

	/**
	 * Imposta la curvatura della punta.
	 *
	 * @param enumShape
	 *      Curvatura della punta dell'amo dal menu compositivo
	 */
	private void setPunta(HookShape enumShape) {
		amoSettings.setPoint(enumShape);
	}

	/**
	 * Imposta la nuova misura dell'amo e aggiorna il testo della misura.
	 *
	 * @param newValue
	 *      Misura dell'amo calcolata dal <code>SeekBar</code>
	 */
	private void onMisuraChanged(int newValue) {
		// The model is updated first so the label reads the new measure.
		amoSettings.setSize(newValue);
		updateMeasureLabel();
	}

	/**
	 * Inizializza la <code>SeekBar</code> che imposta la misura dell'amo.
	 * La posizione della barra corrisponde alla misura spostata di 7, quindi la misura va da -7 a 24.
	 */
	private void initMisuraSeekBar() {
		SeekBar bar = (SeekBar) findViewById(ResourceIds.seekMisuraAmo);
		// The bar runs 0..31 and the measure is the progress minus 7, so the range is -7..24. For
		// example, a stored 3 gives progress 10, and progress 0 gives -7. setMax comes before
		// setProgress so the progress is not clamped to an earlier maximum.
		bar.setMax(31);
		// The stored measure must lie in -7..24, or SeekBar clamps the progress into 0..31 and the
		// bar no longer matches the model.
		bar.setProgress(amoSettings.getSize() + 7);
		// The listener is attached after setProgress, so the initial positioning does not write
		// back through onMisuraChanged. This is why the label is refreshed explicitly at the end.
		bar.setOnSeekBarChangeListener(
			new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					int minval = 7;
					// Fires for user drags and programmatic changes alike, since fromUser is
					// ignored. Any later setProgress also rewrites the stored measure.
					onMisuraChanged(progress - minval);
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

	/** Inizializza la scelta della curvatura. */
	private void initCurvaSpinner() {
		BaseSpinner spinCurva = (BaseSpinner) findViewById(ResourceIds.spinnerCurvaAmo);
		// Every value added here must be a FloatShape, because CurvaListener casts the selected
		// value back to that type.
		spinCurva.addItem(
			AppUtils.getLocalizedString("CURVA_AMO_CRYSTAL"),
			FloatShape.crystal
		);
		spinCurva.addItem(
			AppUtils.getLocalizedString("CURVA_AMO_ROTONDA"),
			FloatShape.rotonda
		);
		spinCurva.addItem(
			AppUtils.getLocalizedString("CURVA_AMO_AMPIA"),
			FloatShape.ampia
		);
		// This getter must be the counterpart of setCrystal used by setCurva. Otherwise the
		// spinner starts from a different field than the one it writes.
		FloatShape enumShape = amoSettings.getBend();
		spinCurva.setupAdapter(this, new CurvaListener(), enumShape);
	}

	/** Listener per l'impostazione della curvatura dalla UI */
	public class CurvaListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			FloatShape enumShape = (FloatShape) BaseSpinner.getItemValue(parent, position);
			setCurva(enumShape);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Inizializza la scelta del filo dell'amo. */
	private void initFiloSpinner() {
		BaseSpinner spinFilo = (BaseSpinner) findViewById(ResourceIds.spinnerFiloAmo);
		spinFilo.addItem(AppUtils.getLocalizedString("FILO_AMO_FINE"), HookCount.fine);
		spinFilo.addItem(AppUtils.getLocalizedString("FILO_AMO_DOPPIO"), HookCount.doppio);

		// Read through getFine, the counterpart of setFine used by setFilo.
		HookCount enumCount = amoSettings.getFine();
		spinFilo.setupAdapter(this, new FiloListener(), enumCount);
	}

	/** Listener per l'impostazione del filo dell'amo dalla UI */
	public class FiloListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			HookCount enumCount = (HookCount) BaseSpinner.getItemValue(parent, position);
			setFilo(enumCount);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Inizializza la scelta della lunghezza del gambo dell'amo. */
	private void initGamboSpinner() {
		BaseSpinner spinGambo = (BaseSpinner) findViewById(ResourceIds.spinnerGamboAmo);
		spinGambo.addItem(AppUtils.getLocalizedString("GAMBO_AMO_CORTO"), LengthClass.corto);
		spinGambo.addItem(AppUtils.getLocalizedString("GAMBO_AMO_MEDIO"), LengthClass.medio);
		spinGambo.addItem(AppUtils.getLocalizedString("GAMBO_AMO_LUNGO"), LengthClass.lungo);

		// Read through getShank, the counterpart of setShank used by setGambo.
		LengthClass enumLength = amoSettings.getShank();
		spinGambo.setupAdapter(this, new GamboListener(), enumLength);
	}

	/** Listener per l'impostazione della lunghezza del gambo dell'amo dalla UI */
	public class GamboListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			LengthClass enumLength = (LengthClass) BaseSpinner.getItemValue(parent, position);
			setGambo(enumLength);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Inizializza la scelta della curvatura della punta. */
	private void initPuntaSpinner() {
		BaseSpinner spinPunta = (BaseSpinner) findViewById(ResourceIds.spinnerPuntaAmo);
		spinPunta.addItem(
			AppUtils.getLocalizedString("PUNTA_AMO_RIENTRANTE"),
			HookShape.rientrante
		);
		spinPunta.addItem(
			AppUtils.getLocalizedString("PUNTA_AMO_DRITTA"),
			HookShape.dritta
		);
		spinPunta.addItem(
			AppUtils.getLocalizedString("PUNTA_AMO_STORTA"),
			HookShape.storta
		);

		// Read through getPoint, the counterpart of setPoint used by setPunta.
		HookShape enumShape = amoSettings.getPoint();
		spinPunta.setupAdapter(this, new PuntaListener(), enumShape);
	}

	/** Listener per l'impostazione della punta dell'amo dalla UI */
	public class PuntaListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			HookShape enumShape = (HookShape) BaseSpinner.getItemValue(parent, position);
			setPunta(enumShape);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Inizializza la scelta del ardiglione. */
	private void initArdiglioneSpinner() {
		BaseSpinner spinArdiglione = (BaseSpinner) findViewById(ResourceIds.spinnerArdiglioneAmo);
		spinArdiglione.addItem(
			AppUtils.getLocalizedString("ARDIGLIONE_AMO_PICCOLO"),
			LureSize.piccolo
		);
		spinArdiglione.addItem(
			AppUtils.getLocalizedString("ARDIGLIONE_AMO_MICRO"),
			LureSize.micro
		);

		// Read through getBarb, the counterpart of setBarb used by setArdiglione.
		LureSize enumLure = amoSettings.getBarb();
		spinArdiglione.setupAdapter(this, new ArdiglioneListener(), enumLure);
	}

	/** Listener per l'impostazione del ardiglione dell'amo dalla UI */
	public class ArdiglioneListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			LureSize enumLure = (LureSize) BaseSpinner.getItemValue(parent, position);
			setArdiglione(enumLure);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Inizializza la scelta del colore metallo dell'amo. */
	private void initColoreSpinner() {
		BaseSpinner spinColore = (BaseSpinner) findViewById(ResourceIds.spinnerColoreAmo);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_AMO_GRIGIO"),
			MetalColor.grigio
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_AMO_BRONZO"),
			MetalColor.bronzo
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_AMO_BRUNITO"),
			MetalColor.brunito
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_AMO_ROSSO"),
			MetalColor.rosso
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_AMO_DORATO"),
			MetalColor.dorato
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_AMO_VERDE"),
			MetalColor.verde
		);

		// Read through getColor, the counterpart of setColor used by setColore.
		MetalColor enumColor = amoSettings.getColor();
		spinColore.setupAdapter(this, new ColoreListener(), enumColor);
	}

	/** Listener per l'impostazione del colore metallo dell'amo dalla UI. */
	public class ColoreListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			MetalColor enumColor = (MetalColor) BaseSpinner.getItemValue(parent, position);
			setColore(enumColor);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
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
		AppUtils.logInfo("AmoAct.onCreate() | Inizio");
		try {
			loadConfig();
			keepScreenOn();
		} catch (Exception e) {
			// If loading fails, the activity closes and keepScreenOn is skipped. The end-of-create
			// log line still runs.
			finish();
		}
		AppUtils.logInfo("AmoAct.onCreate() | Fine");
	}
}
