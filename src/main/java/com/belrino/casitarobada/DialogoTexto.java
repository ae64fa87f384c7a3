/*
 * Shows a modal dialog with a title and a message over a translucent black overlay, using textures
 * and a font borrowed from the Pantalla_Menu. show() and close() only set the start values of a
 * grow or shrink animation, which update() advances from inside render() on each frame while the
 * dialog is visible. The touch methods give the close button a pressed look and call close() when
 * a release lands inside it. The ShapeRenderer is created here and freed in dispose().
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;

/**
 * Dialogo que muestra un mensaje y un titulo.
 * <p>
 * En general se usa para avisar algo al usuario.
 */
public class DialogoTexto {
	
	//Variables de estado.
	private boolean isHiding = false;
	/**
	 * True while the grow or shrink animation runs; touches are ignored until it ends.
	 */
	private boolean isScaling = false;
	private boolean isVisible = false;
	
	//Extra del boton cerrar al presionarse.
	private int extraCerrar;
	
	//Textures.
	private Texture dialogo;
	private Texture botonCerrar;
	
	//Dimenciones del dialogo.
	private int width;
	private int height;
	private int x;
	private int y;
	private float rotation;
	/**
	 * Applied to the dialog, the close button and both texts, from 0 when hidden to 1 at full
	 * size.
	 */
	private float scale = 1;
	
	//Velocidad de la escala.
	private float scaleSpeed = 0;
	/**
	 * Overlay alpha change per second, so the overlay reaches BLACK_ALPHA in the same time the
	 * scale reaches 1.
	 */
	private float blackSpeed = 0;
	/**
	 * Animation length in seconds: scaleSpeed is 1/0.15, about 6.67 per second, so at 60 fps the
	 * scale moves about 0.11 per frame and finishes in about 9 frames.
	 */
	private static final float TIEMPO_ESCALA = 0.15f;
	private static final float BLACK_ALPHA = 0.5f;
	
	//Texturas manuales.
	private static final float EXTRA_BOTONES = 0.1f;
	private Rectangle rect_cerrar;
	private ShapeRenderer formas;
	private Color color;
	
	//Textos.
	private Texto titulo;
	private Texto msj;
	
	//variables.
	private Pantalla_Menu controller;
	

	public DialogoTexto (Pantalla_Menu control, String titu, String texto) {
		
		controller = control;
		
		dialogo = control.img_dialogo;
		botonCerrar = control.img_dialogo_cerrar;
		
		// Dialog takes 50% of the screen width and 60% of its height and is centred; on 800x480
		// that gives 400x288 at (200, 96).
		width = (int) Utilidades.getPorcentualSize(control.getScreenWidth(), 50);
		height = (int) Utilidades.getPorcentualSize(control.getScreenHeight(), 60);
		
		x = (control.getScreenWidth() - width) / 2;
		y = (control.getScreenHeight() - height) / 2;
		
		// Close button side is 25% of the dialog height (72 for 288); offsetting by side/1.2 (60)
		// puts it at (540, 324), so it sticks 12 px past the top-right corner.
		int tamCerrar = (height * 25 / 100);
		
		rect_cerrar = new Rectangle(x+width-(tamCerrar/1.2f), y+height-(tamCerrar/1.2f), tamCerrar, tamCerrar);
		formas = new ShapeRenderer();
		
		color = new Color(0,0,0,0);
		
		titulo = new Texto(control.font, titu);
		titulo.setPosition(x+width*0.52f,y+(height*80/100));
		titulo.setSize((width*80/100), (int) (height*0.12f));
		// Origin is the dialog centre, the same point the dialog texture is scaled around in
		// render.
		titulo.setOrigin(x+width/2, y+height/2);
	
		msj = new Texto(control.font, texto);
		msj.setPosition(x+width*0.52f,y+(height*55/100));
		msj.setSize((width*80/100), (int) (height*0.05f));
		msj.setOrigin(x+width/2, y+height/2);
		
	}
	
	/**
	 * Only the ShapeRenderer is released; the textures and font come from the menu and are not
	 * disposed here.
	 */
	public void dispose () {
		formas.dispose();
	}
	
	public boolean isVisible () {
		
		return isVisible;
		
	}
	
	public void show () {
		
		isHiding = false;
		isVisible = true;
		isScaling = true;
		
		// Starts from nothing and a clear overlay; update grows both to full.
		scale = 0;
		
		color.a = 0;
		
		scaleSpeed = 1 / TIEMPO_ESCALA;
		blackSpeed = BLACK_ALPHA / TIEMPO_ESCALA;
		
	}
	
