/*
 * Builds one RigState profile per fish row of the data database at construction, then serves
 * lookups by species. The constructor reads the fish table and seven side tables through
 * DataHelper, all keyed by the fish code string. For each row it copies the scalar columns into a
 * new RigState and fills the profile's fixed-size arrays from the slot, month and time tables. It
 * then files the profile both by species and by display name. Afterwards getData, canCatchIn,
 * isSpeciesEnabled and getProfiles only read these two maps.
 */
package app.catalog;

import android.content.Context;

import app.db.DataHelper;
import app.fishing.BaitType;
import app.fishing.BottomType;
import app.fishing.FishSpecies;
import app.fishing.Region;
import app.fishing.SpeedLevel;
import app.fishing.WaterBody;
import app.fishing.WaterClarity;
import app.model.record.FishEntry;
import app.model.record.FishScheduleRecord;
import app.model.record.FishSlotsEntry;
import app.model.record.MonthFishStats;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Catalogo delle specie: un profilo (RigState) per ogni pesce del database dati.
 */
public class FishCatalog
{
	/**
	 * Species locked in the lite version.
	 */
	private static final List<FishSpecies> LITE_EXCLUDED = Arrays.asList(
			FishSpecies.siluro, FishSpecies.storione, FishSpecies.storioneLadano,
			FishSpecies.trotaMarmorata, FishSpecies.marlinBianco, FishSpecies.spada,
			FishSpecies.verdesca, FishSpecies.ricciola, FishSpecies.cerniaBruna,
			FishSpecies.dentice, FishSpecies.lampuga, FishSpecies.alletterato);

	/**
	 * Profiles by species. Only the constructor fills it, so a species with no fish row has no
	 * entry here.
	 */
	private Hashtable<FishSpecies, RigState> data = new Hashtable<FishSpecies, RigState>();
	/** Species by display name, so that they list in alphabetical order. */
	private TreeMap<String, FishSpecies> profiles = new TreeMap<String, FishSpecies>();

