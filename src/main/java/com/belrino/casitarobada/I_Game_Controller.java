/*
 * Services a game screen offers to players and cards: screen and card sizes, textures, font, sound
 * setting, turn, player and table state, and where the next table card goes and at what scale. It
 * also takes callbacks for ending a turn, the exit button, the result dialog, unpausing and
 * playing a card; Jugador uses isHabilitado, getTurnoActual and tirarCarta to decide whether a
 * dropped card is played.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.List;

interface I_Game_Controller {
	
	public void setConfigSonido (boolean sonido);
	
	public boolean getConfigSonido ();
	
	public int getTurnoActual ();
	
	public List<Carta> getCartasMesa ();
	
	public List<Base_Jugador> getPlayers ();
	
	public int getScreenWidth ();
	
	public int getScreenHeight ();
	
	public Texture getTexture (String texture);
	
	public BitmapFont getDefaultFont ();
	
	public boolean isHabilitado ();
	
	public float[] getMesaNextPosition ();
	
	public float getMesaScale ();
	
	public int getCardDefaultWidth ();
	
	public int getCardDefaultHeight ();
	
	public boolean isOnline ();
	
	public int getCantidadJugadores ();
	
	public void terminarTurno (Base_Jugador base_Jugador);
	
	public void botonSalirPulsado ();
	
	public void dialogoResultadoPulsado (int botonPulsado);
	
	public void unPause ();
	
	public boolean tirarCarta (Base_Jugador jugador, Carta carta, float xCarta, float yCarta);
	
	public boolean tirarCarta (Base_Jugador jugador, Carta carta);

}