	/**
	 * isVisible stays true so render keeps calling update until the scale reaches 0.
	 */
	public void close () {
		
		isHiding = true;
		isScaling = true;
		
		scale = 1;
		
		color.a = BLACK_ALPHA;
		
		scaleSpeed = 1 / TIEMPO_ESCALA;
		blackSpeed = BLACK_ALPHA / TIEMPO_ESCALA;
		
	}
	
	public boolean touchDown (float x, float y) {
		
		// Returns false in every case, so the touch is never consumed here.
		if (!isScaling && isVisible) {
			
			if (rect_cerrar.contains(x, y)) {
				
				// Set only when zero, so the enlargement is not recomputed while the finger stays
				// on the button; a 72 px button grows by 7 px.
				if (extraCerrar == 0)
					extraCerrar = (int) (rect_cerrar.height * EXTRA_BOTONES);
				
			} else {
				
				extraCerrar = 0;
				
			}
			
		}
		
		return false;
		
	}
	
	public boolean touchMove (float x, float y) {
		
		if (!isScaling && isVisible) {
			
			if (rect_cerrar.contains(x, y)) {
				
				if (extraCerrar == 0)
					extraCerrar = (int) (rect_cerrar.height * EXTRA_BOTONES);
				
			} else {
				
				// Dragging off the button drops the pressed look.
				extraCerrar = 0;
				
			}
			
		}
		
		return false;
		
	}
	
	public boolean touchUp (float x, float y) {
		
		if (!isScaling && isVisible) {
			
			extraCerrar = 0;
			
			if (rect_cerrar.contains(x, y)) {
				
				close();
				// True only when the release falls on the close button, which starts the shrink
				// animation.
				return true;
				
			}
		
		}
		
		return false;
		
	}
	
	private void update (float delta) {
		
		if (isScaling) {
			
			if (isHiding) {
					
				if (scale > 0) {
					
					// Alpha is clamped at 0 while the scale may go negative for a frame, which the
					// check below snaps back to 0.
					color.a = Math.max(0, color.a - (blackSpeed * delta));
					scale = scale - (scaleSpeed * delta);
						
					if (scale <= 0) {
							
						scale = 0;
						isVisible = false;
						isScaling = false;
							
					}
						
				} else {
						
					color.a = 0;
					scale = 0;
					isVisible = false;
					isScaling = false;
						
				}
					
			} else {
					
				if (scale < 1) {
						
					// Alpha is clamped at BLACK_ALPHA; a scale overshoot past 1 is snapped to 1
					// and the animation stops.
					color.a = Math.min(BLACK_ALPHA, color.a + (blackSpeed * delta));
					scale = scale + (scaleSpeed * delta);
						
					if (scale >= 1) {
							
						scale = 1;
						isVisible = true;
						isScaling = false;
							
					}
						
				} else {
						
					color.a = BLACK_ALPHA;
					scale = 1;
					isVisible = true;
					isScaling = false;
						
				}
					
			}
			
			titulo.setScale(scale);
			msj.setScale(scale);
			
		}
		
	}
	
	public void render (Batch batch, float delta) {
		
		if (isVisible) {
				
			update(delta);
			
			// The caller's batch is open; it is ended so the ShapeRenderer can draw the overlay,
			// then reopened for the textures.
			batch.end();
			
			// Blending must be on for the overlay's alpha to darken the screen behind instead of
			// painting it solid.
			Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
			formas.begin(ShapeType.Filled);
			formas.setColor(color);
			formas.rect(0, 0, controller.getScreenWidth(), controller.getScreenHeight());
			formas.end();
			
			batch.begin();
				
			batch.draw(dialogo, x, y, width / 2, height / 2, width, height, scale, scale, rotation, 0, 0, dialogo.getWidth(), dialogo.getHeight(), false, false);
				
			// The pressed enlargement is shifted back by half so the button grows around its own
			// centre; its origin is the dialog centre relative to the button corner, so it scales
			// together with the dialog.
			batch.draw(botonCerrar, rect_cerrar.x - (extraCerrar/2), rect_cerrar.y - (extraCerrar/2), (width / 2) - (rect_cerrar.x - x), (height / 2) - (rect_cerrar.y - y), rect_cerrar.width+extraCerrar, rect_cerrar.height+extraCerrar, scale, scale, rotation, 0, 0, botonCerrar.getWidth(), botonCerrar.getHeight(), false, false);
				
			// The title appears once the dialog is at least 30% of full size; the message appears
			// only when the animation has ended.
			if (scale >= 0.3f)
				titulo.render(batch);
			
			if (!isScaling && isVisible)
				msj.render(batch);
		
		}
		
	}

}
