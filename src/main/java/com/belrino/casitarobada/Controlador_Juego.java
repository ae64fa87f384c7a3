/*
 * Runs one round of a card game on libGDX: it builds a 50-card deck, a table and two or three
 * players, deals cards on background threads, and judges each thrown card against the table or a
 * rival's pile of captured cards. Players call tirarCarta, which captures or leaves a card and
 * then calls terminarTurno to advance turno_actual, redeal when all hands are empty, or score the
 * game when the deck is also empty. In online mode a listener thread reads server messages that
 * set turn order, deck order and the rival's moves, while local moves are sent out as [TIRAR]
 * messages. Touch input and drawing pass through the pause and result dialogs before reaching the
 * local player and the pause button.
 */
package com.belrino.casitarobada;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields such as turno_actual, isMezclando and the player list are read and written by the render
 * thread, the network listener thread and the short-lived dealing and scoring threads.
 */
public class Controlador_Juego implements I_Game_Controller {

	public static final int JUGADA_TYPE_TIRAR = 0;
	
	/**
	 * Static and read during construction: when true the game has exactly one JugadorOnline rival,
	 * cards are not dealt until a [MAZO] message arrives, and the local player's moves are sent to
	 * the server.
	 */
	public static boolean online = false;
	public static int cantidad_cpus = 0;
	
	private I_Game_Screen pantalla;
	private List<Base_Jugador> lista_jugadores = new ArrayList<Base_Jugador>();
	private List<BotonImagen> lista_botonimagen = new ArrayList<BotonImagen>();
	private Mazo objeto_mazo;
	private Mesa objeto_mesa;
	private Texture img_dorso;
	
	public Sound sonido_botonPulsado;
	public Sound sonido_cartaInvalida;
	public Sound sonido_cartaRobada;
	public Sound sonido_darCarta;
	public Sound sonido_mazoPerdido;
	public Sound sonido_mazoRobado;
	public Sound sonido_partidaGanar;
	public Sound sonido_partidaPerder;
	public Sound sonido_tirarCarta;
	
	/**
	 * Last player who captured a card; at the end of the game the cards still on the table go to
	 * this player, and if nobody ever captured, they stay on the table.
	 */
	private Base_Jugador ultimo_agarrar;
	private Jugador jugador;
	/**
	 * Index into lista_jugadores of the player whose turn it is; terminarTurno wraps it around.
	 */
	private int turno_actual = 0;
	private boolean isPausa = false;
	/**
	 * True while a dealing thread is running; it makes isHabilitado return false so no card can be
	 * played mid-deal.
	 */
	private boolean isMezclando = false;
	private boolean configSonido = true;
	
	private int carta_default_ancho = 0;
	private int carta_default_alto = 0;
	private int cantidad_jugadores = 0;
	
	private DialogoPausa dialogo_pausa;
	private DialogoResultado dialogo_resultado;
	
	/**
	 * Loop flag of the network listener; it is cleared on [CERRAR], at the end of an online game
	 * and in dispose.
	 */
	private boolean leyendo = false;
	private Thread hilo_lectura;
	
	public Controlador_Juego(I_Game_Screen screen, Texture tex_dorso)
	{
		pantalla = screen;
		img_dorso = tex_dorso;
		
		// cantidad_cpus is static and must be set before construction. It is read once here and
		// counts the players that crearJugadores makes: two online or with exactly 1 CPU, else
		// three.
		cantidad_jugadores = (online || cantidad_cpus == 1) ? 2 : 3;
		
		// The stored string is parsed, so anything other than "true" (ignoring case) turns this
		// setting off.
		configSonido = Boolean.parseBoolean(Preferencias.getPreference("sonido", "true"));
		
		// The deck, table and players are built before any dealing starts, and the dialogs exist
		// before any sound plays, because reproducir reads the pause dialog.
		cargarSonidos();
		
		crearMazo();
		crearMesa();
		crearJugadores();
		crearBotones();
		crearDialogos();
		
		// Offline, cards are dealt at once from the locally shuffled deck. Online, the server is
		// told the game screen is up, and dealing waits until the listener receives [MAZO].
		if(!online){
			repartirCartas(true);
		}else{
			Conexion.sendMessage("[EN_JUEGO]");
			
			crearHiloEscucha();
		}
	}
	
