/*
 * Edits one user fishing place held in the `luogo` record, which is restored from saved state,
 * loaded from the database by the "id" extra, or created with defaults when no id is given. Each
 * `onResume` rebuilds the whole layout: the spinners and seek bars are filled from the record's
 * fields, and their listeners write each choice straight back into that same record and refresh
 * the depth labels. Changing the water type rebuilds the fish presence list, so the two spinners
 * stay consistent. Tapping the image picks a document, saving copies that image into a full and a
 * small JPEG named after the record key, and deleting removes those files and the record. `luogo`
 * must be non-null before any setup method runs, because every one of them reads it.
 */
package it.norvano.luoghi;

import app.fishing.BottomType;
import app.fishing.HandSide;
import app.fishing.RetrieveSpeed;
import app.fishing.SpeedLevel;
import app.fishing.SpeedMode;
import app.fishing.WaterBody;
import app.fishing.WaterClarity;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import ui.NameInputDialog;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import it.norvano.base.spinner.BaseSpinner;

import app.util.AppUtils;
import app.util.BitmapUtil;
import app.util.QuotaUtil;
import app.util.UnitUtil;

import app.ui2.BaseActivity;

import app.db.SaveHelper;
import app.db.tables.UserPlaceRecord;

public class LuoghiUtenteAct extends BaseActivity {

    /**
     * The record being edited, shared by every setup, listener and apply method. It is null until
     * `loadLuogo` runs or `onCreate` restores it, and a null key inside it marks a place not yet
     * stored.
     */
    private UserPlaceRecord luogo = null;
    /**
     * Set in `setupUi`. The label update methods check it for null because they are reached
     * through the depth bar setup.
     */
    private TextView depthLabel = null;
    private TextView maxDepthLabel = null;
    private TextView nameView = null;

    /**
     * `setContentView` comes first because every `findViewById` below needs the inflated layout,
     * and `nameView` must be found before `setupNameField` uses it. The buttons are wired
     * separately in `setupButtons`, so the `onActivityResult` path that calls this method leaves
     * them unwired.
     */
    private void setupUi() {
        setContentView( LayoutIds.luoghiUtente);
        this.depthLabel = (TextView) findViewById(ResourceIds.bottomDepthText );
        this.maxDepthLabel = (TextView) findViewById(ResourceIds.maxDepthText );
        this.nameView = (TextView) findViewById(ResourceIds.placeNameText );
        setupNameField();
        setupImageButton();
        setupWaterTypeSpinner();
        setupSpeedSpinner();
        setupSideSpinner();
        setupBottomTypeSpinner();
        setupClaritySpinner();
        setupBottomDepthBar();
        setupMaxDepthBar();
        setupWavesSpinner();
        setupFishSpeciesSpinner();
    }

