/*
 * Holds the settings of one fishing site and exposes them through enum getters, is* predicates and
 * static localized labels. The site is filled either with built-in defaults or from a database
 * record chosen by the saved LAST_LUOGO parameter. Construction runs reset and then loadDefaults.
 * load later overwrites the fields from a catalogue record or from the user's own places,
 * depending on the placeId prefix. Both load paths push slope and depth scale into the director's
 * wave field and refill the per-species counts, which getPresenceCount reads by species ordinal.
 */
package app.sea;

import app.catalog.FishCatalog;
import app.db.DataHelper;
import app.db.SaveHelper;
import app.fishing.BottomType;
import app.fishing.FishSpecies;
import app.fishing.HandSide;
import app.fishing.Region;
import app.fishing.RetrieveSpeed;
import app.fishing.SeaState;
import app.fishing.SpeedLevel;
import app.fishing.WaterBody;
import app.fishing.WaterClarity;
import app.game.GameState;
import app.model.site.SiteEntity;
import app.model.record.FishPresenceRecord;
import app.ui2.BaseActivity;
import app.util.AppUtils;
import app.util.UnitUtil;

import android.content.Context;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Carica i dati del luogo da DB (catalogo di sistema o luoghi dell'utente),
 * espone i valori strutturati come enum e le etichette come stringhe
 * localizzate, e conserva i conteggi per specie.
 */
public class SeaSite {

    /** identificativo del luogo — "segrino02", "luoghi_utente_…", … */
    private String placeId = "";

    /** nome (localizzato) */
    private String placeName = "";

    /** descrizione (localizzata) */
    private String placeDescription = "";

    /** chiave immagine — "luogo_segrino02", … */
    private String placeKey = "";

    /** tipo di acqua */
    private WaterBody waterType = null;

    /** zona geografica */
    private Region region = null;

    /** corrente */
    private SpeedLevel speed = null;

    /** fine-scala della lentezza della corrente */
    private RetrieveSpeed speedVariant = null;

    /** direzione della corrente */
    private HandSide direction = null;

    /** tipo di fondale */
    private BottomType bottom = null;

    /** chiarezza dell'acqua */
    private WaterClarity clarity = WaterClarity.tutte;

    /** percentuale passata come scala al fondale */
    private int depthScale = 100;

    /** valore passato al fondale per generarlo */
    private int slope = 10;

    /** soglia, sempre multiplo di 10 */
    private int maxDepth = 70;

    /** flag delle onde animate del luogo ("S" per i luoghi di sistema) */
    private String wavesFlag = "S";

    /** stato del mare */
    private SeaState agitation = null;

    /** conteggi per specie */
    private Hashtable counts = new Hashtable();


    // ============================================================
    // COSTRUZIONE
    // ============================================================

    public SeaSite(Context ctx) {
        // reset fills counts for every species first, so getPresenceCount never unboxes a missing
        // entry.
        this.reset();
        this.loadDefaults(ctx);
    }

    public int getDepthScale() {
        return depthScale;
    }

    public int getSlope() {
        return slope;
    }

    /** stato del mare */
    public SeaState getAgitation() {
        return agitation;
    }

    /** acqua del luogo corrente */
    public WaterClarity getClarity() {
        return clarity;
    }

    /** tipo di acqua */
    public WaterBody getWaterKind() {
        return waterType;
    }

    /**
     * Azzera i dati del luogo.
     */
    void reset() {
        // The counts table is not cleared; each species entry is overwritten with 0.
        for (FishSpecies s : FishSpecies.values()) {
            counts.put(s, 0);
        }
        placeId = "";
        placeName = "";
        placeDescription = "";
        placeKey = "";
        waterType = null;
        region = null;
        speed = null;
        speedVariant = null;
        direction = null;
        bottom = null;
        clarity = WaterClarity.tutte;
        depthScale = 100;
        slope = 10;
        maxDepth = 70;
        agitation = null;
        wavesFlag = "S";
    }


    // ============================================================
    // LETTERALI
    // ============================================================

    public static String speedLabel(SpeedLevel s, RetrieveSpeed v) {
        String retour;

        // This undefined label is returned when s matches no case.
        retour = AppUtils.getLocalizedString("NON_DEFINITA");

        try {
            // A null s throws at the switch, and the outer catch returns NON_DEFINITA again.
            switch (s) {
                case ferma:
                    retour = AppUtils.getLocalizedString("FERMA");
                    break;
                case lenta:
                    // Only lenta looks at v. A null v throws here, and the inner catch falls back
                    // to plain LENTA. Example: lenta with lentissima gives LENTISSIMA, and lenta
                    // with normale gives LENTA.
                    try {
                        switch (v) {
                            case normale:
                                retour = AppUtils.getLocalizedString("LENTA");
                                break;
                            case lenta:
                                retour = AppUtils.getLocalizedString("MOLTO_LENTA");
                                break;
                            case lentissima:
                                retour = AppUtils.getLocalizedString("LENTISSIMA");
                                break;
                        }
                    } catch (Exception e) {
                        retour = AppUtils.getLocalizedString("LENTA");
                    }
                    break;
                case media:
                    retour = AppUtils.getLocalizedString("MEDIA");
                    break;
                case veloce:
                    retour = AppUtils.getLocalizedString("VELOCE");
                    break;
            }

        } catch (Exception e) {
            retour = AppUtils.getLocalizedString("NON_DEFINITA");
        }

        return retour;
    }

    /**
     * Uses the same scheme as speedLabel: a null or unmatched region gives the NON_DEFINITA text.
     */
    public static String regionLabel(Region r) {
        String retour;

        retour = AppUtils.getLocalizedString("NON_DEFINITA");

        try {
            switch (r) {
                case alpi:
                    retour = AppUtils.getLocalizedString("ALPI");
                    break;
                case pianuraPadana:
                    retour = AppUtils.getLocalizedString("PIANURAPADANA");
                    break;
                case nord:
                    retour = AppUtils.getLocalizedString("NORD");
                    break;
                case centro:
                    retour = AppUtils.getLocalizedString("CENTRO");
                    break;
                case sud:
                    retour = AppUtils.getLocalizedString("SUD");
                    break;
                case sardegna:
                    retour = AppUtils.getLocalizedString("SARDEGNA");
                    break;
                case sicilia:
                    retour = AppUtils.getLocalizedString("SICILIA");
                    break;
                case nonDefinita:
                    retour = AppUtils.getLocalizedString("NON_DEFINITA");
                    break;
            }

        } catch (Exception e) {
            retour = AppUtils.getLocalizedString("NON_DEFINITA");
        }

        return retour;
    }

    /**
     * A null clarity is caught and gives NON_DEFINITA.
     */
    public static String clarityLabel(WaterClarity c) {
        String retour;
        retour = AppUtils.getLocalizedString("NON_DEFINITA");
        try {
            switch (c) {
                case limpida:
                    retour = AppUtils.getLocalizedString("LIMPIDA");
                    break;
                case torbida:
                    retour = AppUtils.getLocalizedString("TORBIDA");
                    break;
                case tutte:
                    retour = AppUtils.getLocalizedString("TUTTE");
                    break;
            }
        } catch (Exception e) {
            retour = AppUtils.getLocalizedString("NON_DEFINITA");
        }
        return retour;
    }

    /**
     * Uses the NON_DEFINITO key, not NON_DEFINITA, for a null or unmatched bottom.
     */
    public static String bottomLabel(BottomType b) {
        String retour;
        retour = AppUtils.getLocalizedString("NON_DEFINITO");
        try {
            switch (b) {
                case erba:
                    retour = AppUtils.getLocalizedString("ERBA");
                    break;
                case sabbia:
                    retour = AppUtils.getLocalizedString("SABBIA");
                    break;
                case fango:
                    retour = AppUtils.getLocalizedString("FANGO");
                    break;
                case ghiaia:
                    retour = AppUtils.getLocalizedString("GHIAIA");
                    break;
                case sassi:
                    retour = AppUtils.getLocalizedString("SASSI");
                    break;
            }
        } catch (Exception e) {
            retour = AppUtils.getLocalizedString("NON_DEFINITO");
        }
        return retour;
    }

    /**
     * As in bottomLabel, a null or unmatched water body gives NON_DEFINITO.
     */
    public static String waterKindLabel(WaterBody w) {
        String retour;
        retour = AppUtils.getLocalizedString("NON_DEFINITO");
        try {
            switch (w) {
                case fiume:
                    retour = AppUtils.getLocalizedString("FIUME");
                    break;
                case lago:
                    retour = AppUtils.getLocalizedString("LAGO");
                    break;
                case mare:
                    retour = AppUtils.getLocalizedString("MARE");
                    break;
            }
        } catch (Exception e) {
            retour = AppUtils.getLocalizedString("NON_DEFINITO");
        }
        return retour;
    }


    // ============================================================
    // CARICAMENTO DA DB
    // ============================================================

    private void loadCounts(Context ctx, String presenceId) {
        // tutte le specie partono da 0
        FishSpecies[] list = FishSpecies.values();
        // A single boxed zero is stored for every species and reused below when lite mode masks a
        // count.
        Integer zero = Integer.valueOf(0);
        for (int i = 0; i < list.length; i++) {
            FishSpecies s = list[i];
            counts.put(s, zero);
        }

        // carica la tabella per l'intero luogo
        DataHelper dh = new DataHelper(ctx);
        // If the table is null, every species stays at 0.
        Hashtable table = dh.loadPresenceGroup(presenceId);
        if (table != null) {
            FishPresenceRecord entry;
            String key;
            FishSpecies s;
            Integer c;

            Enumeration en = table.keys();
            while (en.hasMoreElements()) {
                key = (String) en.nextElement();
                entry = (FishPresenceRecord) table.get(key);
                // The species comes from the record's own field, not from the table key. If two
                // records map to the same species, the one enumerated last wins.
                s = FishSpecies.parse(entry.getSpecies());
                c = entry.getPresenceCount();
                // In the lite version, any species for which FishCatalog.isNotExcluded returns
                // true is stored as 0, whatever the record holds.
                if (BaseActivity.isLiteVersion() && FishCatalog.isNotExcluded(s))
                    c = zero;
                counts.put(s, c);
            }
        }
    }

    /**
     * The text is the meters as formatted by UnitUtil, followed directly by the long unit; no
     * separator is added here.
     */
    public static String formatDepth(int m) {
        return UnitUtil.formatMeters(m) + UnitUtil.getLongUnit();
    }

    /**
     * Reads LAST_LUOGO, which defaults to segrino02, and replaces the site fields with those of
     * the matching record from the user store or the catalogue.
     */
    public void load(Context ctx) {

        String label;

        // determina quale sorgente servire
        label = new SaveHelper(ctx).getParameter("LAST_LUOGO", "segrino02");

        SiteEntity site = null;

        // placeId must be set before the lookup, because isUserPlace reads it to choose between
        // SaveHelper and DataHelper.
        this.placeId = label;

        if (this.isUserPlace())
            site = new SaveHelper(ctx).findLuogo(this.placeId);
        else
            site = new DataHelper(ctx).findLocation(this.placeId);

        // If no record is found, only placeId changes; every other field and all counts keep their
        // previous values.
        if (site != null) {

            // Name and description are resolved to localized text now, from the message ids in the
            // record.
            this.placeName = AppUtils.getLocalizedString(site.getNameMsgId());
            this.placeDescription = AppUtils.getLocalizedString(site.getDescrMsgId());
            this.placeKey = site.getImage();


            this.waterType = WaterBody.parse(site.getPlaceType());
            region = Region.parse(site.getGeography());
            speed = SpeedLevel.parse(site.getCurrent());
            speedVariant = RetrieveSpeed.parse(site.getSlowness());
            direction = HandSide.parse(site.getCurrentDirection());
            bottom = BottomType.parse(site.getBottom());
            clarity = WaterClarity.parse(site.getWater());
            depthScale = site.getDepth();
            slope = site.getSlope();
            // Stored as read; getMaxDepth rounds it down to a multiple of 10.
            maxDepth = site.getMaxMetersRounded();
            // Agitation is always calmo after a load, whatever current the record gives.
            agitation = SeaState.calmo;

            // Only user places take their waves flag from the record; catalogue places are always
            // "S".
            if (this.isUserPlace())
                wavesFlag = site.getFlagWaves();
            else
                wavesFlag = "S";

            // Must follow the assignments of slope and depthScale, which it pushes into the wave
            // field.
            this.applySettings();

            // Counts are loaded last, from the presence group named in the record.
            this.loadCounts(ctx, site.getFishPresenceId());
        }
    }

    /**
     * Applica i parametri del luogo al fondale.
     */
    private void applySettings() {
        // Does nothing when the game state has no director. Any exception is ignored, so site
        // loading carries on.
        try {
            if (GameState.getInstance().getDirector() != null) {
                // generate calls reset, which sets the scale to 100, so setScale must come
                // afterwards or the site's depth scale would be lost.
                GameState.getInstance().getDirector().getWaveField().generate(slope);
                GameState.getInstance().getDirector().getWaveField().setScale(depthScale);
            }
        } catch (Exception e2) {
        }
    }

    public String getPlaceKey() {
        return placeKey;
    }


    // ============================================================
    // HELPER
    // ============================================================

    /**
     * Carica i valori predefiniti del luogo.
     */
    public void loadDefaults(Context ctx) {
        // Differs from reset: maxDepth 40 instead of 70, and clarity limpida instead of tutte.
        // Counts come from the "alpi" table.
        this.placeId = "segrino02";
        // Both texts are localized at the moment this runs.
        this.placeName = AppUtils.getLocalizedString("NOME_LUOGO_SEGRINO02");
        this.placeDescription = AppUtils.getLocalizedString("DESCR_LUOGO_SEGRINO02");
        this.placeKey = "luogo_segrino02";
        waterType = WaterBody.lago;
        region = Region.nord;
        speed = SpeedLevel.lenta;
        speedVariant = RetrieveSpeed.lentissima;
        direction = HandSide.destra;
        bottom = BottomType.erba;
        clarity = WaterClarity.limpida;
        depthScale = 100;
        slope = 10;
        maxDepth = 40;
        agitation = SeaState.calmo;

        wavesFlag = "S";

        this.applySettings();

        this.loadCounts(ctx, "alpi");
    }

    /**
     * i is a FishSpecies ordinal. Values outside 0 to values().length - 1 throw
     * ArrayIndexOutOfBoundsException. The cast relies on every species having an entry, which
     * reset and loadCounts provide.
     */
    public int getPresenceCount(int i) {
        FishSpecies s = FishSpecies.values()[i];
        return (Integer) counts.get(s);
    }

    /**
     * Corrente del luogo
     */
    public SpeedLevel getSpeed() {
        return speed;
    }

    /**
     * Flag delle onde animate del luogo
     */
    public String getWavesFlag() {
        return wavesFlag;
    }

    /**
     * Soglia: vale sempre un multiplo di 10
     */
    public void setMaxDepth(int depth) {
        // Integer division rounds toward zero: 47 gives 40, 9 gives 0 and -47 gives -40.
        this.maxDepth = (depth / 10) * 10;
    }

    /**
     * Tipo di fondale
     */
    public BottomType getBottom() {
        return bottom;
    }

    /**
     * Velocità della deriva (0 - 0,01 - 0,02 - 0,03) col segno
     * della direzione della corrente
     */
    public float getDriftRate() {
        // Example: lenta with direction sinistra gives 0.01 × -1 = -0.01, and media with destra
        // gives 0.02. A null speed matches no branch and returns 0.
        float rate;
        rate = 1;
        if (this.isLeftward()) rate = -1;

        if (this.isStill())
            return 0f * rate;
        else if (this.isSlow())
            return 0.01f * rate;
        else if (this.isMedium())
            return 0.02f * rate;
        else if (this.isFast())
            return 0.03f * rate;

        return 0f;
    }

    /**
     * Zona geografica
     */
    public Region getRegion() {
        return region;
    }

    /**
     * Fine-scala della lentezza della corrente
     */
    public RetrieveSpeed getSpeedVariant() {
        return speedVariant;
    }

    /**
     * Soglia come float
     */
    public float getMaxDepth() {
        // Integer division rounds down to a multiple of 10 before the value is widened to float:
        // 75 gives 70.0. This matters because load stores the record's value unrounded.
        return maxDepth / 10 * 10;
    }

    public String getPlaceName() {
        return placeName;
    }

    /**
     * Ho la corrente sulla sinistra?
     */
    public boolean isLeftward() {
        // A null direction counts as not leftward.
        return direction == HandSide.sinistra;
    }

    /**
     * Inverte il segno se la corrente è a sinistra
     */
    public float applyDirection(float value) {
        // Only sinistra flips the sign; a null direction leaves value unchanged.
        return value * (this.isLeftward() ? -1 : 1);
    }

    /**
     * With a null waterType, isLake, isSea and isRiver are all false.
     */
    public boolean isLake() {
        return waterType == WaterBody.lago;
    }

    public boolean isSea() {
        return waterType == WaterBody.mare;
    }

    public boolean isRiver() {
        return waterType == WaterBody.fiume;
    }

    /**
     * With a null speed, all four speed predicates are false, and getDriftRate then returns 0.
     */
    public boolean isStill() {
        return speed == SpeedLevel.ferma;
    }

    public boolean isSlow() {
        return speed == SpeedLevel.lenta;
    }

    public boolean isMedium() {
        return speed == SpeedLevel.media;
    }

    public boolean isFast() {
        return speed == SpeedLevel.veloce;
    }

    /**
     * ho la corrente sulla destra?
     */
    public boolean isRightward() {
        // Like isLeftward, a null direction gives false, so a site can be neither leftward nor
        // rightward.
        return direction == HandSide.destra;
    }

    /**
     * Luogo dell'utente? (appartiene alla famiglia "luoghi_utente")
     */
    public boolean isUserPlace() {
        // True only when placeId starts with luoghi_utente; a null placeId gives false.
        boolean retour = false;
        try {
            if (this.placeId != null)
                if (this.placeId.indexOf("luoghi_utente") == 0)
                    retour = true;
        } catch (Exception e) {
        }
        return retour;
    }

    /**
     * With a null bottom, every bottom predicate returns false.
     */
    public boolean isSand() {
        return bottom == BottomType.sabbia;
    }

    public boolean isMudBottom() {
        return bottom == BottomType.fango;
    }

    public boolean isGrassBottom() {
        return bottom == BottomType.erba;
    }

    public boolean isGravel() {
        return bottom == BottomType.ghiaia;
    }

    public boolean isRocks() {
        return bottom == BottomType.sassi;
    }

}