	private void cargarSonidos()
	{
		sonido_botonPulsado = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/BotonPulsado.wav", Files.FileType.Internal));
		sonido_cartaInvalida = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/cartaInvalida.wav", Files.FileType.Internal));
		sonido_cartaRobada = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/robar_cartas3.wav", Files.FileType.Internal));
		sonido_darCarta = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/darCarta.wav", Files.FileType.Internal));
		sonido_mazoPerdido = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/mazoPerdido.wav", Files.FileType.Internal));
		sonido_mazoRobado = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/mazoRobado.wav", Files.FileType.Internal));
		sonido_partidaGanar = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/partidaGanar.wav", Files.FileType.Internal));
		sonido_partidaPerder = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/partidaPerder.wav", Files.FileType.Internal));
		sonido_tirarCarta = Gdx.audio.newSound(Gdx.files.getFileHandle("sonidos/tirarCarta.wav", Files.FileType.Internal));
	}
	
	/**
	 * Plays only when the pause dialog reports sound enabled; with a null sound, or before
	 * crearDialogos has run, nothing plays.
	 */
	public void reproducir(Sound sound)
	{
		if(dialogo_pausa!= null && sound!= null && dialogo_pausa.getSonido())
		{
			sound.play();
		}
	}
	
	/**
	 * Polls Conexion and sleeps 50 ms when no message is waiting. Messages are handled on this
	 * thread, not the render thread. Any exception, including an interruption during sleep caused
	 * by dispose, clears leyendo and ends the loop.
	 */
	private void crearHiloEscucha()
	{
		leyendo = true;
		hilo_lectura = new Thread(){
			public void run(){
				while(leyendo){
					try{
						String msj = Conexion.getMessage();
						if(msj != null){
							ejecutar(msj);
						}else{
							sleep(50);
						}
					}catch(Exception e){
						leyendo = false;
						break;
					}
				}
			}
		};
		hilo_lectura.start();
	}
	
	/**
	 * Tags are matched by substring, so a message is handled only by the first branch whose tag it
	 * contains. The payload is everything after the first ']'.
	 */
	private void ejecutar(String msj)
	{
		System.out.println("MSJ: " + msj);
		
		if(msj.contains("[ORDEN]")){
			// The payload is ';'-separated. If field 0 equals Conexion.id, turno_actual is 0 and
			// the list is unchanged; otherwise turno_actual is 1 and the first two players trade
			// places, so the names and avatars below go to the reordered positions.
			String[] sep = msj.substring(msj.indexOf("]")+1, msj.length()).split(";");
			if(Integer.parseInt(sep[0]) == Conexion.id){
				turno_actual = 0;
			}else{
				turno_actual = 1;
				Collections.swap(lista_jugadores, 0, 1);
			}
			
			// All four values are parsed before any is applied, so a missing or non-numeric field
			// leaves every name and avatar as it was.
			try{
				String nombre1 = sep[2];
				String nombre2 = sep[3];
				int avatar1 = Integer.parseInt(sep[4]);
				int avatar2 = Integer.parseInt(sep[5]);
			
				lista_jugadores.get(0).setNombre(nombre1);
				lista_jugadores.get(1).setNombre(nombre2);
				
				lista_jugadores.get(0).setAvatar(avatar1);
				lista_jugadores.get(1).setAvatar(avatar2);
			}catch(Exception e){}
		
		//MAZO
		}else if(msj.contains("[MAZO]")){
			// The first online deal starts only after the payload has been passed to the deck's
			// orden.
			String s = msj.substring(msj.indexOf("]")+1, msj.length());
			objeto_mazo.orden(s);
			repartirCartas(true);
		
		//TIRAR CARTA	
		}else if(msj.contains("[TIRAR]")){
			// The move is forwarded to the first JugadorOnline in the list; its text is what
			// movimientoHecho builds on the other side, minus the tag.
			String s = msj.substring(msj.indexOf("]")+1, msj.length());
			for(int i = 0; i <= lista_jugadores.size()-1; i++){
				if(lista_jugadores.get(i) instanceof JugadorOnline){
					JugadorOnline player = (JugadorOnline)lista_jugadores.get(i);
					player.tirarCarta(s);
					return;
				}
			}
		
		//CERRAR
		}else if(msj.contains("[CERRAR]")){
			// The listener stops and the connection closes here. The screen change is posted with
			// postRunnable so it runs on the libGDX render thread, and a failing platform dialog
			// does not stop the return to the menu.
			leyendo = false;
			Conexion.disconnect();
			
			Gdx.app.postRunnable(new Runnable(){
				@Override
				public void run(){
					try{
						pantalla.getPantalla().game.plataform.showDialog("Tu oponente abandono la partida.");
					}catch(Exception e){}
					pantalla.getPantalla().game.changeScreen("MENU");
				}
			});
		}
	}
	
