package it.norvano.configura.act;

import app.controls.FightController;
import app.controls.RodSettings;
import app.fishing.LineSizes;
import app.game.GameState;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.ui2.BaseConfigActivity;
import app.util.AppUtils;
import app.util.UnitUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import it.norvano.base.spinner.BaseSpinner;

/**
 * Attivit&agrave; di configurazione della canna.
 */
public class CannaAct extends BaseConfigActivity {

	/** Il modello di configurazione */
	private RodSettings cannaSettings = null;

	/**
	 * Carica il modello e inizializza gli spinner.
	 */
	private void loadConfig() {
		// The layout must be set before the spinners look up their views, and cannaSettings must
		// be loaded before the init methods read it.
		setContentView(LayoutIds.layoutCanna);
		cannaSettings = GameState.getInstance().getWorld().getRod();
		initLengthSpinner();
		initTypeSpinner();
		initColoreSpinner();
	}

	/**
	 * Imposta una nuova lunghezza della canna.
	 *
	 * @param newLength
	 *      La nuova lunghezza della canna
	 */
	private void onLengthChanged(float newLength) {
		cannaSettings.setLength(newLength);
		if (cannaSettings.isTypeFissa()) {
			GameState.getInstance().getWorld().getMainLine().layoutBands(cannaSettings.getLengthInt(), true);
		}
		else {
			GameState.getInstance().getWorld().getMainLine().layoutBands(cannaSettings.getLengthInt(), true);
		}
		// The line is rebuilt last, after both the rod length and the spool line length hold the
		// new value.
		GameState.getInstance().getWorld().resetLine();
	}

	/**
	 * Imposta il colore dagli elementi del menu compositivo.
	 *
	 * @param enumColor
	 *      Il colore della canna dal menu compositivo
	 */
	private void setColore(LineSizes.SpoolColor enumColor) {
		cannaSettings.setMaterial(enumColor);
	}

	/**
	 * Imposta un nuovo tipo di canna.
	 *
	 * @param value
	 *      Uno dei tipi di canna (0 fissa, 1 bolognese, 2 bolentino, 3 spinning)
	 */
	private void onTypeChanged(int value) {
		FightController fightManager = GameState.getInstance().getWorld();
		// Must be computed before setType, or the comparison would always be false.
		boolean isNew = (value != cannaSettings.getType());
		cannaSettings.setType(value);
		// Spinning disables both rods. The float is saved and replaced by GALLEGGIANTE_VOID only
		// on a real change of type, so selecting the same type again leaves it as it is.
		if (cannaSettings.isTypeSpinning()) {
			fightManager.getMainLine().getFirstBand().setEnabled(false);
			fightManager.getMainLine().getSecondBand().setEnabled(false);
			if (isNew) {
				fightManager.getFloat().saveDefault(this);
				fightManager.getFloat().setKey("GALLEGGIANTE_VOID");
			}
		}
		else {
			if (cannaSettings.isTypeBolentino()) {
				if (isNew) {
					fightManager.getFloat().saveDefault(this);
					fightManager.getFloat().setKey("GALLEGGIANTE_VOID");
				}
			}
			else {
				// The remaining types restore the saved float only when the type actually changes.
				if (isNew) {
					fightManager.getFloat().loadDefault(this);
				}
			}
		}
		// Runs for every type, so the spinning flag always follows the current type. The line is
		// reset last.
		fightManager.getBaits().setSpinning(cannaSettings.isTypeSpinning(), this);
		fightManager.resetLine();
	}

	/** Inizializza la scelta del colore della canna */
	private void initColoreSpinner() {
		BaseSpinner spinColore = (BaseSpinner) findViewById(ResourceIds.spinnerColoreCanna);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_CANNA_GRIGIO_C"),
			LineSizes.SpoolColor.grigio_c
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_CANNA_GRIGIO_S"),
			LineSizes.SpoolColor.grigio_s
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_CANNA_ARANCIO"),
			LineSizes.SpoolColor.arancio
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_CANNA_ROSSO"),
			LineSizes.SpoolColor.rosso
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_CANNA_BLU"),
			LineSizes.SpoolColor.blu
		);
		spinColore.addItem(
			AppUtils.getLocalizedString("COLORE_CANNA_VERDE"),
			LineSizes.SpoolColor.verde
		);

