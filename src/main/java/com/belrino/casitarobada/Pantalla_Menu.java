/*
 * Runs the game's main menu screen. show loads audio, textures, the font and every widget, and
 * hide disposes the same resources and clears the widget lists, so each show rebuilds the menu
 * from scratch. The menu has three sub-screens tracked by pantalla_actual. Text buttons carry the
 * sub-screen they belong to and are drawn and touched only while it is current, while the image
 * buttons in lista_botonimagen stay active on every sub-screen. Touch events go first to the
 * rules, config and text dialogs in that order, and a visible dialog keeps the event from reaching
 * the buttons beneath. The sound flag gates music and every click sound through reproducir, and it
 * is persisted via Preferencias.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.List;

public class Pantalla_Menu extends Pantalla
{
	/**
	 * Sub-screen ids in order: JUGAR/REGLAS, then one player or multiplayer, then the CPU count.
	 * The back button and the BACK key step back by decrementing pantalla_actual, so these values
	 * must stay consecutive.
	 */
	private static final int PANTALLA_1 = 0;
	private static final int PANTALLA_2 = 1;
	private static final int PANTALLA_3 = 2;
	

	/**
	 * Current sub-screen, one of the PANTALLA_ constants; show resets it to PANTALLA_1 each time
	 * the menu appears.
	 */
	private int pantalla_actual;
		
	private Fondo obj_fondo;
	/**
	 * The logo and the two side pieces are only rendered and never receive touches; boton_volver
	 * is wired to input, but only off PANTALLA_1.
	 */
	private BotonImagen logo;
	private BotonImagen boton_volver;
	private BotonImagen lado_izq;
	private BotonImagen lado_der;
	


	private DialogoReglas dialogoReglas;
	private DialogoConfig dialogoConfig;
	private DialogoTexto dialogoTexto;
		
	/**
	 * Entries here are drawn and touched on every sub-screen, unlike lista_botones, whose entries
	 * are filtered by their id_pantalla.
	 */
	private List<BotonImagen> lista_botonimagen;
	private List<Boton> lista_botones;

	
	public BitmapFont font;
	public Texture img_fondo;
	public Texture img_logo;
	public Texture img_boton;
	public Texture img_boton_compartir;
	public Texture img_boton_calificar;
	public Texture img_boton_config;
	public Texture img_sonido_act;
	public Texture img_sonido_des;
	public Texture img_lado_izq;
	public Texture img_lado_der;
	public Texture img_volver;
	public Texture img_dialogo;
	public Texture img_dialogo_cerrar;
	public Texture img_boton_pasar_izq;
	public Texture img_boton_pasar_der;
	public Texture img_barra_nombre;
	public Texture img_boton_activado_no;
	public Texture img_boton_desactivado_no;
	public Texture img_boton_activado_si;
	public Texture img_boton_desactivado_si;
	public Texture img_marco_perfil;


	public Texture img_dorso_1;
	public Texture img_dorso_2;
	public Texture img_dorso_3;
	public Texture[] img_avatares;
	
	
	public Sound sonido_botonPulsado;

	public Music musica_fondo;
	/**
	 * Whether music and click sounds play; read from the "sonido" preference in show and flipped
	 * by the sound button.
	 */
	private boolean sonido;
	
	
	/**
	 * The lists are created once here and only cleared in hide, so the same instances are refilled
	 * on every show.
	 */
	public Pantalla_Menu(CasitaRobada game){
		super(game);

		pantalla_actual = PANTALLA_1;
		lista_botonimagen = new ArrayList<BotonImagen>();
		lista_botones = new ArrayList<Boton>();
		
		sonido = true;
		
	}

	@Override
	public void show()	{
		super.show();
		pantalla_actual = PANTALLA_1;
		
		
		// A missing key yields the default "true"; parseBoolean gives true only for "true" in any
		// letter case, so any other stored text turns sound off. This must run before
		// crearObjetos, which picks the sound icon from this flag.
		sonido = Boolean.parseBoolean(Preferencias.getPreference("sonido", "true"));
		
		
		// Music and the click sound are created anew on each show and released in hide.
		musica_fondo = Gdx.audio.newMusic(Gdx.files.getFileHandle("sonidos/fondo.wav", Files.FileType.Internal));
		sonido_botonPulsado = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/BotonPulsado.wav", Files.FileType.Internal));
		
		cargarImagenes();		
		crearObjetos();

		// Looping is set whatever the flag says; playback starts only when sound is on.
		musica_fondo.setLooping(true);
		if(sonido){
			musica_fondo.play();
		}
		
		// Every platform call in this class is skipped when plataform is null.
		if(game.plataform != null){
			game.plataform.showOrLoadInterstital();
		}
	}
	
	@Override
	public void hide()
	{
		super.hide();
		
		// Clearing the lists keeps the next show from adding a second copy of every button.
		lista_botones.clear();
				
		lista_botonimagen.clear();
		
		// Releases each texture, the font, the click sound and the dialogs that show created; any
		// texture added in cargarImagenes needs a matching dispose here.
		font.dispose();
		sonido_botonPulsado.dispose();
		
		img_fondo.dispose();
		img_logo.dispose();
		img_boton.dispose();
		img_boton_compartir.dispose();
		img_boton_calificar.dispose();
		img_boton_config.dispose();
		img_sonido_act.dispose();
		img_sonido_des.dispose();
		img_lado_izq.dispose();
		img_lado_der.dispose();
		img_volver.dispose();
		img_dialogo.dispose();
		img_dialogo_cerrar.dispose();
		img_boton_pasar_izq.dispose();
		img_boton_pasar_der.dispose();
		img_barra_nombre.dispose();
		img_boton_activado_no.dispose();
		img_boton_desactivado_no.dispose();
		img_boton_activado_si.dispose();
		img_boton_desactivado_si.dispose();
		img_marco_perfil.dispose();
		img_dorso_1.dispose();
		img_dorso_2.dispose();
		img_dorso_3.dispose();
		for(int i = 0; i < img_avatares.length; i++){
			img_avatares[i].dispose();
		}
		dialogoReglas.dispose();
		dialogoConfig.dispose();
		dialogoTexto.dispose();
		
		// The music is stopped and unlooped before it is disposed, and the field is then cleared.
		musica_fondo.stop();
		musica_fondo.setLooping(false);
		musica_fondo.dispose();
		musica_fondo = null;		
	}
	

	/**
	 * Plays the given sound only while sound is on; the parameter shadows the field, hence
	 * this.sonido.
	 */
	public void reproducir(Sound sonido){
		if(this.sonido){
			sonido.play();
		}
	}

	
	/**
	 * Every texture gets linear min and mag filtering, so widgets scaled to screen-relative sizes
	 * are smoothed.
	 */
	private void cargarImagenes(){
		img_fondo = new Texture("fondo1_menu.png");
		img_fondo.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		img_logo = new Texture("logo.png");
		img_logo.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton = new Texture("menu/boton_principal.png");
		img_boton.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		img_boton_compartir = new Texture("menu/boton_compartir.png");
		img_boton_compartir.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		img_boton_calificar = new Texture("menu/boton_favorito.png");
		img_boton_calificar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_config = new Texture("menu/boton_configuracion.png");
		img_boton_config.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_sonido_act = new Texture("boton_sonido.png");
		img_sonido_act.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_sonido_des = new Texture("boton_sonido_off.png");
		img_sonido_des.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_lado_izq = new Texture("menu/cartas_lado_izq.png");
		img_lado_izq.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_dorso_1 = new Texture("cartas/dorso1.png");
		img_dorso_1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_dorso_2 = new Texture("cartas/dorso2.png");
		img_dorso_2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_dorso_3 = new Texture("cartas/dorso3.png");
		img_dorso_3.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_marco_perfil = new Texture("marco_caricatura_perfil.png");
		img_marco_perfil.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_barra_nombre = new Texture("barra_nombre.png");
		img_barra_nombre.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_activado_no = new Texture("boton_activado_apagado.png");
		img_boton_activado_no.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_activado_si = new Texture("boton_activado_encendido.png");
		img_boton_activado_si.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		img_boton_desactivado_no = new Texture("boton_desactivado_apagado.png");
		img_boton_desactivado_no.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		img_boton_desactivado_si = new Texture("boton_desactivado_encendido.png");
		img_boton_desactivado_si.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						
		img_lado_der = new Texture("menu/cartas_lado_der.png");
		img_lado_der.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_volver = new Texture("boton_volver.png");
		img_volver.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_dialogo = new Texture("dialogo_pausa.png");
		img_dialogo.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_dialogo_cerrar = new Texture("boton_cerrar_dialogo.png");
		img_dialogo_cerrar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_pasar_izq = new Texture("boton_pasar_izq.png");
		img_boton_pasar_izq.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		img_boton_pasar_der = new Texture("boton_pasar_der.png");
		img_boton_pasar_der.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		Texture temp;
		// Fourteen slots filled in pairs: for i = 2, perfil_hombre_3.png goes to index 4 and
		// perfil_mujer_3.png to index 5, so even indexes hold hombre images and odd ones mujer.
		img_avatares = new Texture[14];
		for(int i = 0; i < 7; i++){
			temp = new Texture("avatares/perfil_hombre_"+(i+1)+".png");
			temp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			img_avatares[i*2] = temp;
			
			temp = new Texture("avatares/perfil_mujer_"+(i+1)+".png");
			temp.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			img_avatares[i*2+1] = temp;
		}
		
	}
	
	/**
	 * Builds every widget from the loaded textures, so it must run after cargarImagenes; sizes and
	 * positions are fractions of the screen size.
	 */
	private void crearObjetos(){
		
		font = new BitmapFont(Gdx.files.internal("font/font1.fnt"));
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Lets button text sit at fractional positions instead of being snapped to whole pixels.
		font.setUseIntegerPositions(false);
		
		obj_fondo = new Fondo(this, img_fondo, Fondo.MODE_MOVE);

		// Logo height is 23% of screen height via getPorcentualSize, and its width is the texture
		// width times the factor getSizeDiferent returns for the texture height and that target.
		// It is centred horizontally with its bottom at 65% of screen height, e.g. 468 on a
		// 720-high screen.
		int altura = (int) Utilidades.getPorcentualSize(getScreenHeight(), 23f);
		int anchura = (int) (img_logo.getWidth() * Utilidades.getSizeDiferent(img_logo.getHeight(), altura));
		int posx = (getScreenWidth() / 2) - (anchura / 2);
		int posy = (getScreenHeight() * 65) / 100;
		logo = new BotonImagen(img_logo, posx, posy, anchura, altura);
	
		
		// All six text buttons share one size. Each sub-screen's pair uses the same column: the
		// first sits at 36% of screen height (259 on a 720-high screen) and the second 1.2 button
		// heights lower, leaving a gap of 0.2 heights.
		altura = (int) Utilidades.getPorcentualSize(getScreenHeight(), 20f);
		anchura = (int) (img_boton.getWidth() * Utilidades.getSizeDiferent(img_boton.getHeight(), altura));
		
		Boton botonn = new Boton(this, img_boton, font, "JUGAR");
		botonn.setSize(anchura, altura);
		posx = (getScreenWidth() - botonn.getWidth()) / 2;
		posy = (getScreenHeight() * 36) / 100;
		botonn.setPosition(posx, posy);
		botonn.setListener(new I_ButtonListener() {		
			@Override
			public void onButtonPressed() {
				reproducir(sonido_botonPulsado);
				// Switching sub-screen changes which text buttons render and take touches.
				pantalla_actual = PANTALLA_2;
			}
		});
		botonn.id_pantalla = PANTALLA_1;
		lista_botones.add(botonn);
		
		botonn = new Boton(this, img_boton, font, "REGLAS");
		botonn.setSize(anchura, altura);
		posy = (int) (posy - (altura * 1.2f));
		botonn.setPosition(posx, posy);
		botonn.setListener(new I_ButtonListener() {		
			@Override
			public void onButtonPressed() {
				reproducir(sonido_botonPulsado);
				hideBanner();
				dialogoReglas.show();
			}
		});
		botonn.id_pantalla = PANTALLA_1;
		lista_botones.add(botonn);

		
		botonn = new Boton(this, img_boton, font, "UN JUGADOR");
		botonn.setSize(anchura, altura);
		posx = (getScreenWidth() - botonn.getWidth()) / 2;
		posy = (getScreenHeight() * 36) / 100;
		botonn.setPosition(posx, posy);
		botonn.setListener(new I_ButtonListener() {		
			@Override
			public void onButtonPressed() {
				reproducir(sonido_botonPulsado);
				pantalla_actual = PANTALLA_3;
			}
		});
		botonn.id_pantalla = PANTALLA_2;
		lista_botones.add(botonn);
		
		botonn = new Boton(this, img_boton, font, "MULTIJUGADOR");
		botonn.setSize(anchura, altura);
		posy = (int) (posy - (altura * 1.2f));
		botonn.setPosition(posx, posy);
		botonn.setListener(new I_ButtonListener() {		
			@Override
			public void onButtonPressed() {
				reproducir(sonido_botonPulsado);
				game.changeScreen("BUSCAR");
			}
		});
		botonn.id_pantalla = PANTALLA_2;
		lista_botones.add(botonn);
		
		
		botonn = new Boton(this, img_boton, font, "1 CPU");
		botonn.setSize(anchura, altura);
		posx = (getScreenWidth() - botonn.getWidth()) / 2;
		posy = (getScreenHeight() * 36) / 100;
		botonn.setPosition(posx, posy);
		botonn.setListener(new I_ButtonListener() {	
			@Override
			public void onButtonPressed() {
				reproducir(sonido_botonPulsado);
				// The CPU count is handed over through the static field, which is set before
				// switching to the JUEGO screen.
				Controlador_Juego.cantidad_cpus = 1;
				game.changeScreen("JUEGO");
			}
		});
		botonn.id_pantalla = PANTALLA_3;
		lista_botones.add(botonn);
		
		botonn = new Boton(this, img_boton, font, "2 CPUs");
		botonn.setSize(anchura, altura);
		posy = (int) (posy - (altura * 1.2f));
		botonn.setPosition(posx, posy);
		botonn.setListener(new I_ButtonListener() {			
			@Override
			public void onButtonPressed() {
				reproducir(sonido_botonPulsado);
				Controlador_Juego.cantidad_cpus = 2;
				game.changeScreen("JUEGO");
			}
		});
		botonn.id_pantalla = PANTALLA_3;
		lista_botones.add(botonn);

		
		
		
		// Square corner buttons are 15% of screen height; the config one sits 5% of height from
		// the left and 4% from the bottom, e.g. 108 px square at (36, 28) on a 720-high screen.
		altura = (getScreenHeight() * 15) / 100;
		anchura = altura;
		posx = (getScreenHeight() * 5) / 100;
		posy = (getScreenHeight() * 4) / 100;
		BotonImagen boton = new BotonImagen(img_boton_config, posx, posy, anchura, altura);
		boton.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				reproducir(sonido_botonPulsado);
				hideBanner();
				dialogoConfig.show();
			}
		});
		lista_botonimagen.add(boton);

		// Mirrors the previous y to the top edge: on a 720-high screen 720 - 28 - 108 = 584.
		posy = getScreenHeight() - posy - altura;
		// The starting icon follows the flag that show read from preferences.
		BotonImagen boton2 = new BotonImagen((sonido)?img_sonido_act:img_sonido_des, posx, posy, anchura, altura);
		boton2.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				reproducir(sonido_botonPulsado);
				// Flips the flag, stores it as "true" or "false" so the next show restores it, and
				// swaps the icon to match.
				sonido = !sonido;
				Preferencias.putPreference("sonido", String.valueOf(sonido));
				button.setImage((sonido)?img_sonido_act:img_sonido_des);
				if(!sonido){
					// Pausing rather than stopping keeps the music's position for when sound is
					// turned back on.
					musica_fondo.pause();
				}else{
					musica_fondo.setLooping(true);
					musica_fondo.play();
				}
			}
		});
		lista_botonimagen.add(boton2);
		
		
		
		// Rating and share buttons are squares 10% of screen height at the bottom right; the
		// rating one ends 14% of screen height from the right edge, e.g. x = 1280 - 100 - 72 =
		// 1108 on 1280×720.
		altura = (getScreenHeight() * 10) / 100;
		anchura = altura;
		posx = getScreenWidth() - ((getScreenHeight() * 14) / 100) - anchura;
		posy = (getScreenHeight() * 4) / 100;
		boton = new BotonImagen(img_boton_calificar, posx, posy, anchura, altura);
		boton.setController(new I_BotonImagen() {		
			@Override
			public void buttonPressed(BotonImagen button) {
				reproducir(sonido_botonPulsado);
				if(game.plataform != null){
					game.plataform.calificar();
				}
			}
		});		
		lista_botonimagen.add(boton);		

		// The share button follows the rating button with a gap of 5% of screen height.
		posx = (getScreenHeight() * 5) / 100 + posx + anchura;
		boton = new BotonImagen(img_boton_compartir, posx, posy, anchura, altura);
		boton.setController(new I_BotonImagen() {		
			@Override
			public void buttonPressed(BotonImagen button) {
				reproducir(sonido_botonPulsado);
				if(game.plataform != null){
					game.plataform.compartir();
				}
			}
		});
		lista_botonimagen.add(boton);		

			
		altura = (getScreenHeight() * 15) / 100;
		anchura = altura;

		posx = (getScreenHeight() * 5) / 100;
		// The back button sits in the top-right corner, mirroring the sound button: on 1280×720 it
		// is 108 px square at (1136, 584).
		posx = getScreenWidth() - posx - anchura;

		posy = (getScreenHeight() * 4) / 100;
		posy = getScreenHeight() - posy - altura;
		// Kept out of lista_botonimagen because it applies only on sub-screens 2 and 3.
		boton_volver = new BotonImagen(img_volver, posx, posy, anchura, altura);
		boton_volver.setController(new I_BotonImagen() {
			@Override
			public void buttonPressed(BotonImagen button) {
				reproducir(sonido_botonPulsado);
				// Touches reach this button only when pantalla_actual is not PANTALLA_1, so the
				// decrement never goes below PANTALLA_1.
				pantalla_actual--;
			}
		});
		
		
		
		// The side art is 32% of screen height, placed 3% of the width from the left and mirrored
		// to end at 97% on the right, at 30% of the height; on 1280×720 that gives y = 216, left x
		// = 38 and right x = 1241 minus the width.
		altura = (getScreenHeight() * 32) / 100;
		anchura = (int) (img_lado_izq.getWidth() * Utilidades.getSizeDiferent(img_lado_izq.getHeight(), altura));
		
		posx = (getScreenWidth() * 3) / 100;
		posy = (getScreenHeight() * 30) / 100;
		lado_izq = new BotonImagen(img_lado_izq, posx, posy, anchura, altura);
		
		posx = (getScreenWidth() * 97) / 100 - anchura;
		lado_der = new BotonImagen(img_lado_der, posx, posy, anchura, altura);
		
		
		String pantalla1 = "El objetivo de La Casita Robada es \n" +
						   "muy sencillo, robar todas las cartas \n" +
						   "posibles, tanto de la mesa como de \n" +
						   "las casitas de otros jugadores.";
		
		String pantalla2 = "La partida comienza repartiendo tres \n" +
						   "cartas para cada jugador y tres\n" +
						   "cartas en la mesa.\n" +
						   "Las cartas robadas de cada jugador\n" +
						   "pueden verse al lado de sus cartas.";

		String pantalla3 = "Para robar una carta o casita, tienes\n" +
				   		   "que ponerle encima de esta una carta\n" +
				   		   "del mismo palo y/o numero.\n" +
				   		   "El comodin puede robar cualquier carta.";
		
		
		String pantalla4 = "La partida termina cuando no hay mas\n" +
				   		   "cartas en el mazo.\n" +
				   		   "El ganador de la partida, es aquel \n" +
				   		   "con mayor cantidad de cartas en \n" +
				   		   "su casita.";		
		
		// The four rule texts are passed to the rules dialog in the order they are declared.
		dialogoReglas = new DialogoReglas(this, new String[]{pantalla1, pantalla2, pantalla3, pantalla4});
		
		dialogoConfig = new DialogoConfig(this);
		
	
		dialogoTexto = new DialogoTexto(this, "Proximamente", "El modo multijugador se \n\tencuentra en desarollo.");
	}
	

	/**
	 * Runs before the rules or config dialog opens.
	 */
	private void hideBanner(){
		if(game.plataform != null){
			game.plataform.hideBanner();
		}
	}
	
	public void showBanner(){
		if(game.plataform != null){
			game.plataform.showBanner();
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button){
		// Screen coordinates are converted to world coordinates through the viewport before any
		// hit test.
		viewport.unproject(touch.set(screenX, screenY, 0));

		// Each dialog gets the touch first, and the next layer is tried only if that dialog is not
		// visible after handling it, so an open dialog blocks everything beneath.
		dialogoReglas.touchDown(touch.x, touch.y);
		if(!dialogoReglas.isVisible()){
			
			dialogoConfig.touchDown(touch.x, touch.y);
			if(!dialogoConfig.isVisible()){
				
				dialogoTexto.touchDown(touch.x, touch.y);
				if(!dialogoTexto.isVisible()){
					// Text buttons respond only on their own sub-screen.
					int maximo = lista_botones.size() - 1;
					for(int i = 0; i <= maximo; i++){
						if(lista_botones.get(i).id_pantalla == pantalla_actual){
							lista_botones.get(i).touchDown(touch.x, touch.y);
						}
					}

					maximo = lista_botonimagen.size() - 1;
					for(int i = 0; i <= maximo; i++){
						lista_botonimagen.get(i).touchDown(touch.x, touch.y);
					}

					if(pantalla_actual != PANTALLA_1){
						boton_volver.touchDown(touch.x, touch.y);
					}
					
					// Both paths return false, so touch-down is never reported as consumed.
					return false;
				}			
			}		
		}		
		return false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer){
		// Same layering as touchDown, forwarding drags as touchMove.
		viewport.unproject(touch.set(screenX, screenY, 0));
		
		dialogoReglas.touchMove(touch.x, touch.y);
		if(!dialogoReglas.isVisible()){
		
			dialogoConfig.touchMove(touch.x, touch.y);
			if(!dialogoConfig.isVisible()){
		
				dialogoTexto.touchMove(touch.x, touch.y);
				if(!dialogoTexto.isVisible()){		

					int maximo = lista_botones.size() - 1;
					for(int i = 0; i <= maximo; i++){
						if(lista_botones.get(i).id_pantalla == pantalla_actual){
							lista_botones.get(i).touchMove(touch.x, touch.y);
						}
					}

					maximo = lista_botonimagen.size() - 1;
					for(int i = 0; i <= maximo; i++){
						lista_botonimagen.get(i).touchMove(touch.x, touch.y);
					}

					if(pantalla_actual != PANTALLA_1){
						boton_volver.touchMove(touch.x, touch.y);
					}
					
					return false;				
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button){
		viewport.unproject(touch.set(screenX, screenY, 0));

		// A dialog that handled the touch consumes the event
		if(!dialogoReglas.touchUp(touch.x, touch.y)){
			// A visible dialog that did not handle the release still swallows it, so buttons
			// underneath can't fire.
			if(dialogoReglas.isVisible()){
				return false;				
			}
		}else{
			return true;
		}
		
		if(!dialogoConfig.touchUp(touch.x, touch.y)){
			if(dialogoConfig.isVisible()){
				return false;				
			}
		}else{
			return true;
		}
		
		if(!dialogoTexto.touchUp(touch.x, touch.y)){
			if(dialogoTexto.isVisible()){
				return false;				
			}
		}else{
			return true;
		}
		
		int maximo = lista_botones.size() - 1;
		for(int i = 0; i <= maximo; i++){
			if(lista_botones.get(i).id_pantalla == pantalla_actual){
				// The loop ends at the first button whose touchUp returns true. Every sub-screen's
				// buttons share the same spots, and a press can change pantalla_actual mid-loop,
				// so without the break the newly current screen's button in that spot would also
				// be tested with the same release.
				if(lista_botones.get(i).touchUp(touch.x, touch.y)){
					break;
				}
			}
		}

		// All image buttons, and the back button off PANTALLA_1, get the release; unlike the text
		// buttons there is no early stop.
		maximo = lista_botonimagen.size() - 1;
		for(int i = 0; i <= maximo; i++){
			lista_botonimagen.get(i).touchUp(touch.x, touch.y);
		}
		
		if(pantalla_actual != PANTALLA_1){
			boton_volver.touchUp(touch.x, touch.y);
		}
		return false;
	}	

	@Override
	public boolean keyDown(int keycode) {	
	
		// BACK closes the first visible dialog in rules, config, text order; with none open it
		// steps back one sub-screen.
		if(keycode == Input.Keys.BACK){
			if(dialogoReglas.isVisible()){
				dialogoReglas.close();
			}else if(dialogoConfig.isVisible()){
				dialogoConfig.close();
			}else if(dialogoTexto.isVisible()){
				dialogoTexto.close();
			}else if(pantalla_actual != PANTALLA_1){
				pantalla_actual--;	
			}else{
				// On PANTALLA_1 with no dialog open, BACK exits the app.
				Gdx.app.exit();
			}
		}
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {	

		// Only the config dialog receives key releases, whether or not it is visible.
		dialogoConfig.keyUp(keycode);
		
		return false;
	}	

	
	@Override
	public void render(float delta){
		// Clears to opaque red, then draws everything in one batch from back to front: background,
		// logo, side art, current sub-screen buttons, image buttons, back button, and the three
		// dialogs last so they cover the menu.
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);	
		
		game.batch.setProjectionMatrix(camera.combined);
		game.batch.begin();

		obj_fondo.render(game.batch, delta);
		
		logo.render(game.batch, delta);
		
		lado_izq.render(game.batch, delta);
		lado_der.render(game.batch, delta);

		
		int maximo = lista_botones.size() - 1;
		for(int i = 0; i <= maximo; i++){
			if(lista_botones.get(i).id_pantalla == pantalla_actual){
				lista_botones.get(i).render(game.batch, delta);
			}
		}		
		
		maximo = lista_botonimagen.size() - 1;
		for(int i = 0; i <= maximo; i++){
			lista_botonimagen.get(i).render(game.batch, delta);
		}

		if(pantalla_actual != PANTALLA_1){
			boton_volver.render(game.batch, delta);
		}
		
		dialogoReglas.render(game.batch, delta);
		dialogoConfig.render(game.batch, delta);
		dialogoTexto.render(game.batch, delta);
		
		game.batch.end();
	}

}