	/**
	 * Frees the dialogs and sounds, then stops the listener by clearing leyendo, interrupting it
	 * and waiting for it to end.
	 */
	public void dispose()
	{
		lista_botonimagen.clear();
		lista_jugadores.clear();
		dialogo_pausa.dispose();
		dialogo_resultado.dispose();
		
		sonido_botonPulsado.dispose();
		sonido_cartaInvalida.dispose();
		sonido_cartaRobada.dispose();
		sonido_darCarta.dispose();
		sonido_mazoPerdido.dispose();
		sonido_mazoRobado.dispose();
		sonido_partidaGanar.dispose();
		sonido_partidaPerder.dispose();
		sonido_tirarCarta.dispose();
		
		leyendo = false;
		if(hilo_lectura!=null && hilo_lectura.isAlive()){
			try{
				hilo_lectura.interrupt();
				hilo_lectura.join();
				hilo_lectura = null;
			}catch(InterruptedException e){}
		}
		
		// While the result dialog is showing, the scoring thread has already disconnected an
		// online game. So the connection is closed here only when the game is left before it ends.
		if(!dialogo_resultado.isVisible()){
			if(Controlador_Juego.online){
				Conexion.disconnect();
			}
		}
	}
	
	private void crearMazo(){
		
		// Deck height is a percentage of the screen height. The width comes from the back texture
		// through Utilidades.getSizeDiferent, and so does the default card width below.
		int height = (int)Utilidades.getPorcentualSize(getScreenHeight(), CONFIG.MAZO_HEIGHT);
		int width = (int)(img_dorso.getWidth() * Utilidades.getSizeDiferent(img_dorso.getHeight(), height));
		int x = (int)Utilidades.getPorcentualSize(getScreenWidth(), CONFIG.MAZO_X);
		int y = (int)Utilidades.getPorcentualSize(getScreenHeight(), CONFIG.MAZO_Y);
		
		objeto_mazo = new Mazo(this, img_dorso);
		objeto_mazo.setSize(width, height);
		objeto_mazo.setPosition(x, y);
		
		//AGREGO LAS CARTAS:
		carta_default_alto = (int)Utilidades.getPorcentualSize(getScreenHeight(), CONFIG.CARTAS_DEFAULT_HEIGHT);
		carta_default_ancho = (int)(img_dorso.getWidth() * Utilidades.getSizeDiferent(img_dorso.getHeight(), carta_default_alto));
		
		// Palos 0 to 3 get values 1 to 12 each, and palo 4 only values 1 and 2, for 50 cards. All
		// cards get the same default size, and the deck is shuffled at the end.
		for(int i = 0; i < 12; i++)
		{
			Carta carta = new Carta(pantalla.getCardTexture(i, 0), img_dorso, i+1, 0);
			carta.setSize(carta_default_ancho, carta_default_alto);
			objeto_mazo.addCard(carta);
		}
		
		for(int i = 0; i < 12; i++)
		{
			Carta carta = new Carta(pantalla.getCardTexture(i, 1), img_dorso, i+1, 1);
			carta.setSize(carta_default_ancho, carta_default_alto);
			objeto_mazo.addCard(carta);
		}
		
		for(int i = 0; i < 12; i++)
		{
			Carta carta = new Carta(pantalla.getCardTexture(i, 2), img_dorso, i+1, 2);
			carta.setSize(carta_default_ancho, carta_default_alto);
			objeto_mazo.addCard(carta);
		}
		
		for(int i = 0; i < 12; i++)
		{
			Carta carta = new Carta(pantalla.getCardTexture(i, 3), img_dorso, i+1, 3);
			carta.setSize(carta_default_ancho, carta_default_alto);
			objeto_mazo.addCard(carta);
		}
		
		for(int i = 0; i < 2; i++)
		{
			Carta carta = new Carta(pantalla.getCardTexture(i, 4), img_dorso, i+1, 4);
			carta.setSize(carta_default_ancho, carta_default_alto);
			objeto_mazo.addCard(carta);
		}
		
		objeto_mazo.mezclar();
	}
	
