/*
 * Stores the table name, fish code and slot values of a slot-style row. Subclasses fix the table
 * name and the number of slots, and FishCatalog reads the slots by index.
 */
package app.model.record;

import app.model2.Entity;

/**
 * Base model bean for the species tables that list values in numbered slots (pesci_esche,
 * pesci_fondali, ...). The slots are kept in column order; a slot may be null.
 */
public abstract class FishSlotsEntry extends Entity
{
    private String table;
    private String fish;
    private String[] slots;

    protected FishSlotsEntry(String table, String fish, String... slots)
    {
        super();

        this.table = table;
        this.fish = fish;
        // The varargs array is kept as it is, and getSlots returns that same array, so a change
        // made through it changes this entry.
        this.slots = slots;
    }

    public String[] getSlots()
    {
        return slots;
    }

    public String toString()
    {
        return table + " (" + fish + ")";
    }
}
