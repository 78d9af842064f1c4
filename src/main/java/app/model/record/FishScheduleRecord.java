package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish schedule records (TbPesciOrari)
 * 
 */
public class FishScheduleRecord extends Entity
{
    private String name;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int dayIndex;
    
    /**
     * Hours, minutes and the day index are stored as given, with no range check.
     */
    public FishScheduleRecord(String name, int startHour, int startMinute, int endHour, 
            int endMinute, int dayIndex)
    {
        super();
        
        this.name = name;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.dayIndex = dayIndex;
    }

    public int getStartHour()
    {
        return startHour;
    }
    
    public int getStartMinute()
    {
        return startMinute;
    }
    
    public int getDayIndex()
    {
        return dayIndex;
    }
    
    public int getEndHour()
    {
        return endHour;
    }
    
    public int getEndMinute()
    {
        return endMinute;
    }
    
    /**
     * Ordering uses this text, so records with the same name compare equal whatever their times or
     * day.
     */
    public String toString()
    {
        return "TbPesciOrari (" + name + ")";
    }
}