	private void crearMesa()
	{
		int x = (int)Utilidades.getPorcentualSize(getScreenWidth(), CONFIG.MESA_X);
		int y = (int)Utilidades.getPorcentualSize(getScreenHeight(), CONFIG.MESA_Y);
		int width = (int)Utilidades.getPorcentualSize(getScreenWidth(), CONFIG.MESA_WIDTH);
		int height = (int)Utilidades.getPorcentualSize(getScreenHeight(), CONFIG.MESA_HEIGHT);
		
		objeto_mesa = new Mesa(this);
		objeto_mesa.setSize(width, height);
		objeto_mesa.setPosition(x, y);
	}
	
	private void crearJugadores()
	{
		// The local player is always first in the list, with id 0, in the bottom zone. A single
		// opponent takes the top zone; two CPUs take left and top.
		jugador = new Jugador(this, Base_Jugador.ZONE_BOT, 0);
		jugador.setNombre("Jugador");
		lista_jugadores.add(jugador);
		
		if(!online){
			if(cantidad_cpus == 1)
			{
				CPU cpu = new CPU(this, Base_Jugador.ZONE_TOP, 1);
				cpu.setNombre("CPU 1");
				lista_jugadores.add(cpu);
			}else{
				CPU cpu = new CPU(this, Base_Jugador.ZONE_LEFT, 1);
				cpu.setNombre("CPU 1");
				lista_jugadores.add(cpu);
				
				CPU cpu1 = new CPU(this, Base_Jugador.ZONE_TOP, 2);
				cpu1.setNombre("CPU 2");
				lista_jugadores.add(cpu1);
			}
		}else{
			JugadorOnline human = new JugadorOnline(this, Base_Jugador.ZONE_TOP, 1);
			human.setNombre("Humano");
			lista_jugadores.add(human);
		}
	}
	
	private void crearBotones()
	{
		int x = (int)Utilidades.getPorcentualSize(getScreenWidth(), CONFIG.BOTON_PAUSA_X);
		int y = (int)Utilidades.getPorcentualSize(getScreenHeight(), CONFIG.BOTON_PAUSA_Y);
		int tam = (int)Utilidades.getPorcentualSize(getScreenHeight(), CONFIG.BOTON_PAUSA_TAM);
		
		// A square button sized from the screen height. Pressing it pauses the game, which blocks
		// play through isHabilitado.
		BotonImagen boton = new BotonImagen(getTexture("BOTON_PAUSA"), x, y, tam, tam);
		boton.setController(new I_BotonImagen(){
			@Override
			public void buttonPressed(BotonImagen button) {
				reproducir(sonido_botonPulsado);
				isPausa = true;
				dialogo_pausa.show();
			}
		});
		lista_botonimagen.add(boton);
	}
	
	private void crearDialogos()
	{
		dialogo_pausa = new DialogoPausa(this);
		dialogo_resultado = new DialogoResultado(this);
	}
	