		LineSizes.SpoolColor enumColor = cannaSettings.getMaterial();
		spinColore.setupAdapter(this, new ColoreListener(), enumColor);
	}

	/** Listener per l'impostazione del colore della canna da UI */
	public class ColoreListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			LineSizes.SpoolColor enumColor = (LineSizes.SpoolColor) BaseSpinner.getItemValue(parent, position);
			setColore(enumColor);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/** Imposta la lunghezza della canna */
	private void initLengthSpinner() {
		BaseSpinner spinLength = (BaseSpinner) findViewById(ResourceIds.spinnerLunghezzaCanna);
		String strMeters = UnitUtil.getLongUnit();
		// Thirteen lengths from 300 to 900 in steps of 50. The values must be Integers, because
		// LengthListener casts them back to Integer.
		spinLength.addItem(UnitUtil.formatMeters(300.0F) + strMeters, 300);
		spinLength.addItem(UnitUtil.formatMeters(350.0F) + strMeters, 350);
		spinLength.addItem(UnitUtil.formatMeters(400.0F) + strMeters, 400);
		spinLength.addItem(UnitUtil.formatMeters(450.0F) + strMeters, 450);
		spinLength.addItem(UnitUtil.formatMeters(500.0F) + strMeters, 500);
		spinLength.addItem(UnitUtil.formatMeters(550.0F) + strMeters, 550);
		spinLength.addItem(UnitUtil.formatMeters(600.0F) + strMeters, 600);
		spinLength.addItem(UnitUtil.formatMeters(650.0F) + strMeters, 650);
		spinLength.addItem(UnitUtil.formatMeters(700.0F) + strMeters, 700);
		spinLength.addItem(UnitUtil.formatMeters(750.0F) + strMeters, 750);
		spinLength.addItem(UnitUtil.formatMeters(800.0F) + strMeters, 800);
		spinLength.addItem(UnitUtil.formatMeters(850.0F) + strMeters, 850);
		spinLength.addItem(UnitUtil.formatMeters(900.0F) + strMeters, 900);

		// Boxed to Integer so it has the same type as the item values added above.
		Integer intLength = cannaSettings.getLengthInt();
		spinLength.setupAdapter(this, new LengthListener(), intLength);
	}

	/** Listener per l'impostazione della lunghezza canna da UI */
	public class LengthListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Integer intLength = (Integer) BaseSpinner.getItemValue(parent, position);
			onLengthChanged(intLength.floatValue());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** Imposta il tipo di canna */
	private void initTypeSpinner() {
		BaseSpinner spinType = (BaseSpinner) findViewById(ResourceIds.spinnerTipoCanna);
		// The values 0..3 must stay in step with the type codes compared with getType and the
		// isType checks in onTypeChanged.
		spinType.addItem(AppUtils.getLocalizedString("TIPO_CANNA_FISSA"), 0);
		spinType.addItem(AppUtils.getLocalizedString("TIPO_CANNA_BOLOGNESE"), 1);
		spinType.addItem(AppUtils.getLocalizedString("TIPO_CANNA_BOLENTINO"), 2);
		spinType.addItem(AppUtils.getLocalizedString("TIPO_CANNA_SPINNING"), 3);

		Integer intType = cannaSettings.getType();
		spinType.setupAdapter(this, new TypeListener(), intType);
	}

	/** Listener per l'impostazione del tipo di canna dalla UI */
	public class TypeListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Integer intType = (Integer) BaseSpinner.getItemValue(parent, position);
			onTypeChanged(intType);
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
		AppUtils.logInfo("CannaAct.onCreate() | Inizio");
		try {
			loadConfig();
			keepScreenOn();
		} catch (Exception e) {
			finish();
		}
		AppUtils.logInfo("CannaAct.onCreate() | Fine");
	}
}
