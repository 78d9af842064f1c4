package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish schedule records (TbPesciOrari)
 * 
 */
public class FishScheduleRecord extends Entity
{
    private String name;
    private int dawn;
    private int morning;
    private int afternoon;
    private int sunset;
    private int night;
    
    /**
     * The five percentages are stored as given, with no range check.
     */
    public FishScheduleRecord(String name, int dawn, int morning, int afternoon, 
            int sunset, int night)
    {
        super();
        
        this.name = name;
        this.dawn = dawn;
        this.morning = morning;
        this.afternoon = afternoon;
        this.sunset = sunset;
        this.night = night;
    }

    public int getDawn()
    {
        return dawn;
    }
    
    public int getMorning()
    {
        return morning;
    }
    
    public int getNight()
    {
        return night;
    }
    
    public int getAfternoon()
    {
        return afternoon;
    }
    
    public int getSunset()
    {
        return sunset;
    }
    
    /**
     * Ordering uses this text, so records with the same name compare equal whatever their
     * percentages.
     */
    public String toString()
    {
        return "TbPesciOrari (" + name + ")";
    }
}
