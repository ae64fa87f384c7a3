/*
 * Draws one background texture behind the screen in one of seven layouts. setMode works out the
 * draw rectangle for the chosen mode once; render calls update, which moves only the scrolling
 * mode, and then draws the texture tiled, scrolling in two copies, or once. Both constructors
 * start from MODE_EXTEND before any other mode is applied.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class Fondo {
	
	//Modos de fondo.
	public static final int MODE_EXTEND = 0;
	public static final int MODE_CENTER = 1;
	public static final int MODE_FULL_CENTER = 2;
	public static final int MODE_REPEAT = 3;
	public static final int MODE_REPEAT_X = 4;
	public static final int MODE_REPEAT_Y = 5;
	public static final int MODE_MOVE = 6;
	
	private Pantalla pantalla;
	private Texture texture;
	
	/**
	 * Stays -1 only until the constructor calls setMode.
	 */
	private int mode = -1;
	private float x;
	private float y;
	private float width;
	private float height;
	
	//Velocidades del fondo.
	private float ySpeed = 0;

	public Fondo (Pantalla screen, Texture texture) {
		
		pantalla = screen;
		ySpeed = pantalla.getScreenHeight()*75/100;
		this.texture = texture;
		this.setMode(MODE_EXTEND);
		
	}
	
	public Fondo (Pantalla screen, Texture texture, int mode) {
		
		// The chained constructor has already applied MODE_EXTEND; this replaces it.
		this(screen, texture);
		this.setMode(mode);
		
	}
	
	public void setMode (int mode) {
		
		this.mode = mode;
		
		switch (mode) {
		
		case MODE_EXTEND:
			
			x = 0;
			y = 0;
			
			width = pantalla.getScreenWidth();
			height = pantalla.getScreenHeight();
			
			break;

		case MODE_CENTER:
			
			width = texture.getWidth();
			height = texture.getHeight();
			
			x = (pantalla.getScreenWidth() - width) / 2;
			y = (pantalla.getScreenHeight() - height) / 2;
			
			break;

		case MODE_FULL_CENTER:
			
			int diffwidth = pantalla.getScreenWidth() - texture.getWidth();
			int diffheight = pantalla.getScreenHeight() - texture.getHeight();
			
			// Stretches the texture to the screen side that exceeds the texture by more, scales
			// the other side by Utilidades.getSizeDiferent and centres along it.
			if (diffwidth >= diffheight) {
				
				x = 0;
				width = pantalla.getScreenWidth();
				height = (int) (texture.getHeight() * Utilidades.getSizeDiferent(texture.getWidth(), width));
				y = (pantalla.getScreenHeight() - height) / 2;
				
			} else {
				
				y = 0;
				height = pantalla.getScreenHeight();
				width = (int) (texture.getWidth() * Utilidades.getSizeDiferent(texture.getHeight(), height));
				x = (pantalla.getScreenWidth() - width) / 2;
				
			}
			
			break;

		case MODE_REPEAT:
			
			width = texture.getWidth();
			height = texture.getHeight();
			
			y = 0;
			x = 0;
			
			break;

		case MODE_REPEAT_X:
			
			width = texture.getWidth();
			height = pantalla.getScreenHeight();
			
			y = 0;
			x = 0;
			
			break;

		case MODE_REPEAT_Y:
			
			width = pantalla.getScreenWidth();
			height = texture.getHeight();
			
			y = 0;
			x = 0;
			
			break;
			
		case MODE_MOVE:
			
			x = 0;
			y = 0;
			
			width = pantalla.getScreenWidth();
			height = pantalla.getScreenHeight();
			
			break;

		default:
			
			x = 0;
			y = 0;
			
			width = pantalla.getScreenWidth();
			height = pantalla.getScreenHeight();
			
			y = 0;
			x = 0;
			
			break;
			
		}
		
	}
	
	public int getMode () {
		
		return mode;
		
	}
	
	private void update (float delta) {
		
		if (mode == MODE_MOVE) {
			
			// Moves downward; the float remainder keeps y within (-screenHeight, 0], so with
			// height 480, y -470 and delta 0.05, -488 becomes -8.
			y = (y - (ySpeed * delta)) % pantalla.getScreenHeight();
			
		}
		
	}
	
	public void render (Batch batch, float delta) {
		
		update(delta);
		
		if (mode == MODE_REPEAT || mode == MODE_REPEAT_X || mode == MODE_REPEAT_Y) {
				
			// height is a float, so the division is not truncated: 800/256 = 3.125 gives 4 tiles,
			// and the last one overhangs the edge.
			for (int pos_y = 0; pos_y < Math.ceil(pantalla.getScreenHeight() / height); pos_y++) {
				
				for (int pos_x = 0; pos_x < Math.ceil(pantalla.getScreenWidth() / width); pos_x++) {
					
					batch.draw(texture,	width * pos_x, height * pos_y, width, height);
					
				}
				
			}
			
		} else {
			
			if (mode == MODE_MOVE) {
				
				batch.draw(texture, x,	y, width, height);
				
				// In this mode height equals the screen height, so a second copy one height above
				// fills the gap left by the scroll.
				if (y < 0) {
					
					batch.draw(texture, x, y + height, width, height);
					
				}
				
			} else {
			
				batch.draw(texture, x,	y, width, height);
				
			}
		
		}
		
	}

}
