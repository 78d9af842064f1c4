package app.controls;

import app.fishing.HookSizes.FloatColor;
import app.util.UnitUtil;

import it.norvano.opengl.util.ARGBColor;

import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 * Four groups of 91 entries, read by group and index, plus the overlay color for each float color
 * mode.
 */
public class WeightTable {
	private int index = 14;
	private FloatColor colorMode = FloatColor.neutro;
	private int group = 0;
	private float[][] values = null;
	/**
	 * A mode with no entry here makes getArgbColor return null.
	 */
	private Hashtable colors = new Hashtable();
	
	public WeightTable() {
		super();
		initTables();
	}
	
	/**
	 * This method will format a value given in
	 * hundredths with two decimals.
	 * 
	 * @param inValue	The raw value
	 * 
	 * @return			The formatted value
	 */
	public static String formatValue(int inValue) {
		DecimalFormat decimal = new DecimalFormat("0.00");
		return decimal.format((float)inValue/100.0f);
	}
	
	private void initTables() {
        // Must be allocated before initValues writes into it.
        values = new float[4][91];
		this.initColors();
		this.initValues();
		this.reset();
	}
	
	private void initColors() {
		colors.put(FloatColor.neutro, ARGBColor.lightGrey(0.6f));
		colors.put(FloatColor.giallo, ARGBColor.yellow(0.6f));
		colors.put(FloatColor.verde_c, ARGBColor.lightGreen(0.6f));
		colors.put(FloatColor.verde_s, ARGBColor.darkGreen(0.6f));
		colors.put(FloatColor.marrone, ARGBColor.brown(0.6f));
		colors.put(FloatColor.blu, ARGBColor.lightBlue(0.6f));
		colors.put(FloatColor.nero, ARGBColor.darkGrey(0.6f));
		colors.put(FloatColor.viola, ARGBColor.violet(0.6f));
		colors.put(FloatColor.verde_flu, ARGBColor.green(0.6f));
		colors.put(FloatColor.arancione, ARGBColor.orange(0.6f));
		colors.put(FloatColor.rosso, ARGBColor.lightRed(0.6f));
		colors.put(FloatColor.celeste, ARGBColor.skyBlue(0.6f));
		colors.put(FloatColor.rosa, ARGBColor.pink(0.6f));
	}
	
	private void initValues() {
		// Every cell is cleared first so the forward fill below treats only the listed entries as
		// set.
		for(int x = 0; x < 91; x++) {
			values[0][x] = 0;
			values[1][x] = 0;
			values[2][x] = 0;
			values[3][x] = 0;
		}
		// Index 0 of every row must be nonzero, since the fill copies forward from it; a listed
		// zero would be overwritten by its predecessor.
		values[0][0]=100;
        values[0][1]=100;
        values[0][2]=100;
        values[0][3]=200;
        values[0][4]=300;
        values[0][5]=400;
        values[0][6]=500;
        values[0][7]=700;
        values[0][8]=1000;
        values[0][9]=1200;
        values[0][10]=1400;
        values[0][11]=1700;
        values[0][12]=2100;
        values[0][13]=2300;
        values[0][14]=2500;
        values[0][15]=2900;
        values[0][16]=3200;
        values[0][17]=3600;
        values[0][18]=3900;
        values[0][19]=4400;
        values[0][20]=5000;
        values[0][21]=5500;
        values[0][22]=6100;
        values[0][23]=6500;
        values[0][24]=6900;
        values[0][25]=7300;
        values[0][26]=7800;
        values[0][27]=8200;
        values[0][28]=8700;
        values[0][29]=9300;
        values[0][30]=10000;
        // Above 30 only every fifth, then every tenth, index is listed; the gaps repeat the last
        // listed value rather than interpolating, e.g. values[0][31..34] = 10000 and values[0][55]
        // = 16700.
        values[0][35]=10900;
        values[0][40]=12100;
        values[0][45]=13700;
        values[0][50]=16700;
        values[0][60]=25500;
        values[0][70]=30700;
        values[0][80]=39700;
        values[0][90]=45300;
        values[1][0]=100;
        values[1][1]=100;
        values[1][2]=200;
        values[1][3]=300;
        values[1][4]=400;
        values[1][5]=600;
        values[1][6]=800;
        values[1][7]=1000;
        values[1][8]=1400;
        values[1][9]=1600;
        values[1][10]=1900;
        values[1][11]=2200;
        values[1][12]=2400;
        values[1][13]=2600;
        values[1][14]=2800;
        values[1][15]=3100;
        values[1][16]=3400;
        values[1][17]=3800;
        values[1][18]=4100;
        values[1][19]=4600;
        values[1][20]=5100;
        values[1][21]=5600;
        values[1][22]=6100;
        values[1][23]=6500;
        values[1][24]=7000;
        values[1][25]=7400;
        values[1][26]=7900;
        values[1][27]=8400;
        values[1][28]=8900;
        values[1][29]=9600;
        values[1][30]=10300;
        values[1][35]=12400;
        values[1][40]=13700;
        values[1][45]=15400;
        values[1][50]=18900;
        values[1][60]=28800;
        values[1][70]=34800;
        values[1][80]=44900;
        values[1][90]=50800;
        values[2][0]=100;
        values[2][1]=100;
        values[2][2]=200;
        values[2][3]=400;
        values[2][4]=600;
        values[2][5]=800;
        values[2][6]=1000;
        values[2][7]=1200;
        values[2][8]=1500;
        values[2][9]=1800;
        values[2][10]=2100;
        values[2][11]=2400;
        values[2][12]=2600;
        values[2][13]=2800;
        values[2][14]=3000;
        values[2][15]=3300;
        values[2][16]=3600;
        values[2][17]=4000;
        values[2][18]=4400;
        values[2][19]=4800;
        values[2][20]=5200;
        values[2][21]=6000;
        values[2][22]=6800;
        values[2][23]=7400;
        values[2][24]=8100;
        values[2][25]=8700;
        values[2][26]=9100;
        values[2][27]=9400;
        values[2][28]=9800;
        values[2][29]=11400;
        values[2][30]=13000;
        values[2][35]=13800;
        values[2][40]=15300;
        values[2][45]=17200;
        values[2][50]=21000;
        values[2][60]=32200;
        values[2][70]=38800;
        values[2][80]=50200;
        values[2][90]=52900;
        values[3][0]=120;
        values[3][1]=120;
        values[3][2]=220;
        values[3][3]=420;
        values[3][4]=630;
        values[3][5]=830;
        values[3][6]=1050;
        values[3][7]=1250;
        values[3][8]=1550;
        values[3][9]=1850;
        values[3][10]=2150;
        values[3][11]=2460;
        values[3][12]=2660;
        values[3][13]=2860;
        values[3][14]=3060;
        values[3][15]=3360;
        values[3][16]=3660;
        values[3][17]=4060;
        values[3][18]=4470;
        values[3][19]=4870;
        values[3][20]=5270;
        values[3][21]=6070;
        values[3][22]=6880;
        values[3][23]=7480;
        values[3][24]=8180;
        values[3][25]=8780;
        values[3][26]=9180;
        values[3][27]=9490;
        values[3][28]=9890;
        values[3][29]=11490;
        values[3][30]=13090;
        values[3][35]=13890;
        values[3][40]=15390;
        values[3][45]=17300;
        values[3][50]=21100;
        values[3][60]=32330;
        values[3][70]=38960;
        values[3][80]=50500;
        values[3][90]=53600;
        // Entries left at zero take the value of the previous entry
        for(int x = 1; x < 91; x++) {
        	if(values[0][x] == 0) values[0][x] = values[0][x - 1];
        	if(values[1][x] == 0) values[1][x] = values[1][x - 1];
        	if(values[2][x] == 0) values[2][x] = values[2][x - 1];
        	if(values[3][x] == 0) values[3][x] = values[3][x - 1];
        }
	}
	