	/**
	 * Dealing runs on its own thread with pauses between cards, and isMezclando stays true for the
	 * whole deal. Each of 3 rounds gives one card to every player in list order, so with 3 players
	 * 9 cards are dealt.
	 */
	private void repartirCartas(final boolean firstTime)
	{
		new Thread()
		{
			public void run(){
				
				try{
					isMezclando = true;
					
					sleep(400);
					
					for(int i = 0; i < 3; i++)
					{
						for(int j = 0; j <= lista_jugadores.size()-1; j++)
						{
							Carta carta = objeto_mazo.getCard();
							if(carta != null){
								lista_jugadores.get(j).agregarCarta(carta);
							}
							reproducir(sonido_darCarta);
							sleep(200);
						}
					}
					
					// Only the first deal puts 4 cards on the table. A later deal moves the rest
					// of the deck onto the table when fewer cards than cantidad_jugadores are
					// left. Example with 3 players: 50 - 9 - 4 = 37, then 28, 19, 10 and 1; since
					// 1 is below 3, that card goes to the table and the deck is empty.
					if(firstTime)
					{
						for(int i = 0; i < 4; i++)
						{
							Carta carta = objeto_mazo.getCard();
							if(carta != null){
								objeto_mesa.addCarta(carta);
							}
							reproducir(sonido_darCarta);
							sleep(200);
						}
					}else{
						if(objeto_mazo.getCardCount() < cantidad_jugadores)
						{
							while(objeto_mazo.getCardCount() > 0)
							{	
								Carta carta = objeto_mazo.getCard();
								if(carta != null){
									objeto_mesa.addCarta(carta);
								}
								reproducir(sonido_darCarta);
								sleep(200);
							}
						}
					}
					
					isMezclando = false;
			
				}catch(Exception e){ System.out.println("Error: " + e.getMessage()); }
			}
		}.start();
	}
	
	@Override
	public int getCantidadJugadores(){
		return cantidad_jugadores;
	}
	
	@Override
	public int getTurnoActual() {
		return turno_actual;
	}

	@Override
	public boolean isHabilitado() {
		// Play is enabled only when every player reports ready, no deal is running and the game is
		// not paused.
		boolean r = true;
		for(int i = 0; i <= lista_jugadores.size()-1; i++){
			if(!lista_jugadores.get(i).isReady()){
				r = false;
				break;
			}
		}
		
		return r && !isMezclando && !isPausa;
	}
	
	@Override
	public BitmapFont getDefaultFont() {
		return pantalla.getDefaultFont();
	}
	
	@Override
	public int getScreenWidth() {
		return pantalla.getScreenWidth();
	}

	@Override
	public int getScreenHeight() {
		return pantalla.getScreenHeight();
	}
	
	@Override
	public Texture getTexture(String texture) {
		return pantalla.getTexture(texture);
	}
	
