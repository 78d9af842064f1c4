/*
 * Renames layout resource ids from the it.norvano.lite R class, one constant per layout file, so
 * that code names layouts without the package prefix.
 */
package app.resources;

/**
 * Holds only static int constants and is abstract, so it cannot be instantiated directly. Callers
 * use its fields only.
 */
public abstract class LayoutIds {

	/**
	 * Each value is a layout id of the kind that setContentView or LayoutInflater.inflate take,
	 * and each inflation builds a fresh view tree.
	 */
	public static final int mainMenu=it.norvano.lite.R.layout.main_menu;
	public static final int cassettaLayout=it.norvano.lite.R.layout.cassetta_layout;
	public static final int catchRowLayout=it.norvano.lite.R.layout.catch_row_layout;
	public static final int catchesLayout=it.norvano.lite.R.layout.catches_layout;
	public static final int configListRow=it.norvano.lite.R.layout.config_list_row;
	public static final int configura=it.norvano.lite.R.layout.configura;
	/**
	 * R field names come from the file names under res/layout, so renaming a layout file also
	 * requires renaming its field here.
	 */
	public static final int dateTime=it.norvano.lite.R.layout.date_time;
	public static final int escheLayout=it.norvano.lite.R.layout.esche_layout;
	public static final int fishInfo=it.norvano.lite.R.layout.fish_info;
	public static final int imageListRow=it.norvano.lite.R.layout.image_list_row;
	public static final int layoutAmo=it.norvano.lite.R.layout.layout_amo;
	public static final int layoutCanna=it.norvano.lite.R.layout.layout_canna;
	public static final int layoutFinale=it.norvano.lite.R.layout.layout_finale;
	public static final int layoutFishDetail=it.norvano.lite.R.layout.layout_fish_detail;
	public static final int layoutFishList=it.norvano.lite.R.layout.layout_fish_list;
	/**
	 * Row layouts such as this one are separate files from the screens that list them, so code
	 * that finds child views must use ids from the matching file.
	 */
	public static final int layoutFishRow=it.norvano.lite.R.layout.layout_fish_row;
	public static final int layoutGalleggiante=it.norvano.lite.R.layout.layout_galleggiante;
	public static final int layoutHelp=it.norvano.lite.R.layout.layout_help;
	public static final int layoutInfo=it.norvano.lite.R.layout.layout_info;
	public static final int layoutLuoghi=it.norvano.lite.R.layout.layout_luoghi;
	public static final int layoutLuoghiDett=it.norvano.lite.R.layout.layout_luoghi_dett;
	public static final int layoutPlaceRow=it.norvano.lite.R.layout.layout_place_row;
	public static final int lenzaAct=it.norvano.lite.R.layout.lenza_act;
	public static final int luoghiUtente=it.norvano.lite.R.layout.luoghi_utente;
	public static final int lureRow=it.norvano.lite.R.layout.lure_row;
	public static final int mulinelloAct=it.norvano.lite.R.layout.mulinello_act;
	public static final int piombinoAct=it.norvano.lite.R.layout.piombino_act;
	public static final int spinnerItem=it.norvano.lite.R.layout.spinner_item;
	public static final int tide=it.norvano.lite.R.layout.tide;
	public static final int totals=it.norvano.lite.R.layout.totals;

}
