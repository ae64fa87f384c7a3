/*
 * Shows a modal rules dialog that pages through the strings passed in, one page at a time, over a
 * darkened screen. show() and close() only set up a grow or shrink animation, and render() moves
 * it forward each frame through update(). The touch methods read the same animation flags, so
 * buttons react only while the dialog is fully open. touchDown/touchMove enlarge a pressed button,
 * and touchUp clears that enlargement and then acts: it closes the dialog or moves to the previous
 * or next page. When the closing animation ends, the controller's banner is shown again.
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

public class DialogoReglas {
	
	/**
	 * Length of the open and close animations in delta units; both speeds below are derived from
	 * it.
	 */
	private static final float TIEMPO_ESCALA = 0.15f;
	private static final float BLACK_ALPHA = 0.5f;
	/**
	 * Fraction of a button's height added to its drawn size while it is pressed.
	 */
	private static final float EXTRA_BOTONES = 0.1f;
	
	/**
	 * Extra pixels drawn on each button while pressed; 0 means not pressed, and render() grows the
	 * button by this amount about its corner offset.
	 */
	private int extraCerrar;
	private int extraIzq;
	private int extraDer;
	/**
	 * Never assigned in this class, so it stays 0 and every draw is unrotated.
	 */
	private float rotation;
	
	/**
	 * Drawing scale of the box, buttons and text, from 0 (collapsed) to 1 (full size).
	 */
	private float scale = 1;
	private float scaleSpeed = 0;
	private float blackSpeed = 0;
	private boolean isHiding = false;
	private boolean isScaling = false;
	private boolean isVisible = false;
	private boolean isBotonSalir = true;
	
	/**
	 * Index into pantallas of the page shown; touchUp keeps it between 0 and pantallas.length - 1.
	 */
	private int pantallaActual = 0;
	
	private Pantalla_Menu controller;
	
	private Texture dialogo;
	private Texture botonCerrar;
	private Texture botonIzq;
	private Texture botonDer;
	private int width;
	private int height;
	private int x;
	private int y;
	private Rectangle rect_cerrar, rect_izq, rect_der;
	private ShapeRenderer formas;
	private Color color;
	
	private Texto titulo;
	private Texto texto;
	private String[] pantallas;
	
	public DialogoReglas(final Pantalla_Menu controller, String[] pantallas) {
		this.controller = controller;
		dialogo = controller.img_dialogo;
		botonCerrar = controller.img_dialogo_cerrar;
		botonIzq = controller.img_boton_pasar_izq;
		botonDer = controller.img_boton_pasar_der;
		
		width = (int)Utilidades.getPorcentualSize(controller.getScreenWidth(), 60);
		height = (int)Utilidades.getPorcentualSize(controller.getScreenHeight(), 80);
		
		// Punto inferior izquierdo de la caja
		x = (controller.getScreenWidth() - width) / 2;
		// Integer division centres the box, so an odd leftover pixel goes to the right and top.
		y = (controller.getScreenHeight() - height) / 2;
		
		// Boton cerrar
		int tamCerrar = height * 25 / 100;
		// The close button is placed so it overhangs the top-right corner: with height 400,
		// tamCerrar is 100 and the button starts 83.33 left of and below the corner, so about 17
		// sticks out on each side.
		rect_cerrar = new Rectangle(
				x + width - (tamCerrar / 1.2f),
				y + height - (tamCerrar / 1.2f),
				tamCerrar, tamCerrar
		);
		
		formas = new ShapeRenderer();
		color = new Color(0, 0, 0, 0);
		
		// Texto d la caja
		titulo = new Texto(controller.font, "REGLAS");
		titulo.setPosition(
				x + width * 0.52f,
				y + height * 80 / 100
		);
		titulo.setSize(width * 50 / 100, (int)(height * 0.2f));
		// The text scales about the centre of the box, the same point used as the pivot for the
		// box and buttons in render().
		titulo.setOrigin(x + width / 2, y + height / 2);
		
		this.pantallas = pantallas;
		
		// Boton izquierdo
		int tamBoton = (int)(Utilidades.getPorcentualSize(controller.getScreenHeight(), 17));
		int tamBoton_x = tamBoton;
		int tamBoton_y = tamBoton;
		// Sits to the left of the box with a gap of 0.2 of its size; with a size of 80 it starts
		// 96 left of x.
		int boton_x = (int)(x - (tamBoton * 1.2f));
		int boton_y = y + (height/2) - (tamBoton / 2);
		rect_izq = new Rectangle(boton_x, boton_y, tamBoton_x, tamBoton_y);
		
		// Boton derecho
		tamBoton = (int)(Utilidades.getPorcentualSize(controller.getScreenHeight(), 17));
		tamBoton_x = tamBoton;
		tamBoton_y = tamBoton;
		// Mirrors the left button: it starts 0.2 of its size past the right edge of the box.
		boton_x = (int)(x + width + (tamBoton * 0.2f));
		boton_y = y + (height/2) - (tamBoton / 2);
		rect_der = new Rectangle(boton_x, boton_y, tamBoton_x, tamBoton_y);
		
		
		// Uses pantallas[0] directly, so the array must hold at least one page.
		texto = new Texto(controller.font, pantallas[0]);
		texto.setPosition(
				x + width * 0.52f,
				y + height * 62 / 100
		);
		texto.setSize(width * 68 / 100, (int)(height * 0.1f));
		texto.setOrigin(x + width / 2, y + height / 2);
		
	}
	
	public void dispose() {
		formas.dispose();
	}
	
	public boolean isVisible() {
		return isVisible;
	}

	public void setText(String text) {
		texto.setText(text);
	}
	
	public void show() {
		isHiding = false;
		isVisible = true;
		isScaling = true;
		scale = 0;
		color.a = 0;
		scaleSpeed = 1 / TIEMPO_ESCALA;
		blackSpeed = BLACK_ALPHA / TIEMPO_ESCALA;
		
		// Each show starts again on the first page; the text is reset only if another page was
		// showing.
		if (pantallaActual != 0) {
			pantallaActual = 0;
			texto.setText(pantallas[pantallaActual], true);
		}
	}
	
	/**
	 * Starts the shrink from full size and full dim; update() hides the dialog once scale reaches
	 * 0.
	 */
	public void close() {
		isHiding = true;
		isScaling = true;
		scale = 1;
		color.a = BLACK_ALPHA;
		scaleSpeed = 1 / TIEMPO_ESCALA;
		blackSpeed = BLACK_ALPHA / TIEMPO_ESCALA;
	}
	
	/**
	 * Only marks which button is under the finger, for the pressed look; the == 0 checks keep a
	 * button that is already enlarged from being recomputed, and the method always returns false.
	 */
	public boolean touchDown(float actualCoord_x, float actualCoord_y) {
		if (!isScaling && isVisible) {
			if (isBotonSalir) {
				if (rect_cerrar.contains(actualCoord_x, actualCoord_y)) {
					if (extraCerrar == 0) extraCerrar = (int)(rect_cerrar.height * EXTRA_BOTONES);
				} else {
					extraCerrar = 0;
				}
			}
			
			if (rect_izq.contains(actualCoord_x, actualCoord_y)) {
				if (extraIzq == 0) extraIzq = (int)(rect_izq.height * EXTRA_BOTONES);
			} else {
				extraIzq = 0;
			}
			
			if (rect_der.contains(actualCoord_x, actualCoord_y)) {
				if (extraDer == 0) extraDer = (int)(rect_der.height * EXTRA_BOTONES);
			} else {
				extraDer = 0;
			}
		}
		
		return false;
	}
	
	/**
	 * Same press tracking as touchDown, so sliding off a button shrinks it back and sliding onto
	 * one enlarges it.
	 */
	public boolean touchMove(float actualCoord_x, float actualCoord_y) {
		if (!isScaling && isVisible) {
			if (isBotonSalir) {
				if (rect_cerrar.contains(actualCoord_x, actualCoord_y)) {
					if (extraCerrar == 0) extraCerrar = (int)(rect_cerrar.height * EXTRA_BOTONES);
				} else {
					extraCerrar = 0;
				}
			}
			
			if (rect_izq.contains(actualCoord_x, actualCoord_y)) {
				if (extraIzq == 0) extraIzq = (int)(rect_izq.height * EXTRA_BOTONES);
			} else {
				extraIzq = 0;
			}
			
			if (rect_der.contains(actualCoord_x, actualCoord_y)) {
				if (extraDer == 0) extraDer = (int)(rect_der.height * EXTRA_BOTONES);
			} else {
				extraDer = 0;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns true only when the close button is released; page changes still return false.
	 */
	public boolean touchUp(float actualCoord_x, float actualCoord_y) {
		
		if (!isScaling && isVisible) {
			if (isBotonSalir) {
				extraCerrar = 0;
				if (rect_cerrar.contains(actualCoord_x, actualCoord_y)) {
					// Releasing on close starts the shrink at once; the rest of this method is
					// skipped.
					close();
					return true;
				}
			}
			
			// Both arrows are released before the hit tests, so they never stay enlarged after the
			// finger lifts.
			extraIzq = 0;
			extraDer = 0;
			
			if (rect_izq.contains(actualCoord_x, actualCoord_y)) {
				if (pantallaActual > 0) {
					pantallaActual--;
					texto.setText(pantallas[pantallaActual]);
				}
			}
			
			if (rect_der.contains(actualCoord_x, actualCoord_y)) {
				// On the last page the right arrow is not drawn, and this guard also ignores taps
				// where it would be.
				if (pantallaActual < pantallas.length - 1) {
					pantallaActual++;
					texto.setText(pantallas[pantallaActual]);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Moves the animation one step: with the speeds set in show() and close(), scale changes by
	 * 6.67 and dim by 3.33 per delta unit, so a 1/60 step moves scale by about 0.11 and the
	 * animation takes about 9 frames.
	 */
	private void update(float delta) {
		if (isScaling) {
			if (isHiding) {
				if (scale > 0) {
					color.a = Math.max(0, color.a - (blackSpeed * delta));
					scale -= scaleSpeed * delta;
					if (scale <= 0) {
						scale = 0;
						isVisible = false;
						isScaling = false;
						// The banner is shown again only when a real shrink finishes, not in the
						// branch below where scale was already 0.
						controller.showBanner();
					}
				} else {
					color.a = 0;
					scale = 0;
					isVisible = false;
					isScaling = false;
				}
			} else {
				if (scale < 1) {
					color.a = Math.min(BLACK_ALPHA, color.a + (blackSpeed * delta));
					scale += scaleSpeed * delta;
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
			texto.setScale(scale);
		}
	}
	
	/**
	 * The caller must pass a batch that has already been begun; the batch is paused so the shape
	 * renderer can draw the dim layer, then begun again.
	 */
	public void render(Batch batch, float delta) {
		
		if (isVisible) {
			update(delta);
			
			batch.end();
			
			// Blending must be on, or the half-transparent black overlay would be drawn opaque.
			Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
			formas.begin(ShapeType.Filled);
			formas.setColor(color);
			formas.rect(0, 0, controller.getScreenWidth(), controller.getScreenHeight());
			formas.end();
			
			batch.begin();
			// The pivot is the box centre, so scale grows and shrinks the box about the middle of
			// the screen.
			batch.draw(dialogo, x, y,
					this.width / 2, this.height / 2,
					this.width, this.height,
					scale, scale, rotation,
					0, 0, dialogo.getWidth(), dialogo.getHeight(), false, false);
				
			if (pantallaActual > 0) {
				// Each button's pivot is the box centre, measured from the button, so while
				// scaling the buttons move toward or away from the centre together with the box
				// instead of shrinking in place.
				batch.draw(botonIzq,
						rect_izq.x - extraIzq / 2, rect_izq.getY() - extraIzq / 2,
						-rect_izq.x + x + this.width / 2, -rect_izq.y + y + this.height / 2,
						rect_izq.width  + extraIzq, rect_izq.height + extraIzq,
						scale, scale, rotation,
						0, 0, botonIzq.getWidth(), botonIzq.getHeight(), false, false);
			}
			
			if (pantallaActual < pantallas.length - 1) {
				batch.draw(botonDer,
						rect_der.x - extraDer / 2, rect_der.getY() - extraDer / 2,
						-rect_der.x + x + this.width / 2, -rect_der.y + y + this.height / 2,
						rect_der.width  + extraDer, rect_der.height + extraDer,
						scale, scale, rotation, 0, 0,
						botonDer.getWidth(), botonDer.getHeight(), false, false);
			}
			
			if (isBotonSalir) {
				batch.draw(botonCerrar,
						rect_cerrar.x - extraCerrar / 2, rect_cerrar.y - extraCerrar / 2,
						-rect_cerrar.x + x + this.width / 2, -rect_cerrar.y + y + this.height / 2,
						rect_cerrar.width + extraCerrar, rect_cerrar.height + extraCerrar,
						scale, scale, rotation,
						0, 0, botonCerrar.getWidth(), botonCerrar.getHeight(), false, false);
			}
					
			// Text is drawn only once the animation has finished, so it never appears while the
			// box is mid-scale.
			if (!isScaling && isVisible) titulo.render(batch);
			if (!isScaling && isVisible) texto.render(batch);
		}
		
	}
	
}
