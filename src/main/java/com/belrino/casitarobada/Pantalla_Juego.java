/*
 * The game screen loads its font and all of its textures when shown, then builds a background and
 * a game controller from them, and releases everything again when hidden. Touches are converted to
 * world coordinates and passed to the controller, and the back key is forwarded to it too. Each
 * frame the background is drawn first and the controller on top, inside one batch. The interface
 * getters serve textures by suit and number or by a text key. Input and render depend on show
 * having run first, because the controller and textures are only created there.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Pantalla_Juego extends Pantalla implements I_Game_Screen 
{
	// Objetos:
	private Fondo 					obj_fondo;
	/**
	 * Created in crearObjetos and disposed in hide; it is null before show runs, which keyDown
	 * checks for.
	 */
	private Controlador_Juego		controlador_juego;
	
	// Fuentes:
	private BitmapFont 		defaultFont; 
	
	// Imagenes:
	private Texture 	img_fondo, img_dorso;
	/**
	 * Fifty slots: four suits of 12 cards at offsets 0, 12, 24 and 36 (bastos, copas, espadas,
	 * oros), then two jokers at 48 and 49.
	 */
	private Texture[]	img_cartas;
	/**
	 * Fourteen slots, interleaved: even indices hold male profiles and odd indices hold female
	 * ones, so index 5 is perfil_mujer_3.
	 */
	public Texture[]	img_avatares;
	
	private Texture 	img_fondo_mesa;
	private Texture 	img_borde_barajas;
	
	private Texture  	img_boton_pausa;
	private Texture  	img_dialogo_pausa;
	
	private Texture  	img_boton_cerrar;
	private Texture  	img_boton_sonido_act;
	private Texture  	img_boton_sonido_des;
	private Texture  	img_boton_salir;
	private Texture  	img_boton_volver_jugar;
	public Texture  	img_marco_perfil;
	
	public Pantalla_Juego(final CasitaRobada game) 
	{
		super(game);
	}
	
	// Crea todos los objetos iniciales:
	@Override
	public void show() 
	{
		super.show();
		
		defaultFont = new BitmapFont(Gdx.files.internal("font/font1.fnt"));
		// Linear filtering keeps the glyphs smooth when the font is scaled.
		defaultFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Without integer snapping, text can be placed at fractional world coordinates.
		defaultFont.setUseIntegerPositions(false); 
		
		// Textures must load first, because crearObjetos hands img_fondo and img_dorso to the new
		// objects.
		cargarImagenes(); 
		crearObjetos();
	}
	

	@Override
	public void hide() 
	{
		super.hide();
		
		// The controller is disposed first, while the textures it was given are still valid.
		controlador_juego.dispose();
		
		defaultFont.dispose();
		
		img_fondo.dispose();
		img_dorso.dispose();
		img_fondo_mesa.dispose();
		img_borde_barajas.dispose();
		img_boton_pausa.dispose();
		img_dialogo_pausa.dispose();
		img_boton_cerrar.dispose();
		img_boton_sonido_act.dispose();
		img_boton_sonido_des.dispose();
		img_boton_salir.dispose();
		img_boton_volver_jugar.dispose();
		
		// The two jokers are separate Texture objects from the same file, so each one is disposed
		// on its own.
		for (int i=0; i<=img_cartas.length-1; i++)
		{
			img_cartas[i].dispose();
		}
		
		for (int i=0; i<=img_avatares.length-1; i++)
		{
			img_avatares[i].dispose();
		}
		img_marco_perfil.dispose();
	}
	
	private void cargarImagenes() 
	{
		img_fondo = new Texture("fondo1_juego.png");	
		
		// The card back choice is stored as text and defaults to "0"; a non-numeric stored value
		// makes parseInt throw.
		int seleccion = Integer.parseInt(Preferencias.getPreference("dorso", "0"));
		
		String dorso;
		// Values 0 to 2 pick a design, and any other number falls back to the first one.
		switch(seleccion)
		{
			case 0: dorso = ("cartas/dorso1.png"); break;
			case 1: dorso = ("cartas/dorso2.png"); break;
			case 2: dorso = ("cartas/dorso3.png"); break;
			default: dorso = ("cartas/dorso1.png"); 
		}
		
		img_dorso = new Texture(dorso);	
		img_dorso.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_fondo_mesa = new Texture("apoya_cartas_central.png");	
		img_fondo_mesa.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_borde_barajas = new Texture("apoya_cartas_jugadores.png");	
		img_borde_barajas.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_pausa = new Texture("boton_pausa.png");	
		img_boton_pausa.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_dialogo_pausa = new Texture("dialogo_pausa.png");	
		img_dialogo_pausa.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_cerrar = new Texture("boton_cerrar_dialogo.png");	
		img_boton_cerrar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_sonido_act = new Texture("boton_sonido_prendido.png");	
		img_boton_sonido_act.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_sonido_des = new Texture("boton_sonido_apagado.png");	
		img_boton_sonido_des.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_salir = new Texture("boton_volver_menu.png");	
		img_boton_salir.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_volver_jugar = new Texture("boton_volver_jugar.png");	
		img_boton_volver_jugar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// Cartas:
		img_cartas = new Texture[50];
		
			// BASTOS:
			for (int i=0; i<12; i++) 
			{
				// Files are numbered from 1 and slots from 0, so 7_basto.png lands at index 6.
				img_cartas[i] = new Texture("cartas/"+(i+1)+"_basto.png");
				img_cartas[i].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			
			// COPAS:
			for (int i=0; i<12; i++) 
			{
				img_cartas[i+12] = new Texture("cartas/"+(i+1)+"_copa.png");
				img_cartas[i+12].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			
			// ESPADAS:
			for (int i=0; i<12; i++) 
			{
				img_cartas[i+24] = new Texture("cartas/"+(i+1)+"_esp.png");
				img_cartas[i+24].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			
			// OROS:
			for (int i=0; i<12; i++) 
			{
				img_cartas[i+36] = new Texture("cartas/"+(i+1)+"_oro.png");
				img_cartas[i+36].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			
			// JOKERS:
			img_cartas[48] = new Texture("cartas/joker.png");
			img_cartas[48].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			img_cartas[49] = new Texture("cartas/joker.png");
			img_cartas[49].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		
		// Avatares:
		img_avatares = new Texture[14];
		
		for (int i=0; i<7; i++)
		{
			Texture textura_hombre = new Texture("avatares/perfil_hombre_"+(i+1)+".png");
			textura_hombre.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// Man i and woman i sit side by side, at slots 2i and 2i+1.
			img_avatares[i*2] = textura_hombre;
			
			Texture textura_mujer = new Texture("avatares/perfil_mujer_"+(i+1)+".png");
			textura_mujer.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			img_avatares[(i*2)+1] = textura_mujer;
		}
		
		
		img_marco_perfil = new Texture("marco_caricatura_perfil.png");
		img_marco_perfil.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	private void crearObjetos() 
	{
		// The background is built in vertical repeat mode over this screen.
		obj_fondo = new Fondo(this, img_fondo, Fondo.MODE_REPEAT_Y);
		
		controlador_juego = new Controlador_Juego(this, img_dorso);
	}
	
	@Override
	public BitmapFont getDefaultFont() 
	{
		return defaultFont;
	}

	@Override
	public Pantalla getPantalla() 
	{
		return this;
	}

	@Override
	public Texture getCardTexture(int num, int palo) 
	{
		// num is the zero-based rank within a suit. For palo 2 and num 6, the index is 24+6=30,
		// which is 7_esp.png. With palo 4, num 0 or 1 reaches the jokers. Any other combination
		// past 49 throws ArrayIndexOutOfBoundsException.
		return img_cartas[(palo*12) + num];
	}

	@Override
	public Texture getTexture(String texture) 
	{
		final Texture result;
		
		// Keys are matched exactly, except avatar keys; a key that matches nothing returns null.
		if (texture.equals("MESA"))
		{
			result = img_fondo_mesa;
		}
			
		else 
			if (texture.equals("BARAJA"))
			{
				result = img_borde_barajas;
			}
			else
				if (texture.equals("BOTON_PAUSA"))
				{
					result = img_boton_pausa;
				}
				else
					if (texture.equals("DIALOGO_PAUSA"))
					{
						result = img_dialogo_pausa;
					}
					else
						if (texture.equals("BOTON_CERRAR"))
						{
							result = img_boton_cerrar;
						}
						else
							if (texture.equals("BOTON_SONIDO_ACT"))
							{
								result = img_boton_sonido_act;
							}
							else
								if (texture.equals("BOTON_SONIDO_DES"))
								{
									result = img_boton_sonido_des;
								}
								else
									if (texture.equals("BOTON_SALIR"))
									{
										result = img_boton_salir;
									}
									else
										if (texture.equals("BOTON_VOLVER_JUGAR"))
										{
											result = img_boton_volver_jugar;
										}
										else
											if (texture.equals("AVATAR"))
											{
												result = img_marco_perfil;
											}
											else
												if (texture.contains("AVATAR_"))
												{
													// The digits after the first underscore pick the
													// avatar, so "AVATAR_5" gives index 5.
													int num = Integer.parseInt(texture.substring(texture.indexOf("_")+1, texture.length()));
													
													// Numbers of 14 or more fall back to the first
													// avatar instead of overflowing the array.
													if (img_avatares.length > num)
													{
														result = img_avatares[num];
													}
													else
													{
														result = img_avatares[0];
													}
												}
												else
												{
													result = null;
												}
		
		return result;
	}

	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		// Unproject turns screen pixels into viewport world coordinates inside the shared touch
		// vector, which all three touch handlers reuse.
		viewport.unproject(touch.set(screenX, screenY, 0));
		
		controlador_juego.touchDown(touch.x, touch.y);
		
		// Returning false leaves the event unhandled, so any other input processor can still
		// receive it.
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		viewport.unproject(touch.set(screenX, screenY, 0));

		controlador_juego.touchMove(touch.x, touch.y);
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		viewport.unproject(touch.set(screenX, screenY, 0));
		
		// Tocado el boton de pantalla:
		controlador_juego.touchUp(touch.x, touch.y);
		
		return false;
	}
	
	
	@Override
	public boolean keyDown(int keycode) 
	{
		// Si toco el boton "Volver" del dispositivo:
		if (keycode == Keys.BACK)
		{
			if (controlador_juego != null)
			{
				// Any exception from the controller's back handling is caught here, so the back
				// key cannot crash the screen.
				try
				{
					controlador_juego.botonBackPulsado();
				}
				catch (final Exception e) 
				{
					
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void render(final float delta) 
	{
		// The colour buffer is cleared to opaque red before anything is drawn.
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The projection is set every frame from the camera, so drawing uses the same world
		// coordinates as the unprojected touches.
		game.batch.setProjectionMatrix(camera.combined);
			
		// Pinta
		game.batch.begin();
		{
			// Fondo:
			obj_fondo.render(game.batch, delta);
			
			// The controller draws after the background, so its elements appear over it.
			controlador_juego.render(game.batch, delta);
		}
		game.batch.end();
	}

}
