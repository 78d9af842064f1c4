/*
 * Holds a mutable color as four floats and builds it in three ways: through constructors, through
 * named factories that each fix red, green and blue and take only alpha, or by turning a material
 * color name into one of those factories through reflection. Constructors and setters take alpha
 * first. toArray returns red, green, blue, alpha. The *255 getters scale a component to an int.
 */
package it.norvano.opengl.util;

public class ARGBColor
{
    private float alpha;
    private float red;
    private float green;
    private float blue;

    /**
     * Gives opaque black: alpha 1.0, every color channel 0.
     */
    public ARGBColor()
    {
        this( 1.0f, 0.0f, 0.0f, 0.0f );
    }

    /**
     * Alpha defaults to 1.0, so the result is fully opaque.
     */
    public ARGBColor( float r, float g, float b )
    {
        this( 1.0f, r, g, b );
    }

    /**
     * Values are stored as given, with no clamping to 0..1.
     */
    public ARGBColor( float a, float r, float g, float b )
    {
        alpha = a;
        red = r;
        green = g;
        blue = b;
    }

    /**
     * Each factory's name is what mtlName2ARGBColor looks up by reflection. Renaming one, or
     * changing its float parameter, silently turns that name into black.
     */
    public static ARGBColor black( float a )
    {
        return new ARGBColor( a, 0.0f, 0.0f, 0.0f );
    }

    public static ARGBColor blue( float a )
    {
        return new ARGBColor( a, 0.0f, 0.0f, 1.0f );
    }

    public static ARGBColor brown( float a )
    {
        return new ARGBColor( a, 0.6f, 0.2f, 0.3f );
    }

    public static ARGBColor darkBlue( float a )
    {
        return new ARGBColor( a, 0.1f, 0.1f, 0.5f );
    }

    public static ARGBColor darkGreen( float a )
    {
        return new ARGBColor( a, 0.0f, 0.4f, 0.0f );
    }

    public static ARGBColor darkGrey( float a )
    {
        return new ARGBColor( a, 0.1f, 0.1f, 0.1f );
    }

    public static ARGBColor darkRed( float a )
    {
        return new ARGBColor( a, 0.45f, 0.0f, 0.0f );
    }

    public static ARGBColor green( float a )
    {
        return new ARGBColor( a, 0.0f, 1.0f, 0.0f );
    }

    public static ARGBColor grey( float a )
    {
        return new ARGBColor( a, 0.2f, 0.2f, 0.2f );
    }

    public static ARGBColor ironBlue( float a )
    {
        return new ARGBColor( a, 0.25f, 0.5f, 0.7f );
    }

    public static ARGBColor lightBlue( float a )
    {
        return new ARGBColor( a, 0.1f, 0.3f, 0.5f );
    }

    public static ARGBColor lightBrown( float a )
    {
        return new ARGBColor( a, 0.9f, 0.8f, 0.65f );
    }

    public static ARGBColor lightGreen( float a )
    {
        return new ARGBColor( a, 0.0f, 0.7f, 0.4f );
    }

    public static ARGBColor lightGrey( float a )
    {
        return new ARGBColor( a, 0.7f, 0.7f, 0.7f );
    }

    public static ARGBColor lightRed( float a )
    {
        return new ARGBColor( a, 0.75f, 0.0f, 0.0f );
    }

    public static ARGBColor midGrey( float a )
    {
        return new ARGBColor( a, 0.5f, 0.5f, 0.5f );
    }

    public static ARGBColor orange( float a )
    {
        return new ARGBColor( a, 1.0f, 0.5f, 0.0f );
    }

    public static ARGBColor pink( float a )
    {
        return new ARGBColor( a, 1.0f, 0.8f, 0.8f );
    }

    public static ARGBColor red( float a )
    {
        return new ARGBColor( a, 1.0f, 0.0f, 0.0f );
    }

    public static ARGBColor skyBlue( float a )
    {
        return new ARGBColor( a, 0.5f, 1.0f, 1.0f );
    }

    public static ARGBColor violet( float a )
    {
        return new ARGBColor( a, 0.5f, 0.1f, 0.5f );
    }

    public static ARGBColor white( float a )
    {
        return new ARGBColor( a, 1.0f, 1.0f, 1.0f );
    }

    public static ARGBColor yellow( float a )
    {
        return new ARGBColor( a, 1.0f, 1.0f, 0.2f );
    }

    /** Converte un nome di colore in formato MTL in un oggetto ARGBColor **/
    public static ARGBColor mtlName2ARGBColor( String mtlName, float a )
    {
        ARGBColor result;
        try
        {
            // getDeclaredMethod needs the exact parameter list, and float.class matches the
            // primitive float parameter of the factories.
            Class[] args = new Class[ 1 ];
            args[ 0 ] = float.class;

            // The split pattern matches a literal dot, and only the text before the first dot is
            // used, so "red.001" resolves to the factory red.
            String[] parse = mtlName.split( "[.]" );
            // The receiver is null because the factories are static. A name that matches an
            // instance method taking a float, such as setA, throws on the null receiver and ends
            // in the catch below.
            result = ( ARGBColor )ARGBColor.class.getDeclaredMethod( parse[ 0 ], args ).
                invoke( null, a );
        }
        catch ( Exception ex )
        {
            // Any failure (a null name, no matching method, or an invoke error) falls back to
            // black with the requested alpha.
            result = black( a );
        }
        return result;
    }

    /**
     * The parameter is ARGBColor, not Object, so this overloads rather than overrides equals. Code
     * that calls equals(Object) does not reach it. Components are compared with exact float ==,
     * and a null source throws.
     */
    public boolean equals( ARGBColor source )
    {
        return ( source.red == red ) &&
                ( source.green == green ) &&
                ( source.blue == blue ) &&
                ( source.alpha == alpha );
    }

    public float getA()
    {
        return alpha;
    }

    public int getA255()
    {
        // The cast truncates instead of rounding. For example 0.5f * 255 = 127.5, which becomes
        // 127, and a value above 1.0 gives more than 255.
        return ( ( int )( alpha * 255.0f ) );
    }

    public float getB()
    {
        return blue;
    }

    public int getB255()
    {
        return ( ( int )( blue * 255.0f ) );
    }

    public float getG()
    {
        return green;
    }

    public int getG255()
    {
        return ( ( int )( green * 255.0f ) );
    }

    public float getR()
    {
        return red;
    }

    public int getR255()
    {
        return ( ( int )( red * 255.0f ) );
    }

    public void setA( float a )
    {
        alpha = a;
    }

    public void setARGB( float a, float r, float g, float b )
    {
        alpha = a;
        red = r;
        green = g;
        blue = b;
    }

    public void setARGB( ARGBColor source )
    {
        // Copies the four values, so later changes to source do not affect this color.
        setARGB( source.getA(), source.getR(), source.getG(), source.getB() );
    }

    public void setB( float b )
    {
        blue = b;
    }

    public void setG( float g )
    {
        green = g;
    }

    public void setR( float r )
    {
        red = r;
    }

    /**
     * Converte l'oggetto in un array R,G,B,A.
     *
     * @return Array R,G,B,A.
     */
    public float[] toArray()
    {
        // A new array is built on each call, in R,G,B,A order, which differs from the
        // constructor's A,R,G,B order.
        float[] b =
        {
            red, green, blue, alpha
        };
        return b;
    }

    @Override
    public String toString()
    {
        // For example orange(1.0f) prints "R:1.0 G:0.5 B:0.0 A:1.0".
        return "R:" + red + " G:" + green + " B:" + blue +
            " A:" + alpha;
    }
}
