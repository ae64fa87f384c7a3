/*
 * Screen sizes, textures, card textures by type and number, and the default font.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

interface I_Game_Screen {
	
	public int getScreenWidth ();
	
	public int getScreenHeight ();
	
	public Pantalla getPantalla ();
	
	public Texture getTexture (String texture);
	
	public Texture getCardTexture (int card_tipo, int card_numero);
	
	public BitmapFont getDefaultFont ();
}