	@Override
	public void terminarTurno(Base_Jugador jugador)
	{
		// Advances the turn and wraps it, for example from 2 back to 0 with three players.
		turno_actual = (turno_actual + 1) % lista_jugadores.size();
		
		boolean sigue = false;
		for(int i = 0; i <= lista_jugadores.size()-1; i++){
			if(lista_jugadores.get(i).getCantidadCartas() > 0){
				sigue = true;
				break;
			}
		}
		
		// A new deal starts only when all hands are empty. If the deck is also empty, the game is
		// scored on a separate thread so this call returns at once.
		if(!sigue)
		{
			if(objeto_mazo.getCardCount() == 0){
				//FIN DE PARTIDA!!!
				new Thread(){
					public void run(){
						try{
							sleep(100);
							
							List<Carta> list = objeto_mesa.getListCards();
							if(list.size() > 0){
								if(ultimo_agarrar != null)
								{
									for(int i = 0; i <= list.size()-1; i++)
									{
										ultimo_agarrar.agregarCartaRobada(list.get(i));
										objeto_mesa.eliminarCarta(list.get(i));
									}
								}
							}
							
							// Waits, checking every 50 ms, until the game is enabled again before scoring.
							while(true){
								if(isHabilitado()){
									break;
								}
								sleep(50);
							}
							
							sleep(300);
							
							//Calculo el ganador:
							Base_Jugador ganador = null;
							int max = 0;
							String texto = "";
							for(int i = 0; i <= lista_jugadores.size()-1; i++){
								texto = texto + lista_jugadores.get(i).getNombre() + ": " + lista_jugadores.get(i).getCantidadCartasRobadas() + " cartas";
								if(lista_jugadores.size()-1 != i) texto = texto + "\n";
								if(lista_jugadores.get(i).getCantidadCartasRobadas() > max){
									max = lista_jugadores.get(i).getCantidadCartasRobadas();
									ganador = lista_jugadores.get(i);
								}
							}
							
							if(ganador == Controlador_Juego.this.jugador){
								reproducir(sonido_partidaGanar);
							}else{
								reproducir(sonido_partidaPerder);
							}
							
							// Online, the connection is closed before the result dialog opens,
							// which is why dispose skips disconnecting once that dialog is
							// visible.
							if(online){
								leyendo = false;
								Conexion.disconnect();
							}
							
							dialogo_resultado.setText(texto);
							dialogo_resultado.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}.start();
				
			}else{
				repartirCartas(false);
			}
		}
	}
	
	/**
	 * A thrown card counts as landing on the table when its centre is inside the table zone.
	 * Otherwise it must overlap a rival's last captured card; if it hits none, the throw is
	 * rejected with false and the card is not removed from the hand.
	 */
	@Override
	public boolean tirarCarta(Base_Jugador jugador, Carta carta)
	{
		Base_Jugador robarCasita = null; 
		
		//si entra aca es porque no fue tirado en la mesa:
		if(!objeto_mesa.isEnZona(carta.getX()+(carta.getWidth()/2), carta.getY()+(carta.getHeight()/2))){
			
			//PUEDE HABERSE TIRADO SOBRE AL RIVAL?
			boolean salir = true;
			// Only rivals with a non-zero captured count and a non-null last captured card can be
			// hit, and the first overlapping one in list order is chosen.
			for(int i = 0; i <= lista_jugadores.size()-1; i++){
				if(lista_jugadores.get(i) != jugador && lista_jugadores.get(i).getCantidadCartasRobadas() != 0){
					if(lista_jugadores.get(i).getUltimaCartaRobada() != null && lista_jugadores.get(i).getUltimaCartaRobada().getRect().overlaps(carta.getRect())){
						salir = false;
						robarCasita = lista_jugadores.get(i);
						break;
					}
				}
			}
			
			if(salir) return false;
		}
		
		//TIRADA EN LA MESA:
		if(robarCasita == null){
			
			List<Carta> lista = objeto_mesa.getListCards();
			// Scans from the end of the table list, so the most recently added overlapping card is
			// tried first. A match needs either card to be of palo 4, the same palo, or the same
			// value, and only the first match is captured.
			for(int i = lista.size()-1; i >= 0; i--)
			{
				if(carta.getRect().overlaps(lista.get(i).getRect()))
				{
					if(carta.getPalo() == 4 || carta.getPalo() == lista.get(i).getPalo() || lista.get(i).getPalo() == 4 || carta.getValor() == lista.get(i).getValor()){

						ultimo_agarrar = jugador;
						
						// The table card is removed before it joins the player's captures; the
						// position eliminarCarta returns is sent online as the target.
						int pos = objeto_mesa.eliminarCarta(lista.get(i));
						
						jugador.agregarCartaRobada(lista.get(i));

						jugador.agregarCartaRobada(carta, CONFIG.ROBAR_DELAY);
						
						jugador.eliminarCarta(carta);
					
						if(online){
							movimientoHecho(jugador, carta, pos, "ROBAR_MESA");
						}
						
						// terminarTurno runs before the sound plays, so the turn has already moved
						// on, and a new deal or the scoring thread may already be running.
						terminarTurno(jugador);
						
						reproducir(sonido_cartaRobada);
						
						return true;
					}		
				}
			}

		//ROBAR CASITA:
		}else if(robarCasita != null){
			
			// Because && binds tighter than ||, the card matches when it is of palo 4, shares the
			// palo of the rival's last captured card, or shares its value while that card is not
			// of palo 4.
			if(carta.getPalo() == 4 || carta.getPalo() == robarCasita.getUltimaCartaRobada().getPalo() || carta.getValor() == robarCasita.getUltimaCartaRobada().getValor() &&
					robarCasita.getUltimaCartaRobada().getPalo() != 4){

			    	ultimo_agarrar = jugador;

				// The rival's top captured card and the thrown card go to this player, and the
				// count robarCasita returns, less one, is added to this player's total.
				jugador.agregarCartaRobada(robarCasita.robarUltimaCartaRobada());

	       			jugador.agregarCartaRobada(carta, CONFIG.ROBAR_DELAY);

	      	 		jugador.agregarCantidadRobadas(robarCasita.robarCasita()-1);

				jugador.eliminarCarta(carta);
				
				if(online){
					movimientoHecho(jugador, carta, -1, "ROBAR_CASITA");
				}

		       		// The local player hears mazoPerdido; any other player triggers mazoRobado.
		       		if(jugador == this.jugador){
		       			reproducir(sonido_mazoPerdido);
		       		}else{
		       			reproducir(sonido_mazoRobado);
		       		}
		       		
		       		terminarTurno(jugador);
		       		
			    	return true;
			}else{
				reproducir(sonido_cartaInvalida);
			    	return false;
			}
		}
		
		// No table card matched, so the thrown card is left on the table and the turn ends.
		objeto_mesa.addCarta(carta);
		jugador.eliminarCarta(carta);
		terminarTurno(jugador);
		
		reproducir(sonido_tirarCarta);
		if(online){
			movimientoHecho(jugador, carta, -1, "TIRAR_CARTA");
		}
		
		return true;
	}
	
	/**
	 * Variant that tests a given point instead of the card's position. Only the table card
	 * containing (x, y) is tried, rival piles are never checked, no sound plays, and it always
	 * returns true.
	 */
	@Override
	public boolean tirarCarta(Base_Jugador jugador, Carta carta, float x, float y)
	{
		//TIRADA EN LA MESA:
		List<Carta> lista = objeto_mesa.getListCards();
		for(int i = lista.size()-1; i >= 0; i--)
		{
			if(lista.get(i).getRect().contains(x, y))
			{	
				//si coinciden:
				if(carta.getPalo() == 4 || carta.getPalo() == lista.get(i).getPalo() || lista.get(i).getPalo() == 4 || carta.getValor() == lista.get(i).getValor()){		

					ultimo_agarrar = jugador;
					
					int pos = objeto_mesa.eliminarCarta(lista.get(i));
					
					jugador.agregarCartaRobada(lista.get(i));
					
					jugador.agregarCartaRobada(carta, CONFIG.ROBAR_DELAY);
					jugador.eliminarCarta(carta);
					
					if(online){
						movimientoHecho(jugador, carta, pos, "ROBAR_MESA");
					}
					
					terminarTurno(jugador);
					
					return true;
				}		
			}
		}
		
		objeto_mesa.addCarta(carta);
		jugador.eliminarCarta(carta);
		
		terminarTurno(jugador);
		if(online){
			movimientoHecho(jugador, carta, -1, "TIRAR_CARTA");
		}
		return true;
	}
	
	public void nuevaJugada(Base_Jugador player, int type)
	{
		
	}
	
	/**
	 * Sends only the local player's moves, so a move replayed from a [TIRAR] message is not sent
	 * back. Example: value 5, palo 2 capturing table position 3 gives "[TIRAR]5,2;ROBAR_MESA;3";
	 * plain throws and steals from a rival's pile send -1 as the target.
	 */
	private void movimientoHecho(Base_Jugador jugador, Carta tirada, int objetivo, String accion)
	{
		if(jugador == this.jugador){
			String jug = "[TIRAR]" + tirada.getValor() + "," + tirada.getPalo() + ";" + accion + ";" + objetivo;
			Conexion.sendMessage(jug);
		}
	}

	@Override
	public List<Carta> getCartasMesa()
	{
		return objeto_mesa.getListCards();
	}
	
	@Override
	public List<Base_Jugador> getPlayers(){
		return lista_jugadores;
	}
	
	@Override
	public float[] getMesaNextPosition(){
		return objeto_mesa.getMesaNextPosition();
	}
	
	@Override
	public int getCardDefaultWidth()
	{
		return carta_default_ancho;
	}
	
	@Override
	public int getCardDefaultHeight()
	{
		return carta_default_alto;
	}
	
	@Override
	public boolean getConfigSonido()
	{
		return configSonido;
	}
	
	/**
	 * Saves the flag as "true" or "false" under "sonido", which the constructor reads back.
	 */
	@Override
	public void setConfigSonido(boolean s)
	{
		configSonido = s;
		Preferencias.putPreference("sonido", String.valueOf(configSonido));
	}
	
	@Override
	public void botonSalirPulsado() {
		pantalla.getPantalla().game.changeScreen("MENU");
	}
	
	/**
	 * Back is a two-step exit: the first press opens the pause dialog, and a second press while it
	 * is visible goes to the menu.
	 */
	public void botonBackPulsado(){
		if(dialogo_pausa!=null){
			if(dialogo_pausa.isVisible()){
				botonSalirPulsado();	
			}else{
				isPausa = true;
				dialogo_pausa.show();
			}
		}
	}
	
	@Override
	public void unPause() {
		isPausa = false;
		dialogo_pausa.close();
	}
	
	@Override
	public float getMesaScale()
	{
		return objeto_mesa.getScale();
	}
	
	/**
	 * Button 1 goes to the menu; any other value loads the game screen again for a new round.
	 */
	@Override
	public void dialogoResultadoPulsado(int botonPulsado) {
		
		if(botonPulsado == 1)
		{
			botonSalirPulsado();
		}else
		{
			pantalla.getPantalla().game.changeScreen("JUEGO");
		}
	}
	
	@Override
	public boolean isOnline(){
		return online;
	}
	
	/**
	 * The pause dialog always gets the touch. While paused nothing else does, and while the result
	 * dialog is visible the player and buttons are skipped.
	 */
	public boolean touchDown(float x, float y) {
		dialogo_pausa.touchDown(x,y);
		
		if(!isPausa){
			dialogo_resultado.touchDown(x, y);
			if(!dialogo_resultado.isVisible()){
				jugador.touchDown(x,y);
				for(int i = 0; i <= lista_botonimagen.size()-1; i++){
					lista_botonimagen.get(i).touchDown(x,y);
				}
			}
		}
		return false;
	}

	public boolean touchMove(float x, float y) {
		dialogo_pausa.touchMove(x,y);
		
		if(!isPausa){
			dialogo_resultado.touchMove(x, y);
			if(!dialogo_resultado.isVisible()){
				jugador.touchMove(x,y);
				for(int i = 0; i <= lista_botonimagen.size()-1; i++){
					lista_botonimagen.get(i).touchMove(x,y);
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when the pause dialog, or the result dialog while not paused, takes the
	 * release. Otherwise the release goes to the player and buttons if no result dialog is
	 * visible, and false is returned.
	 */
	public boolean touchUp(float x, float y) {
		boolean r = true;
		
		if(!dialogo_pausa.touchUp(x,y)){
			if(!isPausa){
				if(!dialogo_resultado.touchUp(x, y)){
					if(!dialogo_resultado.isVisible()){
						jugador.touchUp(x,y);
						for(int i = 0; i <= lista_botonimagen.size()-1; i++){
							lista_botonimagen.get(i).touchUp(x,y);
						}
						r = false;
					}else{
						r = false;
					}
				}
			}else{
				r = false;
			}
		}
		
		return r;
	}

	private void update(float delta){
		
	}
	
	/**
	 * Draw order sets the layering: deck, table, other players, then the local player above them,
	 * then thrown cards, priority layers, the pause button and finally both dialogs on top.
	 */
	public void render(Batch batch, float delta) {
		
		update(delta);
		
		objeto_mazo.render(batch, delta);
		objeto_mesa.render(batch,delta);
		
		//Dibujo los jugadores:
		for(int i = 0; i <= lista_jugadores.size()-1; i++){
			if(lista_jugadores.get(i) != jugador) lista_jugadores.get(i).render(batch, delta);
		}
		
		//Siempre al final el jugador para que este arriba de todos:
		jugador.render(batch,delta);
		
		for(int i = 0; i <= lista_jugadores.size()-1; i++){
			lista_jugadores.get(i).renderCartasTiradas(batch, delta);
		}
		
		for(int i = 0; i <= lista_jugadores.size()-1; i++){
			lista_jugadores.get(i).renderPrioritario(batch, delta);
		}
		
		for(int i = 0; i <= lista_botonimagen.size()-1; i++){
			lista_botonimagen.get(i).render(batch, delta);
		}
		
		//dibujo la pausa:
		dialogo_pausa.render(batch, delta);
		dialogo_resultado.render(batch, delta);		
	}
}
