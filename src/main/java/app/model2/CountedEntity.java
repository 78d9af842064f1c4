/*
 * Gives entities an integer count() and reads it from the first entry of a table.
 */
package app.model2;

import java.util.Hashtable;
import java.util.Map;

/**
 * Base class for entities exposing an integer value through count()
 *
 */
public abstract class CountedEntity extends Entity
{
    public abstract int count();
    
    public static int countFirst(Hashtable table)
    {
        // An empty table throws NoSuchElementException here, and "first" means Hashtable iteration
        // order, not insertion order.
        Map.Entry entry = (Map.Entry)table.entrySet().iterator().next();
        Entity entity = (Entity)entry.getValue();
        if( entity instanceof CountedEntity )
            return ((CountedEntity)entity).count();
        
        return -1;
    }
}
