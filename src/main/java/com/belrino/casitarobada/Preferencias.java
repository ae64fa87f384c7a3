/*
 * Reads and writes string settings in the libGDX preferences store named "config"; each write is
 * flushed straight away so it persists.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Preferencias
{	
	
	
	public static String getPreference(String nombre, String preferencia){
		Preferences prefs = Gdx.app.getPreferences("config");
		return prefs.getString(nombre, preferencia);
	}
	
	public static void putPreference(String nombre, String preferencia){
		Preferences prefs = Gdx.app.getPreferences("config");
		prefs.putString(nombre, preferencia);
		prefs.flush();		
	}
}