	/**
	 * Reads every table on the calling thread. A null fish table leaves both maps empty, so every
	 * later lookup finds nothing.
	 */
	public FishCatalog(Context context)
	{
		AppUtils.logInfo("FishCatalog() | Inizio");
		DataHelper helper = new DataHelper(context);
		Hashtable fish = helper.loadFish();
		if (fish != null)
		{
			// Any side table may be null or lack the species' row. slotsOf and the null checks
			// below then leave that part of the profile at its RigState defaults.
			Hashtable baits = helper.loadFishBaits();
			Hashtable bottoms = helper.loadFishBottoms();
			Hashtable currents = helper.loadFishCurrents();
			Hashtable regions = helper.loadFishGeographies();
			Hashtable months = helper.loadMonthFish();
			Hashtable times = helper.loadTimeFish();
			Hashtable places = helper.loadPlaceTypeFish();
			for (Object value : fish.values())
			{
				// The cast throws ClassCastException if the fish table holds values of another
				// type.
				FishEntry e = (FishEntry) value;
				// The fish code joins this row to its rows in every side table and is parsed into
				// the species below.
				String key = e.getFish();
				RigState rig = new RigState();
				rig.setSpecies(FishSpecies.parse(key));
				rig.setNote(AppUtils.getLocalizedString(e.getNameMsgId()));
				rig.setName(e.getImage());
				rig.setMinLength(e.getMinSize());
				rig.setMaxLength(e.getMaxSize());
				rig.setWeightPerCm(e.getWeightPerCm());
				rig.setMinWeight(e.getMinWeight());
				rig.setWeightIncrement(e.getIncrement());
				rig.setMultiplier(e.getMultiplier());
				rig.setWaterType(WaterClarity.parse(e.getWater()));
				rig.setSurfaceMode(e.getDepth());
				rig.setMinDepth(e.getMinDepth());
				rig.setHookMin(e.getHookMin());
				rig.setHookMax(e.getHookMax());
				rig.setLineMin(e.getLineMin());
				rig.setLineMax(e.getLineMax());
				// Slot i holds column i.
				String[] v = slotsOf(baits, key);
				// Copying stops at the shorter of the row's slots and the profile array, so extra
				// columns are dropped and missing ones keep their defaults. A null slot is handed
				// to BaitType.parse as it is; the same holds for the three loops after this one.
				for (int i = 0; i < v.length && i < rig.getBaits().length; i++)
					rig.getBaits()[i] = BaitType.parse(v[i]);
				v = slotsOf(bottoms, key);
				for (int i = 0; i < v.length && i < rig.getBottomTypes().length; i++)
					rig.getBottomTypes()[i] = BottomType.parse(v[i]);
				v = slotsOf(currents, key);
				for (int i = 0; i < v.length && i < rig.getSpeedSettings().length; i++)
					rig.getSpeedSettings()[i] = SpeedLevel.parse(v[i]);
				v = slotsOf(regions, key);
				for (int i = 0; i < v.length && i < rig.getRegions().length; i++)
					rig.getRegions()[i] = Region.parse(v[i]);
				// Water kinds fill the slots from the first, so the first water kind is the first listed.
				v = slotsOf(places, key);
				// n counts the filled kinds. For slots {null, A, B}, n ends at 2 with kinds A then
				// B, and entries from index n on are not written.
				int n = 0;
				for (int i = 0; i < v.length && n < rig.getWaterKinds().length; i++)
					if (v[i] != null)
						rig.getWaterKinds()[n++] = WaterBody.parse(v[i]);
				// The twelve monthly values map by index onto the month chances, January at 0.
				// Copying stops at the shorter array.
				if (months != null && months.get(key) != null)
				{
					int[] m = ((MonthFishStats) months.get(key)).getMonths();
					for (int i = 0; i < m.length && i < rig.getMonthChances().length; i++)
						rig.getMonthChances()[i] = m[i];
				}
				if (times != null && times.get(key) != null)
				{
					// alba, mattino, pomeriggio, tramonto, notte
					FishScheduleRecord t = (FishScheduleRecord) times.get(key);
					// The fixed indices 0 to 4 need a day-period array of at least five entries,
					// or these writes throw ArrayIndexOutOfBoundsException.
					rig.getDayPeriodChances()[0] = t.getDawn();
					rig.getDayPeriodChances()[1] = t.getMorning();
					rig.getDayPeriodChances()[2] = t.getAfternoon();
					rig.getDayPeriodChances()[3] = t.getSunset();
					rig.getDayPeriodChances()[4] = t.getNight();
				}
				// Hashtable rejects null keys, so a fish code that parses to a null species makes
				// this put throw NullPointerException. A later row that parses to the same species
				// replaces the earlier profile.
				data.put(rig.getSpecies(), rig);
				// The fish code is appended to the display name, so two species with the same
				// localized name still get separate keys. The TreeMap then orders by name first
				// and by code second.
				profiles.put(rig.getNote() + key, rig.getSpecies());
			}
		}
		AppUtils.logInfo("FishCatalog() | Fine");
	}

	/**
	 * True for the species that the lite version does not offer.
	 */
	public static boolean isNotExcluded(FishSpecies species)
	{
		return LITE_EXCLUDED.contains(species);
	}

	/**
	 * The slots of the species' row in a slot table; none when the table or the row is missing.
	 */
	private static String[] slotsOf(Hashtable table, String key)
	{
		// Returning an empty array makes each copying loop in the constructor run zero times.
		if (table == null || table.get(key) == null)
			return new String[0];
		return ((FishSlotsEntry) table.get(key)).getSlots();
	}

	/**
	 * Null for a species without a row in the data database.
	 */
	public RigState getData(FishSpecies species)
	{
		// Hashtable.get throws NullPointerException for a null species.
		return data.get(species);
	}

	/**
	 * Species of the catalogue, in order of display name.
	 */
	public Map<String, FishSpecies> getProfiles()
	{
		// Returns the catalogue's own TreeMap, not a copy, so changes made through it alter the
		// catalogue.
		return profiles;
	}

	/**
	 * Gives false when the species has no profile or water is null. Otherwise it scans the water
	 * kinds linearly, comparing by identity.
	 */
	public boolean canCatchIn(FishSpecies species, WaterBody water)
	{
		RigState rig = getData(species);
		if (rig != null && water != null)
			for (WaterBody w : rig.getWaterKinds())
				if (w == water)
					return true;
		return false;
	}

	/**
	 * True when the species takes spinning lures.
	 */
	public boolean isSpeciesEnabled(int ordinal)
	{
		// An ordinal outside the range of FishSpecies.values() throws
		// ArrayIndexOutOfBoundsException. A species without a profile gives false.
		RigState rig = getData(FishSpecies.values()[ordinal]);
		if (rig != null)
			for (BaitType b : rig.getBaits())
				if (b == BaitType.spinning)
					return true;
		return false;
	}
}
