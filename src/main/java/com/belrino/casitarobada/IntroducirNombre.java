/*
 * Name entry field made of a title, a BotonImagen bar and the current name text. Keys typed
 * elsewhere arrive through keyPressed and deleteLast; touching the bar asks the platform layer,
 * when one exists, to show the on-screen keyboard.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class IntroducirNombre {
	
	private Pantalla_Menu controller;
	
	private float scale = 1;
	
	private Texture campo_texto;
	private String texto = "JUGADOR";
	private Texto titulo;
	private BotonImagen barra;
	private Texto txt;
	
	/**
	 * Para introducir nombre.
	 */
	public IntroducirNombre (Pantalla_Menu menu, int x, int y, int w, int h, String name) {
		
		controller = menu;
		
		campo_texto = menu.img_barra_nombre;
		
		titulo = new Texto(menu.font, "Nombre");
		titulo.setSize(w, h / 3);
		// Title sits at 83% of the field height, above the bar, which takes the lower half.
		titulo.setPosition(w / 2 + x, h * 83 / 100 + y);
		
		barra = new BotonImagen(campo_texto, x, y, w, h / 2);
		
		texto = name;
		
		txt = new Texto(menu.font, texto);
		txt.setSize(w, (int) (h / 4.5f));
		txt.setPosition(w / 2 + x, y + (h / 2 / 1.8f));
		
	}
	
	public void setScale (float e) {
		
		scale = e;
		
		// Only the bar is scaled; the texts are drawn only at scale 1.
		barra.setScale(e);
		
	}
	
	public void setNombre (String nombre) {
		
		texto = nombre;
		txt.setText(nombre, true);
		
	}
	
	public String getNombre () {
		
		return texto;
		
	}
	
	public void setOrigin (float x, float y) {
		
		barra.setOrigin(x, y);
		
	}
	
	public void keyPressed (String key) {
		
		// Appends only while the length differs from 8, so typing stops once the name reaches
		// eight characters.
		if (texto.length() != 8) {
			
			texto = texto + key;
			txt.setText(texto);
			
		}
		
	}
	
	public void deleteLast () {
		
		// Deleting from an empty or one-character name leaves an empty string.
		if (texto.length() <= 1) {
			
			texto = "";
			
		} else {
			
			texto = texto.substring(0, texto.length() - 1);
			
		}

		txt.setText(texto);
		
	}
	
	public void touchUp (float x, float y) {
		
		if (barra.touchUp(x, y)) {
			
			// platform is null-checked because some runs have no platform layer to open a
			// keyboard.
			if (controller.game.plataform != null)
				controller.game.plataform.showKeyboard();
			
		}
			
	}
	
	public void render (Batch batch, float delta) {
		
		barra.render(batch, delta);
		
		// Texts are hidden while the field is being scaled, so they never show at the wrong size.
		if (scale == 1) {
			
			titulo.render(batch);
			txt.render(batch);
			
		}
		
	}

}
