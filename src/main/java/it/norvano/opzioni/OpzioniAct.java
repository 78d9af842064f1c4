/*
 * Shows a preference screen loaded from a resource. Four list preferences are bound so that each
 * one's summary shows its current choice at start and follows every change the user makes.
 */
package it.norvano.opzioni;

import app.resources.ExtraResourceIds;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class OpzioniAct extends PreferenceActivity
{
    /**
     * The cast requires the key to name a ListPreference in the loaded hierarchy. Calling with a
     * null value shows the value already stored before any change happens.
     */
    private void bindPreference( String chiave )
    {
        ListPreference list = ( ListPreference )findPreference( chiave );
        list.setOnPreferenceChangeListener(
            new Preference.OnPreferenceChangeListener()
            {
                public boolean onPreferenceChange( Preference preference, Object value )
                {
                    // Returning true lets the framework store the new value.
                    return updateSummary( preference, value );
                }
            }
        );
        updateSummary( list, null );
    }

    protected boolean updateSummary( Preference preference, Object value )
    {
        if ( preference instanceof ListPreference )
        {
            ListPreference lista = ( ListPreference )preference;
            String sommario;
            if ( value != null )
            {
                // While a change is in progress the new value is not yet stored, so its label is
                // looked up by index in the entries.
                int indice = lista.findIndexOfValue( value.toString() );
                sommario = lista.getEntries()[ indice ].toString();
            }
            else
            {
                // If getEntry() returns nothing, the exception is swallowed and the summary stays
                // "Undefined".
                sommario = "Undefined";
                try
                {
                    sommario = lista.getEntry().toString();
                }
                catch ( Exception ignored )
                {
                }
            }
            preference.setSummary( sommario );
        }

        if ( preference instanceof EditTextPreference )
        {
            EditTextPreference editText = ( EditTextPreference )preference;
            // Uses the incoming text when a value is passed, otherwise the stored text.
            String sommario = ( ( value == null ) ? editText.getText() : value.toString() );
            preference.setSummary( sommario );
        }

        return true;
    }

    @SuppressWarnings( "deprecation" )
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Must run before the bindPreference calls, because findPreference only finds keys in the
        // hierarchy that is already loaded.
        addPreferencesFromResource( ExtraResourceIds.preferences );
        bindPreference( "LIVELLO" );
        bindPreference( "VELOCITA_RECUPERO" );
        bindPreference( "UNITA_MISURA" );
        bindPreference( "COMANDI_CANNA_DA_PESCA" );
    }
}
