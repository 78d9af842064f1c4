/*
 * Base type whose default ordering compares toString text, and which carries an optional display
 * label.
 */
package app.model2;

import java.io.Serializable;

/**
 * This class represents the base class for all the application entities
 * 
 */
public abstract class Entity implements Comparable, Serializable
{
    /**
     * The label stays null until setLabel is called.
     */
    private String label = null;
    
    public int compareText(Entity other)
    {
        // The toString values of subclasses begin with their table name, so this ordering groups
        // records by type before name.
        return this.toString().compareTo(other.toString());
    }
    
    public int compareTo(Object o)
    {
        return compareText((Entity)o);
    }
    
    public abstract String toString();
    
    public String getLabel()
    {
        return label;
    }
    
    public void setLabel(String val)
    {
        label = val;
    }
}