	/**
	 * This method will reset the color mode, index
	 * and group of the Weight table back to their
	 * defaults.
	 */
	public void reset() {
		colorMode = FloatColor.neutro;
		// Same defaults as the field initializers.
		index = 14;
		group = 0;
	}
	
	/**
	 * This method sets the color mode of the weight
	 * table.
	 * 
	 * @param inMode		The mode to use for the color
	 */
	public void setColorMode(FloatColor inMode) {
		this.colorMode = inMode;
	}
	
	/**
	 * This method will return the color associated
	 * with the current color mode.
	 * 
	 * @return		The rendering color to use
	 */
	public ARGBColor getArgbColor() {
		return (ARGBColor)colors.get(colorMode);
	}
	
	/**
	 * This method sets the index used to look up
	 * values in the tables.
	 * 
	 * @param inIndex		The index to be used
	 */
	public void setIndex(int inIndex) {
		// Not range checked; getValue needs 0 to 90.
		index = inIndex;
	}
	
	/**
	 * This method retrieves the Float color
	 * of the WeightTable
	 * 
	 * @return		The float color
	 */
	public FloatColor getColorMode() {
		return colorMode;
	}
	
	/**
	 * This method sets the group for the WeightTable
	 * 
	 * @param inGroup	The group to be used
	 */
	public void setGroup(int inGroup) {
		// Not range checked; getValue needs 0 to 3.
		this.group = inGroup;
	}
	
	/**
	 * This method returns the index of the WeightTable
	 * 
	 * @return		The index of the WeightTable
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * This method will provide the table value for
	 * the current group and index.
	 * 
	 * @return		The float array value
	 */
	public float getValue() {
		// Throws ArrayIndexOutOfBoundsException when group or index is outside the table.
		return values[group][index];
	}
	
	/**
	 * This method will provide the index formatted
	 * with the millimeter unit.
	 * 
	 * @return		The formatted label
	 */
	public String getFormattedLabel() {
		// The index is shown in hundredths: 14 gives "0.14" with the millimeter unit.
		return formatValue(this.getIndex())+UnitUtil.getMillimeterUnit();
	}
	
	/**
	 * This method will provide the current table
	 * value formatted with the kilogram unit.
	 * 
	 * @return		The value and label for mass
	 */
	public String getValueLabel() {
		// The raw table value is passed on; any scaling is left to UnitUtil.formatKilograms.
		return UnitUtil.formatKilograms(this.getValue())+UnitUtil.getKilogramLabel();
	}
	
	/**
	 * This method will return the group of the
	 * value table.
	 * 
	 * @return	The group to use for the weight table
	 */
	public int getGroup() {
		return group;
	}
	
	/**
	 * This method will return true if the value group of
	 * the weight table is group two.
	 * 
	 * @return	True if group two, false if not
	 */
	public boolean isGroupTwo() {
		return group == 2;
	}
	
	/**
	 * This method will return true if the value group of
	 * the weight table is group zero.
	 * 
	 * @return	True if zero group, false if not
	 */
	public boolean isGroupZero() {
		return group == 0;
	}
}
