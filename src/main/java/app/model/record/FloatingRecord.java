package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for float records (TbGalleggianti)
 * 
 */
public class FloatingRecord extends Entity
{
    private String name;
    private String nameMsgId;
    private String objFile;
    private String image;
    private String current;
    
    /**
     * The name message id is stored but has no getter here.
     */
    public FloatingRecord(String name, String nameMsgId, String objFile, String image, String current)
    {
        super();
        
        this.name = name;
        this.nameMsgId = nameMsgId;
        this.objFile = objFile;
        this.image = image;
        this.current = current;
    }

    public String getName()
    {
        return name;
    }

    public String getObjFile()
    {
        return objFile;
    }
    
    public String getImage()
    {
        return image;
    }
    
    public String getCurrent()
    {
        return current;
    }
    
    /**
     * Ordering comes from Entity's compareText, so records sort by this text, which in effect
     * sorts them by name.
     */
    public String toString()
    {
        return "TbGalleggianti (" + name + ")";
    }
}