    /**
     * The request code 1 used here is the one `onActivityResult` checks. Any failure to start the
     * picker is swallowed, so the tap simply does nothing.
     */
    private void setupImageButton() {
        final ImageView btn = (ImageView) findViewById(ResourceIds.placeImage );
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 1);
                } catch(final Exception ee) {}
            }
        });
        // Shows the record's current image, or the placeholder, as soon as the view is wired.
        loadLuogoImage();
    }

    /**
     * With an "id" extra, the record is read through `SaveHelper`. Otherwise a new record with a
     * null key is built from fixed positional defaults: the null key disables delete and makes
     * `saveLuogo` check the quota and assign a key.
     */
    private void loadLuogo() {
        final Bundle extras = getIntent().getExtras();
        final String id = (extras != null) ? extras.getString("id") : null;

        if( id != null) {
            this.luogo = (UserPlaceRecord) (new SaveHelper(LuoghiUtenteAct.this).findLuogo(id));
        } else {
            final String nome = AppUtils.getLocalizedString("NOME_LUOGO");
            this.luogo = new UserPlaceRecord( null, nome, "not used",
                    "lago", "nonDefinita", "lenta", "normale", "destra", "sassi", "limpida", 100, 10, 40, "00000000000000000000000000000000", "00000000000000000000000000000000",
                    "lago", "luogo_void", "luogo_void", "U", "S");
        }
    }

    /**
     * Six positions from 0 to 5 map to val*10+20 metres, i.e. 20, 30 and so on up to 70. The start
     * position inverts this with integer division: 40 gives (40-20)/10 = 2, and 45 also gives 2.
     */
    private void setupMaxDepthBar() {
        final SeekBar seek = (SeekBar) findViewById(ResourceIds.maxDepthSeek );
        seek.setMax( 5);
        seek.setProgress(( luogo.getMaxMetersRounded() - 20) / 10);
        // The listener is attached after `setProgress`, so placing the bar at its start position
        // does not overwrite the stored value.
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch( SeekBar seek) {}
            public void onStopTrackingTouch( SeekBar seek) {}

            public void onProgressChanged(SeekBar seek, int val, boolean fromUser) {
                setMaxDepth((val * 10) + 20);
            }
        });
        updateMaxDepthLabel();
    }

    /**
     * One hundred positions from 0 to 99 map to val*50+50, so from 50 to 5000 in steps of 50,
     * stored unscaled as the depth. The start position truncates: a depth of 320 gives (320-50)/50
     * = 5, and the stored 320 stays until the bar is moved, which then writes 300.
     */
    private void setupBottomDepthBar() {
        final int depth = luogo.getDepth() - 50;
        final SeekBar seek = (SeekBar) findViewById(ResourceIds.bottomDepthSeek );
        seek.setMax( 99);
        seek.setProgress( depth / 50);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch( SeekBar seek) {}
            public void onStopTrackingTouch( SeekBar seek) {}

            public void onProgressChanged(SeekBar seek, int val, boolean fromUser) {
                setBottomDepth((val * 50) + 50);
            }
        });
        updateBottomDepthLabel();
    }

    /**
     * The record stores clarity as text, so `WaterClarity.parse` turns it back into the spinner
     * value, and `ClarityListener` writes the chosen value's `toString` back.
     */
    private void setupClaritySpinner() {
        final BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.claritySpinner );
        spinner.addItem(AppUtils.getLocalizedString("LIMPIDA"), WaterClarity.limpida );
        spinner.addItem(AppUtils.getLocalizedString("TORBIDA"), WaterClarity.torbida );
        spinner.addItem(AppUtils.getLocalizedString("TUTTE"), WaterClarity.tutte );
        final WaterClarity clarity = WaterClarity.parse(luogo.getWater());
        spinner.setupAdapter( this, new ClarityListener(), clarity);
    }

    private void setupSpeedSpinner() {
        final BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.speedSpinner );
        spinner.addItem(AppUtils.getLocalizedString("FERMA"), SpeedMode.ferma );
        spinner.addItem(AppUtils.getLocalizedString("LENTISSIMA"), SpeedMode.lentissima );
        spinner.addItem(AppUtils.getLocalizedString("MOLTO_LENTA"), SpeedMode.moltoLenta );
        spinner.addItem(AppUtils.getLocalizedString("LENTA"), SpeedMode.lenta );
        spinner.addItem(AppUtils.getLocalizedString("MEDIA"), SpeedMode.media );
        spinner.addItem(AppUtils.getLocalizedString("VELOCE"), SpeedMode.veloce );
        // The value is stored in two separate fields but the spinner combines both.
        final SpeedMode speed = SpeedMode.combine( SpeedLevel.parse(luogo.getCurrent()), RetrieveSpeed.parse(luogo.getSlowness()));
        spinner.setupAdapter( this, new SpeedListener(), speed);
    }

    /**
     * Uses the spinner with the `fishKeptSpinner` id and stores the raw codes "S" and "N" as the
     * record's waves flag. The current flag string selects the item.
     */
    private void setupWavesSpinner() {
        final BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.fishKeptSpinner );
        spinner.addItem(AppUtils.getLocalizedString("SI"),"S" );
        spinner.addItem(AppUtils.getLocalizedString("NO"),"N" );
        spinner.setupAdapter( this, new WavesListener(), luogo.getFlagWaves());
    }

    private void setupBottomTypeSpinner() {
        final BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.bottomSpinner );
        spinner.addItem(AppUtils.getLocalizedString("ERBA"), BottomType.erba );
        spinner.addItem(AppUtils.getLocalizedString("SABBIA"), BottomType.sabbia );
        spinner.addItem(AppUtils.getLocalizedString("FANGO"), BottomType.fango );
        spinner.addItem(AppUtils.getLocalizedString("GHIAIA"), BottomType.ghiaia );
        spinner.addItem(AppUtils.getLocalizedString("SASSI"), BottomType.sassi );
        final BottomType bottomType = BottomType.parse(luogo.getBottom());
        spinner.setupAdapter( this, new BottomTypeListener(), bottomType);
    }

    /**
     * The choices depend on the record's water body: `mare` gets the sea list, `lago` gets its two
     * lake ids, and any other value gets `fiume`. Every non-sea case then adds the same regional
     * ids. `clearItems` is needed because `applyWaterType` calls this method again whenever the
     * water type changes.
     */
    private void setupFishSpeciesSpinner() {
        final WaterBody waterType = WaterBody.parse(luogo.getPlaceType());
        final BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.fishSpeciesSpinner );
        spinner.clearItems();
        if (waterType == WaterBody.mare) {
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE"),"mare" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE_APERTO"),"mareAperto" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE_FOCE"),"mareFoce" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE_PORTO"),"marePorto" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE_SCOGLI_ALTI"),"mareScogliAlti" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE_SCOGLI_ART"),"mareScogliArtificiali" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE_SCOGLI_BASSI"),"mareScogliBassi" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_MARE_SPIAGGIA"),"mareSpiaggia" );
        } else {
            if (waterType == WaterBody.lago) {
                spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_LAGO"),"lago" );
                spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_CARPE"),"lagoCarpe" );
            } else {
                spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_FIUME"),"fiume" );
            }
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_ALPI"),"alpi" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_NORD"),"nord" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_PADANA"),"padana" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_CENTRO"),"centro" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_SUD"),"sud" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_SARDEGNA"),"sardegna" );
            spinner.addItem(AppUtils.getLocalizedString("ID_P_PESCI_SICILIA"),"sicilia" );
        }
        // When the stored presence id is not in the rebuilt list, it falls back to the water
        // body's base id. For example, switching from `mare` to `lago` while "marePorto" is stored
        // resets it to "lago".
        if( ! spinner.containsValue(luogo.getFishPresenceId())) {
            if (waterType == WaterBody.lago) {luogo.setFishPresenceId("lago"); }
            else if (waterType == WaterBody.fiume) { luogo.setFishPresenceId("fiume");
            } else {luogo.setFishPresenceId("mare");}
        }
        final String presenceId = luogo.getFishPresenceId();
        spinner.setupAdapter( this, new FishSpeciesListener(), presenceId);
    }

    private void setupWaterTypeSpinner() {
        final BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.waterSpinner );
        spinner.addItem(AppUtils.getLocalizedString("FIUME"), WaterBody.fiume );
        spinner.addItem(AppUtils.getLocalizedString("LAGO"), WaterBody.lago );
        spinner.addItem(AppUtils.getLocalizedString("MARE"), WaterBody.mare );
        final WaterBody waterType = WaterBody.parse(luogo.getPlaceType());
        spinner.setupAdapter( this, new WaterTypeListener(), waterType);
    }

    private void setupSideSpinner() {
        final BaseSpinner spinner = (BaseSpinner) findViewById(ResourceIds.sideSpinner );
        spinner.addItem(AppUtils.getLocalizedString("DESTRA"), HandSide.destra );
        spinner.addItem(AppUtils.getLocalizedString("SINISTRA"), HandSide.sinistra );
        final HandSide side = HandSide.parse(luogo.getCurrentDirection());
        spinner.setupAdapter( this, new SideListener(), side);
    }

    /**
     * The dialog is given the `TextView` itself. The record's name is only taken from that view's
     * text in `saveLuogo` and `onSaveInstanceState`, not on each edit.
     */
    private void setupNameField() {
        this.nameView.setText(this.luogo.getNameMsgId());
        this.nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    NameInputDialog dialog = new NameInputDialog();
                    dialog.showDialog(v.getContext(), (TextView) v);
                } catch (final Exception ee) {}
            }
        });
    }

    /**
     * A null image or "luogo_void" shows the bundled placeholder drawable. Any other value is
     * loaded as a URI scaled for a 280 by 180 view, with "luogo_void" passed as the fallback. Any
     * exception only shows an error toast.
     */
    private void loadLuogoImage() {
        try {
            final ImageView imageView = (ImageView) findViewById(ResourceIds.placeImage );
            String image = luogo.getImage();
            if (image == null || image.equals("luogo_void")) {
                imageView.setImageResource( BitmapUtil.getDrawableId( this, "luogo_void"));
            } else {
                AppUtils.logInfo("LuoghiUtenteAct.loadLuogoImage() | Load immmagine " + image);
                final Bitmap bmp = BitmapUtil.loadUriBitmap( this, image, new Point( 280, 180), "luogo_void");
                imageView.setImageBitmap( bmp);
            }
        } catch( final Exception ee) {
            AppUtils.showToast(this, AppUtils.getLocalizedString("ERRORE_LOAD_IMAGE"));
        }
    }

    /**
     * Both buttons finish with `RESULT_OK` whatever happened inside `saveLuogo` or `deleteLuogo`,
     * including a save stopped by the quota. Delete is enabled only for a record that already has
     * a key.
     */
    private void setupButtons() {
        final Button save = (Button) findViewById( ResourceIds.saveButton );
        save.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                saveLuogo();
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
        final Button del = (Button) findViewById( ResourceIds.deleteButton );
        del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteLuogo();
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
        del.setEnabled(luogo.getKey() != null);
    }
    
    /**
     * `formatMeters` receives the bottom depth unscaled, so the whole-metre maximum is multiplied
     * by 100 to be passed in the same unit. For example, 40 is passed as 4000.
     */
    private void updateMaxDepthLabel() {
        if( this.maxDepthLabel != null) {
            final String meters = UnitUtil.formatMeters(this.luogo.getMaxMetersRounded() * 100) + UnitUtil.getLongUnit();
            final String maxCaption = AppUtils.getLocalizedString("MAX_METRI_DP");
            this.maxDepthLabel.setText(maxCaption + meters);
        }
    }

    private void updateBottomDepthLabel() {
        if( this.depthLabel != null) {
            final String meters = UnitUtil.formatMeters(this.luogo.getDepth()) + UnitUtil.getLongUnit();
            final String depthCaption = AppUtils.getLocalizedString("FOND_PROFONDITA_DP");
            this.depthLabel.setText(depthCaption + meters);
        }
    }

    /**
     * Each apply method stores the enum's `toString`, which the matching `parse` call in the setup
     * methods must accept when the place is reloaded.
     */
    private void applyClarity( WaterClarity clarity) {
        this.luogo.setWater( clarity.toString());
    }

    private void applyBottomType( BottomType bottomType) {
        this.luogo.setBottom( bottomType.toString());
    }

    /**
     * Rebuilds the fish presence spinner so that its list and fallback id match the new water
     * body.
     */
    private void applyWaterType( WaterBody waterType) {
        this.luogo.setPlaceType( waterType.toString());
        setupFishSpeciesSpinner();
    }

    private void applySide( HandSide side) {
        this.luogo.setCurrentDirection( side.toString());
    }

    /**
     * One spinner choice is split back into the two separate record fields that
     * `setupSpeedSpinner` combined.
     */
    private void applySpeed( SpeedMode speed) {
        this.luogo.setCurrent( SpeedMode.toSpeedLevel( speed).toString());
        this.luogo.setSlowness( SpeedMode.toRetrieveSpeed( speed).toString());
    }

    /**
     * Called from the seek bar with a value between 20 and 70. It stores the value and refreshes
     * the label so the two stay in step.
     */
    private void setMaxDepth( int maxDepth) {
        this.luogo.setMaxMeters( maxDepth);
        updateMaxDepthLabel();
    }

    /**
     * Called from the seek bar with a multiple of 50 between 50 and 5000, and the label is updated
     * right after storing it.
     */
    private void setBottomDepth( int depth) {
        this.luogo.setDepth( depth);
        updateBottomDepthLabel();
    }

    private void applyWaves( String val) {
        this.luogo.setFlagWaves( val);
    }

    private void applyFishSpecies( String val) {
        this.luogo.setFishPresenceId( val);
    }

    /**
     * Each listener casts the value that the matching setup method stored with `addItem`, so the
     * cast type must match what was added there. Clearing the selection leaves the record
     * unchanged.
     */
    public class ClarityListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            final WaterClarity val = (WaterClarity) BaseSpinner.getItemValue(parent, pos);
            applyClarity( val);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    }

    public class BottomTypeListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            final BottomType val = (BottomType) BaseSpinner.getItemValue(parent, pos);
            applyBottomType( val);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    }

    /**
     * Selecting a water type goes through `applyWaterType`, which rebuilds the fish presence
     * spinner and may reset its stored id.
     */
    public class WaterTypeListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            final WaterBody val = (WaterBody) BaseSpinner.getItemValue(parent, pos);
            applyWaterType( val);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    }

    public class WavesListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            final String val = (String) BaseSpinner.getItemValue(parent, pos);
            applyWaves( val);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    }

    /**
     * Stores the raw id string chosen from the list built in `setupFishSpeciesSpinner`.
     */
    public class FishSpeciesListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            final String val = (String) BaseSpinner.getItemValue(parent, pos);
            applyFishSpecies( val);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    }

    public class SideListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            final HandSide val = (HandSide) BaseSpinner.getItemValue(parent, pos);
            applySide( val);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    }

    public class SpeedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            final SpeedMode val = (SpeedMode) BaseSpinner.getItemValue(parent, pos);
            applySpeed( val);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    }

    /**
     * The full image file is deleted only when its path contains one of the two package names. The
     * thumbnail is deleted whenever it is set to anything but the placeholder. An `SQLException`
     * while creating the helper ends the method before any database change.
     */
    public void deleteLuogo() {
        final SaveHelper helper;
        try {
            String image = luogo.getImage();
            if (image != null && !image.equals("luogo_void") && (image.contains("it.norvano.full") || image.contains("it.norvano.lite"))) {
                AppUtils.logInfo("LuoghiUtenteAct.deleteLuogo() | Eliminazione immmagine " + image);
                BitmapUtil.deleteFile(image);
            }
            image = luogo.getImageTb();
            if (image != null && !image.equals("luogo_void")) {
                AppUtils.logInfo("LuoghiUtenteAct.deleteLuogo() | Eliminazione immmagine " + image);
                BitmapUtil.deleteFile(image);
            }
            helper = new SaveHelper(LuoghiUtenteAct.this);
        } catch (final SQLException ex) {
            return;
        }
        try {
            // If the remembered last place is this one, it is reset to the default key so that it
            // no longer points at a deleted record. Any failure here is ignored, and the delete
            // still goes ahead.
            String lastPlaceKey = helper.getParameter("LAST_LUOGO", "segrino02");
            if (lastPlaceKey != null && lastPlaceKey.equals(luogo.getKey())) {
                helper.putParameter("LAST_LUOGO", "segrino02");
            }
        } catch (Exception ignored) {}
        try {
            // A new `SaveHelper` is used for the delete itself. A boolean result chooses the
            // success or error toast, and an `SQLException` shows neither.
            if ((new SaveHelper(this).deleteUserPlace(this.luogo))) {
                AppUtils.showToast(this, AppUtils.getLocalizedString("OK_DELETE_LUOGO"));
            } else {
                AppUtils.showToast(this, AppUtils.getLocalizedString("ERR_DELETE_LUOGO"));
            }
        } catch (final SQLException ex) {
        }
    }

    /**
     * A new record (null key) is refused with a toast when `QuotaUtil` reports the entry limit
     * reached. An existing record can always be saved again.
     */
    public void saveLuogo() {
        try {
            if (this.luogo.getKey() == null && !QuotaUtil.isUnderEntryLimit(this)) {
                AppUtils.showToast(this, AppUtils.getLocalizedString("MAX_LUOGHI_LITE_VERSION"));
                return;
            }
            final SaveHelper helper = new SaveHelper(this);
            if (this.luogo.getKey() == null) {
                this.luogo.setKey(helper.nextUserPlaceKey());
            }
            final String name = this.nameView.getText().toString();
            this.luogo.setNameMsgId(AppUtils.capitalize(name));
            // Guards against `nextUserPlaceKey` returning null: in that case no image is copied
            // and nothing is saved.
            if (this.luogo.getKey() != null) {
                String src = this.luogo.getImage();
                if (src != null && !src.equals("luogo_void")) {
                    // The picked image is loaded at full size (null size) and written as key.jpg.
                    // The record points to the copy only when `saveBitmap` returns a path, so on
                    // failure it keeps the source URI.
                    Bitmap bitmap = BitmapUtil.loadUriBitmap( this, src,null,"luogo_void");
                    String dst = BitmapUtil.saveBitmap( this, bitmap, this.luogo.getKey() + ".jpg", true);
                    if (dst != null) {
                        AppUtils.logInfo("LuoghiUtenteAct.saveLuogo() | Copiata immmagine " + dst);
                        this.luogo.setImage( dst);
                    }
                    // The thumbnail is read from `src`, the original source, not from the new
                    // copy, scaled to 90 by 60 and saved as key_small.jpg.
                    bitmap = BitmapUtil.loadUriBitmap(this, src, new Point(90 ,60), "luogo_void");
                    dst = BitmapUtil.saveBitmap( this, bitmap, this.luogo.getKey() + "_small.jpg", true);
                    if (dst != null) {
                        AppUtils.logInfo("LuoghiUtenteAct.saveLuogo() | Copiata immmagine " + dst);
                        this.luogo.setImageTb( dst);
                    }
                }
                // saveUserPlace returns -1 on failure; any other value counts as saved.
                if ((helper.saveUserPlace( this.luogo)) != (-1)) {
                    AppUtils.showToast(this, AppUtils.getLocalizedString("OK_SAVE_LUOGO"));
                } else {
                    AppUtils.showToast(this, AppUtils.getLocalizedString("ERR_SAVE_LUOGO"));
                }
            }
        } catch (final SQLException ex) {}
    }

    /**
     * Handles the picker started with request code 1. After recreation this result can arrive
     * before `onResume`, while `luogo` is still null, so the record is loaded and the layout built
     * here first.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if( luogo == null) {
                    loadLuogo();
                    setupUi();
                }
                // A new image URI resets the thumbnail to the placeholder, so the next save
                // regenerates it. No URI clears both images.
                final Uri uri = data.getData();
                if( uri != null) {
                    luogo.setImage( uri.toString());
                    luogo.setImageTb( "luogo_void");
                } else {
                    luogo.setImage( "luogo_void");
                    luogo.setImageTb( "luogo_void");
                }
                loadLuogoImage();
            }
        }
    }

    /**
     * Only restores the record: a failed or missing restore leaves it null, so `onResume` loads it
     * again from the intent. The layout is built in `onResume`, not here.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logInfo("LuoghiUtenteAct.onCreate() | Inizio");
        if (savedInstanceState != null) {
            try {
                this.luogo = (UserPlaceRecord) savedInstanceState.getSerializable( "luogo");
            } catch (final Exception ee) {
                this.luogo = null;
            }
        }
        AppUtils.logInfo("LuoghiUtenteAct.onCreate() | Fine");
    }

    /**
     * The record is loaded only when it is still null, so edits survive a pause. The layout and
     * buttons are rebuilt on every resume from the record's current values.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logInfo("LuoghiUtenteAct.onResume() | Inizio");
        if( luogo == null) { loadLuogo(); }
        setupUi();
        setupButtons();
        AppUtils.logInfo("LuoghiUtenteAct.onResume() | Fine");
    }

    /**
     * The name is copied from the view first, because it is otherwise read only on save. Without
     * this, a typed but unsaved name would be lost on recreation.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        AppUtils.logInfo("LuoghiUtenteAct.onSaveInstanceState() | Inizio");
        if (outState != null) {
            this.luogo.setNameMsgId( AppUtils.capitalize( nameView.getText().toString()));
            outState.putSerializable( "luogo", this.luogo);
        }
        AppUtils.logInfo("LuoghiUtenteAct.onSaveInstanceState() | Fine");
    }
}
